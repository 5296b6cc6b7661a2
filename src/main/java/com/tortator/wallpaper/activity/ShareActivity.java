/*
 * Shows wallpapers shared by users in a two-column grid, loaded by a Bmob query with the newest
 * first, and lets the user like one or apply it as the picture overlay. A tap runs setBean and
 * then updateBean with the position stored in the view's tag. setBean counts a use, fetches the
 * image through Fresco, saves it as a PNG on external storage and starts WindowService with
 * picBean pointing at that file. updateBean writes the incremented like count back to the shared
 * record. picBean is built once in onCreate and returned as the "bean" extra on leaving, while
 * unpaid use is counted in DataStore and can raise a donation dialog or end the screen with result
 * code 10.
 */
package com.tortator.wallpaper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tortator.wallpaper.R;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.bean.ShareBean;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.DataStore;
import com.tortator.wallpaper.util.ShareAdapter;
import com.tortator.wallpaper.util.WindowService;
import com.tortator.wallpaper.util.WindowSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享壁纸Activity,点击图片同上
 */

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ShareAdapter adapter;
    private RecyclerView rv_share;
    /**
     * Starts empty and is replaced by the query result; click positions index into this list, so
     * it must match what the adapter shows.
     */
    private List<ShareBean> data = new ArrayList<>();
    private PicBean picBean;
    private ImageButton ib_back;
    private ImageButton ib_upload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // setBean relies on Fresco.getImagePipeline, which needs this initialization. Buffer memory
        // keeps the pipeline off Fresco's native memory library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());

        WindowSize.transparentStatusBar(this);
        /*图片图层设置*/
        /**
         * param1:图片路径，暂时空
         * param2:图片透明度30
         * param3：图层大小设置为相应手机屏幕尺寸
         */
        picBean = new PicBean("", 30, 0, 0, WindowSize.width, WindowSize.height);
        initView();
    }

    private void initView() {
        rv_share = (RecyclerView) findViewById(R.id.rv_share);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_upload = (ImageButton) findViewById(R.id.ib_upload);

        ib_upload.setOnClickListener(this);
        ib_back.setOnClickListener(this);

        adapter = new ShareAdapter(this);
        // The adapter gets the empty list first so the grid can be attached at once; queryShare
        // hands it the fetched list later.
        adapter.addData(data);
        adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag is cast to int and used as the list position for both
                // calls, and updateBean also finds the like counter inside that same view.
                setBean((int) view.getTag());
                updateBean(view);
            }
        });

        // Two columns per row.
        rv_share.setLayoutManager(new GridLayoutManager(this, 2));
        rv_share.setAdapter(adapter);

        queryShare();
    }

    //更新点赞数据
    private void updateBean(View view) {
        //获取TextView控件
        final TextView tv = (TextView) view.findViewById(R.id.tv_agree);
        //当前数字更新成最新
        final int agree = Integer.valueOf(tv.getText().toString()) + 1;
        //用于更新的ShareBean对象
        final ShareBean bean = new ShareBean();

        // Only agree is set, so the update sends just the like count for the record named by
        // objectId; the count comes from the number shown, e.g. a label of 7 sends 8.
        bean.setAgree(agree);
        //更新相应的数据
        bean.update(data.get((int) view.getTag()).getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                //更新不成功就toast提示
                if (e == null) {
                    //更新成功设置TextView显示
                    tv.setText(agree+"");
                } else {
                    // On failure the label keeps its old number, since it is only changed in the
                    // success branch.
                    Toast.makeText(ShareActivity.this, "点赞失败哦" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs getUseTime first and then fetches the decoded image asynchronously; saving and starting
     * the service happen in the subscriber, so this method returns before the picture is applied.
     */
    private void setBean(int position) {
        //如果使用超过30次，而且未支付结束此次activity
        getUseTime();
        //获取到图片bean中的url
        final String url = data.get(position).getImage().getUrl();
        //网络url生成Uri使用fresco加载进内存bitmap
        Uri uri = Uri.parse(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // fetchDecodedImage uses the pipeline set up by Fresco.initialize in onCreate, and
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        //fresco DataSourec对象
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    Toast.makeText(ShareActivity.this, "图片尚未加载完成", Toast.LENGTH_SHORT).show();
                } else {
                    //把图片保存到SD卡
                    String file = saveImage(bitmap, String.valueOf(url.hashCode()));
                    // The file name is the URL's hashCode, so tapping the same wallpaper again
                    // reuses the saved PNG; an empty path means storage was missing or writing
                    // failed, and the service is not started.
                    if (file.equals("")) {
                        Toast.makeText(ShareActivity.this, "图片正在下载", Toast.LENGTH_SHORT).show();
                    } else {
                        //启动服务
                        picBean.setFile(file);
                        // picBean keeps the full-screen size set in onCreate and only its file
                        // changes; the same object is what onBackPressed and the back button
                        // return.
                        Intent intent = new Intent(ShareActivity.this, WindowService.class);
                        intent.putExtra("bean", picBean);
                        intent.putExtra("type", DBOperate.TYPE_PIC);
                        startService(intent);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 很重要
     * 保存图片到SD卡的对应文件夹中,防止在新的服务中无法读取网络图片
     * TODO:每次启动都会判断SD卡中是否有设置的图片，优化空间
     *
     * @param bmp  Bitmap对象
     * @param name 文件名称（这里是网址的hashCode）
     */
    public String saveImage(Bitmap bmp, String name) {
        //当前SD卡根路径
        File rootFile = null;
        //SD卡是否可读写
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /*在SD卡根目录创建自定义文件夹*/
            rootFile = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
            if (!rootFile.exists())
                rootFile.mkdir();
        } else {
            // Without mounted storage the activity is closed and "" is returned, so the caller
            // does not start the service.
            Toast.makeText(this, "无法设置，有可能没有SD卡", Toast.LENGTH_SHORT).show();
            finish();
            return "";
        }

        // The same name always maps to the same file under the Wallpaper folder.
        File file = new File(rootFile, name + ".png");//指定文件名
        //文件不存在就生成
        if (!file.exists()) {
            // An existing file is returned as it is without rewriting; PNG is lossless, so the
            // quality value 90 does not change the output.
            try (FileOutputStream out = new FileOutputStream(file)) {//图片压缩
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    throw new IOException("compress failed");
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The file could not be opened, so nothing was written and there is nothing to
                // delete.
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                // a partly written file would otherwise be reused as it is
                file.delete();
                return "";
            }
        }
        // "" tells the caller that no file could be saved.
        return file.toString();//返回此抽象路径名的路径名字符串
    }

    //查询分享数据库也用bmob的更新，只不过listener不同而已
    private void queryShare() {
        BmobQuery<ShareBean> query = new BmobQuery<>();
        // 按照创建时间来排序
        query.order("-createdAt");
        // The leading minus sorts by createdAt descending, so the newest share is at position 0;
        // results arrive in the callback, and an empty list leaves data unchanged.
        query.findObjects(new FindListener<ShareBean>() {
            @Override
            public void done(List<ShareBean> list, BmobException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        Toast.makeText(ShareActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                    } else {
                        data = list;
                        // Replacing data here keeps click positions aligned with the list the
                        // adapter now shows.
                        adapter.addData(data);
                    }
                } else {
                    Toast.makeText(ShareActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //设置手机返回事件
    @Override
    public void onBackPressed() {
        //返回当前选取的图片bean,使用bean存放着当前图片信息和图层对象
        setResult(RESULT_OK, new Intent().putExtra("bean", picBean));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                setResult(RESULT_OK, new Intent().putExtra("bean", picBean));
                finish();
                break;
            case R.id.ib_upload:
                // UploadActivity is started without expecting a result.
                startActivity(new Intent(this, UploadActivity.class));
                break;
        }
    }

    //弹窗直到支付
    public void getUseTime() {
        // When isPay is false each call adds one to the stored fail count: counts of 30, 31 and 32
        // show the dialog, and 33 toasts, resets the count to 26 and closes with result 10. From
        // 26 the next calls give 27, 28, 29, so the dialog returns on the fourth use after a
        // reset.
        DataStore dataStore = new DataStore(this);
        if (!dataStore.getIsPay()) {
            dataStore.setFail(dataStore.getFail() + 1);
            if (dataStore.getFail() >= 33) {
                Toast.makeText(this, "无情啊，进这么多次捐献页面都不捐献", Toast.LENGTH_SHORT).show();
                dataStore.setFail(26);
                setResult(10);
                finish();
            } else if (dataStore.getFail() >= 30) {
                dialog();
            }
        }
    }

    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您已经使用软件超过30次了，为了表达你的喜爱，请前去捐献吧");
        builder.setPositiveButton("去捐献", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这里的dialog的对象，在回调函数中定义
                dialog.dismiss();
                Intent it = new Intent(ShareActivity.this, PayActivity.class);
                startActivity(it);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这里的dialog的对象，在回调函数中定义
                dialog.dismiss();
                Toast.makeText(ShareActivity.this, "抱歉，只能重启应用嘞", Toast.LENGTH_SHORT).show();
                // Cancelling resets the count to 26 and closes with code 10, the same as reaching
                // the limit of 33 in getUseTime.
                new DataStore(ShareActivity.this).setFail(26);
                setResult(10);
                finish();
            }
        });

        // With cancelling off, only the two buttons can close the dialog.
        builder.setCancelable(false); //设置是否允许点返回取消对话框显示

        AlertDialog data = builder.create();
        data.show();
    }
}
