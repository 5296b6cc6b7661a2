/*
 * Edits one PicBean (picture file, alpha, position and size) and starts WindowService again with
 * it after every change, reusing one intent that carries the picture type. Five sliders and a
 * photo picker feed the bean, ConfigActivity and ShareActivity can return a replacement, and
 * saving goes through DBOperate after checks. A close button stops the service. LoopActivity's
 * result decides whether a TimeRecevice is registered on the host activity, and a DataStore
 * setting picks whether it hears screen-off or minute-tick broadcasts. onDestroy unregisters that
 * receiver.
 */
package com.tortator.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.activity.ConfigActivity;
import com.tortator.wallpaper.activity.LoopActivity;
import com.tortator.wallpaper.activity.ShareActivity;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.DataStore;
import com.tortator.wallpaper.util.TimeRecevice;
import com.tortator.wallpaper.util.WindowService;
import com.tortator.wallpaper.util.WindowSize;

import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class PicFragment extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    private View view;
    private Context mContext;
    private SeekBar sb_alpha,sb_left,sb_top,sb_width,sb_height;
    private LinearLayout ll_pic,ll_save,ll_query,ll_recycle,ll_close,ll_share;
    private Intent intent;
    private PicBean picBean;
    private DataStore dataStore;
    private TimeRecevice mRecevice;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run once; later calls reuse the cached view and its state.
        if (view==null){
            mContext=getActivity();
            view= LayoutInflater.from(mContext).inflate(R.layout.fragment_pic,container,false);
            initView();
        }
        return view;
    }
    private void initView(){
        dataStore=new DataStore(mContext);
        sb_alpha= (SeekBar) view.findViewById(R.id.sb_1);
        sb_left= (SeekBar) view.findViewById(R.id.sb_2);
        sb_top= (SeekBar) view.findViewById(R.id.sb_3);
        sb_width= (SeekBar) view.findViewById(R.id.sb_4);
        sb_height= (SeekBar) view.findViewById(R.id.sb_5);
        ll_pic= (LinearLayout) view.findViewById(R.id.ll_pic);
        ll_save= (LinearLayout) view.findViewById(R.id.ll_save);
        ll_query= (LinearLayout) view.findViewById(R.id.ll_query);
        ll_recycle= (LinearLayout) view.findViewById(R.id.ll_recycle);
        ll_close= (LinearLayout) view.findViewById(R.id.ll_close);
        ll_share= (LinearLayout) view.findViewById(R.id.ll_share);
        initData();
    }
    private void initData(){
        picBean=new PicBean("",30,0,0,WindowSize.width,WindowSize.height);
        intent =new Intent(mContext, WindowService.class);
        intent.putExtra("type",DBOperate.TYPE_PIC);
        // Maxima are set before the progress values, so a starting progress up to the window width
        // or height is not clamped by an earlier, smaller maximum; with a width of 1080, sb_width
        // can start at 1080.
        sb_left.setMax(WindowSize.width);
        sb_top.setMax(WindowSize.height);
        sb_width.setMax(WindowSize.width);
        sb_height.setMax(WindowSize.height);
        sb_alpha.setProgress(picBean.getAlpha());
        sb_left.setProgress(picBean.getLeft());
        sb_top.setProgress(picBean.getTop());
        sb_width.setProgress(picBean.getWidth());
        sb_height.setProgress(picBean.getHeight());
        ll_pic.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_query.setOnClickListener(this);
        ll_recycle.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        // Listeners are attached only after the initial progress values, so setting those values
        // does not start the service.
        sb_left.setOnSeekBarChangeListener(this);
        sb_top.setOnSeekBarChangeListener(this);
        sb_width.setOnSeekBarChangeListener(this);
        sb_height.setOnSeekBarChangeListener(this);
        sb_alpha.setOnSeekBarChangeListener(this);
    }
    public void saveBean(){
        // The picture check comes first: with no file chosen nothing else is checked; after that a
        // zero alpha, height or width also blocks the insert.
        if (picBean.getFile().equals("")){
            Toast.makeText(mContext,"请选择图片之后再保存配置",Toast.LENGTH_SHORT).show();
        }else {
            if (picBean.getAlpha() == 0 || picBean.getHeight() == 0 || picBean.getWidth() == 0) {
                Toast.makeText(mContext, "透明度，高度，宽度不能为0", Toast.LENGTH_SHORT).show();
            } else {
                DBOperate mDbOperate = new DBOperate(mContext);
                mDbOperate.insertPic(picBean);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the photo picker; when data is null nothing changes.
        if (resultCode== Activity.RESULT_OK&&requestCode== 2){
            if (data!=null){
                // The picker was opened with a photo count of 1, so only the first path is used.
                ArrayList<String> photos=data.getStringArrayListExtra("SELECTED_PHOTOS");
                picBean.setFile(photos.get(0));
                intent.putExtra("bean",picBean);
                mContext.startService(intent);
            }
        }else if(resultCode== Activity.RESULT_OK&&requestCode== 3){
            // The config result replaces the bean whenever one is returned, without any file
            // check, and the service is not started again with it here.
            if (data.getSerializableExtra("bean")!=null){
                picBean = (PicBean) data.getSerializableExtra("bean");
            }
        }else if (requestCode==4){
            if (resultCode==1){
                if (mRecevice!=null){
                    mContext.unregisterReceiver(mRecevice);
                    mRecevice=null;
                }
            }else {
                getRecevice();
            }
        }else if (requestCode==5){
            if (resultCode==Activity.RESULT_OK){
                if (data.getSerializableExtra("bean")!=null){
                    PicBean bean = (PicBean) data.getSerializableExtra("bean");
                    // A shared bean with an empty file is ignored, so the current picture is kept.
                    if (!bean.getFile().equals("")){
                        picBean=bean;
                    }
                }
            }else if (resultCode==10){
                ((Activity)mContext).finish();
            }
        }
    }
    private void getRecevice(){
        // Any earlier receiver is unregistered first, so at most one TimeRecevice stays registered
        // and repeated LoopActivity results don't stack receivers.
        if (mRecevice!=null){
            mContext.unregisterReceiver(mRecevice);
            mRecevice=null;
        }
        IntentFilter intentFilter=new IntentFilter();
        mRecevice=new TimeRecevice(mContext);
        // listen for screen-off or for the minute tick, depending on the stored setting
        if (dataStore.getIsOff()){
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        }else {
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        // Both actions are delivered only to receivers registered at runtime, which is why
        // registerReceiver is used here; ACTION_TIME_TICK arrives once a minute.
        mContext.registerReceiver(mRecevice,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // the receiver was registered on the activity, so it goes with it
        if (mRecevice!=null){
            mContext.unregisterReceiver(mRecevice);
            mRecevice=null;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_close:
                // stopService matches the service by component, so a bare intent without the type
                // or bean extras is enough.
                Intent intent2=new Intent(mContext,WindowService.class);
                mContext.stopService(intent2);
                break;
            case R.id.ll_save:
                saveBean();
                break;
            case R.id.ll_query:
                Intent mIntent=new Intent(mContext,ConfigActivity.class);
                mIntent.putExtra("type",DBOperate.TYPE_PIC);
                startActivityForResult(mIntent,3);
                break;
            case R.id.ll_pic:
                // This local PhotoPickerIntent shadows the intent field, so the WindowService
                // intent is left untouched.
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                intent.setPhotoCount(1);
                intent.setShowCamera(false);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_recycle:
                Intent intent3=new Intent(mContext,LoopActivity.class);
                startActivityForResult(intent3,4);
                break;
            case R.id.ll_share:
                Intent intent4=new Intent(mContext,ShareActivity.class);
                startActivityForResult(intent4,5);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.sb_1:
                picBean.setAlpha(position);
                intent.putExtra("bean", picBean);
                mContext.startService(intent);
                break;
            case R.id.sb_2:
                picBean.setLeft(position);
                intent.putExtra("bean", picBean);
                mContext.startService(intent);
                break;
            case R.id.sb_3:
                picBean.setTop(position);
                intent.putExtra("bean", picBean);
                mContext.startService(intent);
                break;
            case R.id.sb_4:
                picBean.setWidth(position);
                intent.putExtra("bean", picBean);
                mContext.startService(intent);
                break;
            case R.id.sb_5:
                picBean.setHeight(position);
                intent.putExtra("bean", picBean);
                mContext.startService(intent);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
