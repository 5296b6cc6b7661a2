/*
 * Lets the user mix an opaque colour from red, green and blue sliders, previews it in v_color and
 * returns it to the caller. Every slider change recomputes the colour from all three progress
 * values. bt_ok puts that same value into the result before finishing, so the caller gets exactly
 * what the preview showed.
 */
package com.tortator.wallpaper.colorpick;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.tortator.wallpaper.R;
import com.tortator.wallpaper.util.WindowSize;

/**
 * 颜色选择：红绿蓝三个滑块，确定后以int extra "color"返回不透明的颜色
 */
public class ColorPickerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private SeekBar sb_red, sb_green, sb_blue;
    private View v_color;
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        WindowSize.transparentStatusBar(this);
        sb_red = (SeekBar) findViewById(R.id.sb_red);
        sb_green = (SeekBar) findViewById(R.id.sb_green);
        sb_blue = (SeekBar) findViewById(R.id.sb_blue);
        v_color = findViewById(R.id.v_color);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        sb_red.setOnSeekBarChangeListener(this);
        sb_green.setOnSeekBarChangeListener(this);
        sb_blue.setOnSeekBarChangeListener(this);
        bt_ok.setOnClickListener(this);
        // Paints the preview once at start, so it matches the sliders before any of them moves.
        v_color.setBackgroundColor(currentColor());
    }

    /**
     * Color.rgb fixes alpha at 0xFF and uses each progress value as a channel, so red at 255 with
     * the other two at 0 gives Color.RED.
     */
    private int currentColor() {
        return Color.rgb(sb_red.getProgress(), sb_green.getProgress(), sb_blue.getProgress());
    }

    /**
     * Runs for a setProgress call from code as well as for a drag, so every change keeps the
     * preview in step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        v_color.setBackgroundColor(currentColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Leaving with back skips setResult, so the caller gets RESULT_CANCELED and keeps its old
     * colour, as EditorTest checks.
     */
    @Override
    public void onClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("color", currentColor()));
        finish();
    }
}
