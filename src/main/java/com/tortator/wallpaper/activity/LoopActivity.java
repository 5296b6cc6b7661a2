/*
 * Lets the user pick one of three wallpaper-loop modes and stores the choice in DataStore as two
 * flags, isLoop and isOff, plus an interval for the timed mode. closeLoop sets both flags false,
 * screenOff sets both true, and loopSave sets isLoop true and isOff false and stores the minutes
 * typed in et_time. Each mode finishes with its own result code (1, 2 or 3) so the caller can tell
 * them apart. The back button finishes without setting a code.
 */
package com.tortator.wallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.util.DataStore;
import com.tortator.wallpaper.util.WindowSize;

public class LoopActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_close;
    private LinearLayout ll_screen;
    private Button bt_save;
    private EditText et_time;
    private ImageButton ib_back;
    private DataStore dataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loop);
        WindowSize.transparentStatusBar(this);
        initView();
    }

    private void initView() {
        dataStore = new DataStore(this);
        et_time = (EditText) findViewById(R.id.et_time);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        bt_save = (Button) findViewById(R.id.bt_save);
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        ib_back.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        ll_screen.setOnClickListener(this);
        bt_save.setOnClickListener(this);
    }

    public void closeLoop(){
        dataStore.setIsOff(false);
        dataStore.setIsLoop(false);
        // Result code 1 marks the loop as switched off; screenOff uses 2 and loopSave uses 3.
        setResult(1);
        Toast.makeText(this, "已经关闭壁纸循环显示", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void screenOff(){
        dataStore.setIsLoop(true);
        dataStore.setIsOff(true);
        setResult(2);
        Toast.makeText(this, "现在锁屏看看效果吧", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void loopSave(){
        // Only an empty field is rejected here; the text is taken as a whole number of minutes,
        // e.g. "15" stores 15 and the toast says to wait 15 minutes.
        if(et_time.getText().toString().equals("")){
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
        }else{
            int time = Integer.parseInt(et_time.getText().toString());
            dataStore.setIsLoop(true);
            dataStore.setIsOff(false);
            dataStore.setTime(time);
            setResult(3);
            Toast.makeText(this, "等"+time+"分钟试试效果吧", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_close:
                closeLoop();
                break;
            case R.id.ll_screen:
                screenOff();
                break;
            case R.id.bt_save:
                loopSave();
                break;
        }
    }
}
