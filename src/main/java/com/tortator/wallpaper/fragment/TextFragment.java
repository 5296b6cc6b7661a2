/*
 * Edits one TextBean (text, colour, alpha, position and size) and starts WindowService again with
 * it after each change, through one intent that carries the text type. Four sliders, the text
 * field and the colour picker update the bean. ConfigActivity can return a stored bean to replace
 * it, and the save button inserts it through DBOperate unless its alpha is 0. Views are built and
 * wired once, on the first onCreateView.
 */
package com.tortator.wallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.activity.ConfigActivity;
import com.tortator.wallpaper.bean.TextBean;
import com.tortator.wallpaper.colorpick.ColorPickerActivity;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.WindowService;
import com.tortator.wallpaper.util.WindowSize;

public class TextFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,View.OnClickListener,TextWatcher{
    private SeekBar sb_alpha,sb_left,sb_top,sb_size;
    private View view;
    private Context mContext;
    private LinearLayout ll_query,ll_save,ll_color;
    private TextBean textBean;
    private EditText et_text;
    private Intent intent;
    private ImageView iv_color;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls hand back the same view and
        // keep the bean.
        if (view==null){
            mContext=getActivity();
            view= LayoutInflater.from(mContext).inflate(R.layout.fragment_text,container,false);
            initView();
        }
        return view;
    }
    private void initView(){
        sb_alpha= (SeekBar) view.findViewById(R.id.sb_1);
        sb_left= (SeekBar) view.findViewById(R.id.sb_2);
        sb_top= (SeekBar) view.findViewById(R.id.sb_3);
        sb_size= (SeekBar) view.findViewById(R.id.sb_4);
        ll_color= (LinearLayout) view.findViewById(R.id.ll_color);
        ll_query= (LinearLayout) view.findViewById(R.id.ll_query);
        ll_save= (LinearLayout) view.findViewById(R.id.ll_save);
        et_text= (EditText) view.findViewById(R.id.et_text);
        iv_color= (ImageView) view.findViewById(R.id.iv_color);
        textBean=new TextBean(80,20,0,30,"Hello World !",0xff00DD48);
        // The same intent is reused for every update; putting "bean" again overwrites the previous
        // extra.
        intent =new Intent(mContext, WindowService.class);
        intent.putExtra("type",DBOperate.TYPE_TEXT);
        iv_color.setBackgroundColor(textBean.getColor());
        // Position maxima come from WindowSize and are set before the progress values, so the
        // starting left and top are not clamped.
        sb_left.setMax(WindowSize.width);
        sb_top.setMax(WindowSize.height);
        // The size slider covers 0..400, and onProgressChanged adds 5. Progress 0 stores size 5,
        // and 400 stores 405, so the slider starts at the size less 5.
        sb_size.setMax(400);
        sb_alpha.setProgress(textBean.getAlpha());
        sb_left.setProgress(textBean.getLeft());
        sb_top.setProgress(textBean.getTop());
        sb_size.setProgress(textBean.getSize()-5);
        // Listeners go on after the initial values are set, so this setup starts no service.
        sb_left.setOnSeekBarChangeListener(this);
        sb_top.setOnSeekBarChangeListener(this);
        sb_size.setOnSeekBarChangeListener(this);
        sb_alpha.setOnSeekBarChangeListener(this);
        et_text.addTextChangedListener(this);
        ll_color.setOnClickListener(this);
        ll_query.setOnClickListener(this);
        ll_save.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.sb_1:
                textBean.setAlpha(position);
                intent.putExtra("bean", textBean);
                mContext.startService(intent);
                break;
            case R.id.sb_2:
                textBean.setLeft(position);
                intent.putExtra("bean", textBean);
                mContext.startService(intent);
                break;
            case R.id.sb_3:
                textBean.setTop(position);
                intent.putExtra("bean", textBean);
                mContext.startService(intent);
                break;
            case R.id.sb_4:
                // For example, progress 25 stores size 30, and reading back subtracts 5 to give 25
                // again.
                textBean.setSize(position+5);
                intent.putExtra("bean", textBean);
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

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text=et_text.getText().toString();
        if (text.equals("")){
            textBean.setText("Hello World !");
        }else {
            textBean.setText(text);
        }
        intent.putExtra("bean",textBean);
        mContext.startService(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_save:
                saveBean();
                break;
            case R.id.ll_query:
                Intent mIntent=new Intent(mContext,ConfigActivity.class);
                mIntent.putExtra("type",DBOperate.TYPE_TEXT);
                startActivityForResult(mIntent,3);
                break;
            case R.id.ll_color:
                Intent in = new Intent(mContext,ColorPickerActivity.class);
                // Request code 1 is the colour picker and 3 is ConfigActivity; onActivityResult
                // tells them apart by these codes.
                startActivityForResult(in,1);
                break;
        }
    }
    public void saveBean(){
        // A zero alpha is refused with a toast; any other bean is inserted as it stands.
        if (textBean.getAlpha()==0){
            Toast.makeText(mContext,"透明度不能为0",Toast.LENGTH_SHORT).show();
        }else {
            DBOperate mDbOperate = new DBOperate(mContext);
            mDbOperate.insertText(textBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // A returned bean replaces the current one and the swatch; the sliders and text field
            // keep their positions, and the service is not started again here.
            if (data.getSerializableExtra("bean") != null) {
                textBean = (TextBean) data.getSerializableExtra("bean");
                iv_color.setBackgroundColor(textBean.getColor());
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Color.GREEN is used when the picker sends no "color" extra; the new colour goes to
            // the swatch, the bean and the service.
            int color = data.getIntExtra("color", Color.GREEN);
            iv_color.setBackgroundColor(color);
            textBean.setColor(color);
            intent.putExtra("bean", textBean);
            mContext.startService(intent);
        }
    }
}
