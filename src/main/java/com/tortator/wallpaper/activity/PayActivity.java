/*
 * Shows the donation screen under a transparent status bar. Its only behaviour is the back button,
 * which finishes the activity and returns to the screen that opened it.
 */
package com.tortator.wallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.util.WindowSize;

/**
 * 捐献页面
 */
public class PayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        WindowSize.transparentStatusBar(this);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        // No result is set, so a caller that waits for one receives RESULT_CANCELED.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
