/*
 * Hosts the picture, text and eye editors as fragments in R.id.fl_content and switches between
 * them from three label views. onCreate records the screen size in WindowSize before initView
 * builds the fragments, and initView shows the picture editor first. showFragment adds each editor
 * once and afterwards only hides or shows it, so every editor keeps its views and slider values
 * while another is on show. The field current always names the editor on show.
 */
package com.tortator.wallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.fragment.EyeFragment;
import com.tortator.wallpaper.fragment.PicFragment;
import com.tortator.wallpaper.fragment.TextFragment;
import com.tortator.wallpaper.util.WindowSize;

/**
 * 主界面：图片，文字，护眼三个编辑页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_pic, tv_text, tv_eye;
    private PicFragment picFragment;
    private TextFragment textFragment;
    private EyeFragment eyeFragment;
    /**
     * The editor on show. It stays null until the first showFragment call, which is why hiding it
     * is guarded.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WindowSize.transparentStatusBar(this);
        //编辑页的滑块以屏幕尺寸为最大值，先设置尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowSize.width = dm.widthPixels;
        WindowSize.height = dm.heightPixels;
        initView();
    }

    private void initView() {
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_eye = (TextView) findViewById(R.id.tv_eye);
        tv_pic.setOnClickListener(this);
        tv_text.setOnClickListener(this);
        tv_eye.setOnClickListener(this);
        picFragment = new PicFragment();
        textFragment = new TextFragment();
        eyeFragment = new EyeFragment();
        showFragment(picFragment);
    }

    //隐藏当前页，显示选中页，每个页只添加一次
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Showing a fragment that is already added, rather than replacing it, keeps its view
        // alive. A click on the label of the editor already on show hides and shows that editor in
        // one commit, so it stays visible.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        current = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three labels match no case and change nothing.
        switch (view.getId()) {
            case R.id.tv_pic:
                showFragment(picFragment);
                break;
            case R.id.tv_text:
                showFragment(textFragment);
                break;
            case R.id.tv_eye:
                showFragment(eyeFragment);
                break;
        }
    }
}
