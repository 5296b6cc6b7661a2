/*
 * Lists the saved configurations of one kind (picture, text or eye, chosen by the "type" extra)
 * loaded through DBOperate. Tapping an entry applies it, and a long-press context menu deletes it.
 * onCreate stops WindowService, then initView wires the listeners before initData fills mDatas and
 * the parallel lists that back the SimpleAdapter. mDatas and lists must stay index-aligned,
 * because clicks, long-presses and deletions all use the same position in both. The last tapped
 * bean is kept in resultBean and returned as the "bean" extra with RESULT_OK when the user leaves
 * by either back control.
 */
package com.tortator.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.bean.EyeBean;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.bean.TextBean;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.WindowService;
import com.tortator.wallpaper.util.WindowSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本配置Activity
 */

public class ConfigActivity extends AppCompatActivity {

    //配置列表控件
    private ListView mListView;

    //自定义Adapter中的String
    private List<Map<String, String>> lists = new ArrayList<>();

    //数据库查询到的数据
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    //对应的Adapter(万能)
    private SimpleAdapter adapter;

    //数据库操作对象
    private DBOperate mDbOperate;

    //上一层Activity传来的需求type
    private int type;

    //选中配置成为当前配置
    private Object resultBean = null;

    //长按的那个条目的position
    private int longItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        WindowSize.transparentStatusBar(this);

        //获取到请求类型
        type = getIntent().getIntExtra("type", 0);

        //停止服务
        Intent intent = new Intent(this, WindowService.class);
        // The overlay service is stopped on entry, so nothing is drawn until the user taps an
        // entry, which starts it again with the chosen bean.
        stopService(intent);

        //初始化数据库管理类
        mDbOperate = new DBOperate(this);

        // initView must run first, because initData calls mListView.setAdapter and mListView is
        // only assigned in initView.
        initView();
        initData();

    }

    /**
     * 初始化数据，查询数据库相应数据
     */
    private void initData() {
        // A type other than these three leaves mDatas as the empty list from its field
        // initializer, so an empty adapter is built instead of showing the toast.
        switch (type) {
            case DBOperate.TYPE_PIC:
                mDatas = mDbOperate.getPicData();
                break;
            case DBOperate.TYPE_TEXT:
                mDatas = mDbOperate.getTextData();
                break;
            case DBOperate.TYPE_EYE:
                mDatas = mDbOperate.getEyeData();
                break;
        }

        //查不到返回null
        if(mDatas == null){
            // Only a null result from DBOperate reaches this branch; adapter then stays null and
            // the list shows nothing.
            Toast.makeText(this, "您还没有保存过相应的配置", Toast.LENGTH_SHORT).show();
        }else{
            lists = new ArrayList<>();

            // Text configurations show their stored name; the others have no label, so they are
            // numbered from one, e.g. the third row reads 配置3.
            if (type == DBOperate.TYPE_TEXT) {
                for (int i = 0; i < mDatas.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("str", mDatas.get(i).get("name").toString());
                    lists.add(map);
                }
            } else {
                for (int i = 0; i < mDatas.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("str", "配置" + (i + 1));
                    lists.add(map);
                }
            }
            //创建适配器
            adapter = new SimpleAdapter(this, lists,
                    R.layout.item_config,
                    new String[]{"str"},
                    new int[]{R.id.tv_list});
            mListView.setAdapter(adapter);
        }

    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_list);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);

        //点击返回的时候，直接把数据传过去好了
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //带过去result值和bean数据
                setResult(RESULT_OK, new Intent().putExtra("bean", (Serializable) resultBean));
                finish();
            }
        });

        //设置上下文菜单
        registerForContextMenu(mListView);

        //点击列表条目事件监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据下层传来的请求类型，设置成相应的bean，启动底层服务,同时将获取到的bean对象当做结果传过去
                switch (type) {
                    case DBOperate.TYPE_PIC:
                        // The row's "bean" entry is cast to the class matching type, so rows must
                        // come from the query that initData chose for the same type; each tap
                        // restarts the service and overwrites resultBean, so the last tap is what
                        // gets returned.
                        PicBean picBean = (PicBean) mDatas.get(position).get("bean");
                        Intent intent = new Intent(ConfigActivity.this, WindowService.class);
                        intent.putExtra("bean", picBean);
                        intent.putExtra("type", DBOperate.TYPE_PIC);
                        startService(intent);
                        resultBean = picBean;
                        break;
                    case DBOperate.TYPE_TEXT:
                        TextBean textBean = (TextBean) mDatas.get(position).get("bean");
                        Intent intent2 = new Intent(ConfigActivity.this, WindowService.class);
                        intent2.putExtra("bean", textBean);
                        intent2.putExtra("type", DBOperate.TYPE_TEXT);
                        startService(intent2);
                        resultBean = textBean;
                        break;
                    case DBOperate.TYPE_EYE:
                        EyeBean eyeBean = (EyeBean) mDatas.get(position).get("bean");
                        Intent intent3 = new Intent(ConfigActivity.this, WindowService.class);
                        intent3.putExtra("bean", eyeBean);
                        intent3.putExtra("type", DBOperate.TYPE_EYE);
                        startService(intent3);
                        resultBean = eyeBean;
                        break;
                }
            }
        });

        //获取到长按的是哪一个条目
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false lets the long-press go on to open the context menu registered
                // above; the menu item carries no position, so onContextItemSelected reads this
                // stored one.
                longItem = position;
                return false;
            }
        });
    }

    //设置手机的返回事件
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("bean", (Serializable) resultBean));
        super.onBackPressed();
    }


    //创建上下文菜单
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is the only entry, and onContextItemSelected matches it by that id.
        menu.add(0, 1, 0, "删除");
    }


    //菜单选项被点击事件
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // The database row is removed by the map's "id" entry, then the same index is
                // removed from both mDatas and lists so they stay aligned with the adapter's rows
                // before it refreshes.
                mDbOperate.delete((int)(mDatas.get(longItem).get("id")));
                mDatas.remove(longItem);
                lists.remove(longItem);
                adapter.notifyDataSetChanged();
        }
        // True is returned for any item, marking the selection as handled.
        return true;
    }
}
