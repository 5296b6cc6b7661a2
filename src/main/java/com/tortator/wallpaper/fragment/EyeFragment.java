/*
 * Lets the user tune the colour and alpha held in one EyeBean, and sends each change to
 * WindowService through one reused intent. The seek bar and the colour picker edit the bean and
 * start the service again with it. ConfigActivity can hand back a stored bean that replaces it,
 * and the save button writes the current bean through DBOperate. Views and the bean are set up
 * once, on the first onCreateView, and kept across later calls.
 */
package com.tortator.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.activity.ConfigActivity;
import com.tortator.wallpaper.bean.EyeBean;
import com.tortator.wallpaper.colorpick.ColorPickerActivity;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.WindowService;

public class EyeFragment extends Fragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    private View view;
    private Context mContext;
    private LinearLayout ll_color,ll_save,ll_query;
    private SeekBar sb_alpha;
    private EyeBean eyeBean;
    private ImageView iv_color;
    private Intent intent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls return the same view,
        // so the bean and slider state survive.
        if (view==null){
            mContext=getActivity();
            view= LayoutInflater.from(mContext).inflate(R.layout.fragment_eye,container,false);
            initView();
        }
        return view;
    }
    private void initView(){
        sb_alpha= (SeekBar) view.findViewById(R.id.sb_1);
        ll_color= (LinearLayout) view.findViewById(R.id.ll_color);
        ll_query= (LinearLayout) view.findViewById(R.id.ll_query);
        ll_save= (LinearLayout) view.findViewById(R.id.ll_save);
        iv_color= (ImageView) view.findViewById(R.id.iv_color);
        eyeBean=new EyeBean(20,0xff00DD48);
        // One intent is kept for the fragment's life; each later putExtra of "bean" overwrites the
        // previous extra before startService.
        intent =new Intent(mContext, WindowService.class);
        // TYPE_EYE is the value this fragment sends both to WindowService and to ConfigActivity.
        intent.putExtra("type",DBOperate.TYPE_EYE);
        iv_color.setBackgroundColor(eyeBean.getColor());
        // The progress is set before the listener is attached, so this initial value does not
        // start the service.
        sb_alpha.setProgress(eyeBean.getAlpha());
        sb_alpha.setOnSeekBarChangeListener(this);
        ll_color.setOnClickListener(this);
        ll_query.setOnClickListener(this);
        ll_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                saveBean();
                break;
            case R.id.ll_query:
                Intent mIntent = new Intent(mContext, ConfigActivity.class);
                mIntent.putExtra("type", DBOperate.TYPE_EYE);
                startActivityForResult(mIntent, 3);
                break;
            case R.id.ll_color:
                Intent in = new Intent(mContext,ColorPickerActivity.class);
                startActivityForResult(in,1);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        eyeBean.setAlpha(progress);
        intent.putExtra("bean", eyeBean);
        mContext.startService(intent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    public void saveBean(){
        // An alpha of 0 is refused with a toast and nothing is inserted.
        if (eyeBean.getAlpha()==0){
            Toast.makeText(mContext,"透明度不能为0",Toast.LENGTH_SHORT).show();
        }else {
            DBOperate mDbOperate = new DBOperate(mContext);
            mDbOperate.insertEye(eyeBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // A missing "bean" extra leaves the current bean in place; a returned bean replaces it
            // and the swatch, but the slider keeps its old position.
            if (data.getSerializableExtra("bean") != null) {
                eyeBean = (EyeBean) data.getSerializableExtra("bean");
                iv_color.setBackgroundColor(eyeBean.getColor());
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Falls back to Color.GREEN when the picker returns no "color" extra.
            int color = data.getIntExtra("color", Color.GREEN);
            iv_color.setBackgroundColor(color);
            eyeBean.setColor(color);
            intent.putExtra("bean", eyeBean);
            mContext.startService(intent);
        }
    }
}
