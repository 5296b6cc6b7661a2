/*
 * Lets the user pick one local photo and enter a title, then uploads the photo as a file and saves
 * a new ShareBean with zero likes that points to it. Tapping the picture opens the photo picker
 * with request code 2, and onActivityResult shows the chosen image and stores its path in
 * fileName. The upload button requires a non-empty title and a chosen photo before addBean runs.
 * addBean works in two steps: the file is uploaded first, then the record is saved once the file
 * is stored.
 */
package com.tortator.wallpaper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortator.wallpaper.R;
import com.tortator.wallpaper.bean.ShareBean;
import com.tortator.wallpaper.util.WindowSize;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class UploadActivity extends AppCompatActivity implements View.OnClickListener {
    private SimpleDraweeView sdv_pic;
    private Button bt_upload;
    private EditText et_title;
    private ImageButton ib_back;

    //处理传回来的数据,即图片的路径
    private String fileName="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        WindowSize.transparentStatusBar(this);
        initView();
    }

    private void initView() {
        sdv_pic = (SimpleDraweeView) findViewById(R.id.sdv_pic);
        bt_upload = (Button) findViewById(R.id.bt_upload);
        et_title = (EditText) findViewById(R.id.et_title);
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        sdv_pic.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        bt_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.sdv_pic:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // Limited to one photo and no camera, which is why onActivityResult reads only
                // index 0.
                intent.setPhotoCount(1);
                intent.setShowCamera(false);
                // Request code 2 is the one onActivityResult accepts.
                startActivityForResult(intent, 2);
                break;
            case R.id.bt_upload:
                String text = et_title.getText().toString();
                // The title is checked before the image, so with both missing only the title toast
                // appears.
                if (text.equals("")){
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    if (fileName.equals("")){
                        Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show();
                    }else{
                        addBean(text);
                    }
                }
                break;
        }
    }


    //根据提交并加入数据库
    private void addBean(String text) {
        final ShareBean bean = new ShareBean();
        // Likes start at 0, and ShareActivity increments from the number it displays.
        bean.setAgree(0);
        bean.setTitle(text);

        String [] filePaths=new String[]{fileName};
        // A one-element array is uploaded; the record is saved only once urls holds exactly one
        // entry, which is that file.
        BmobFile.uploadBatch(filePaths, new UploadBatchListener() {

            @Override
            public void onSuccess(List<BmobFile> files, List<String> urls) {
                //1、files-上传完成后的BmobFile集合，是为了方便大家对其上传后的数据进行操作，例如你可以将该文件保存到表中
                //2、urls-上传文件的完整url地址
                if(urls.size()==1){//如果数量相等，则代表文件全部上传完成
                    // The uploaded BmobFile is attached so the record refers to the stored file;
                    // ShareActivity reads its URL back through getImage().getUrl().
                    bean.setImage(files.get(0));
                    bean.save(new SaveListener() {
                        @Override
                        public void done(Object o, BmobException e) {
                            if(e!=null){
                                Toast.makeText(UploadActivity.this, "上传失败："+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(UploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int statuscode, String errormsg) {
                // If the file upload fails, the record is never saved.
                Toast.makeText(UploadActivity.this, "上传失败2："+errormsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total,int totalPercent) {
                //1、curIndex--表示当前第几个文件正在上传
                //2、curPercent--表示当前上传文件的进度值（百分比）
                //3、total--表示总的上传文件数
                //4、totalPercent--表示总的上传进度（百分比）
                Log.e("UploadActivity", "addBean -onProgress :" + curIndex + "---" + curPercent + "---" + total + "----" + totalPercent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //没有选中取消直接跳过
        if (resultCode != RESULT_OK || requestCode != 2 || data == null) {
            return;
        }

        // 获取选中图片的路径
        ArrayList<String> dataPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        Uri uri = Uri.parse("file://"+dataPhotos.get(0));
        sdv_pic.setImageURI(uri);
        fileName = dataPhotos.get(0);
    }
}
