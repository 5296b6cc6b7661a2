/*
 * Drives each editor through its own controls, then checks the overlay that WindowService shows
 * and the settings that DBOperate stores. Every slider or text change restarts the service with a
 * fresh setting, so overlay, which runs pending services, always reflects the latest control
 * values. Colours come from ColorPickerActivity through pickRed. Saving is checked through the
 * toast text and the stored row count.
 */
package com.tortator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortator.wallpaper.activity.MainActivity;
import com.tortator.wallpaper.colorpick.ColorPickerActivity;
import com.tortator.wallpaper.util.DBOperate;

import org.junit.Test;

public class EditorTest extends AppTest {

    /**
     * setProgress fires the editor's listener just as a drag would.
     */
    private void slide(MainActivity main, int id, int progress) {
        ((SeekBar) find(main, id)).setProgress(progress);
    }

    private WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /** 颜色: the picker answers pure red. */
    private void pickRed(MainActivity main, int colorButton) {
        // Opens the picker, slides only red to 255 and presses ok. The other sliders stay at 0, so
        // the picker returns Color.RED.
        click(main, colorButton);
        ColorPickerActivity picker = next(main, ColorPickerActivity.class);
        ((SeekBar) picker.findViewById(R.id.sb_red)).setProgress(255);
        click(picker, R.id.bt_ok);
        back(main, picker);
    }

    @Test
    public void pictureEditorShowsPickedPictureMovesItAndCloses() throws Exception {
        picture("a.png", Color.RED);
        picture("b.png", Color.BLUE);
        MainActivity main = startMain();
        click(main, R.id.ll_pic);
        // Row 1 is b.png here, so the overlay must be blue. Its starting alpha of 0.3 means the
        // alpha slider opens at 30.
        pick(main, 1);
        ImageView view = (ImageView) overlay();
        assertEquals(Color.BLUE, pixel(view));
        assertEquals(0.3f, view.getAlpha(), 0.001f);

        // sb_1 to sb_5 set alpha, x, y, width and height. A value of 60 becomes alpha 0.6, and the
        // others pass straight into the window params.
        slide(main, R.id.sb_1, 60);
        slide(main, R.id.sb_2, 10);
        slide(main, R.id.sb_3, 20);
        slide(main, R.id.sb_4, 100);
        slide(main, R.id.sb_5, 50);
        view = (ImageView) overlay();
        assertEquals(0.6f, view.getAlpha(), 0.001f);
        assertEquals(10, params(view).x);
        assertEquals(20, params(view).y);
        assertEquals(100, params(view).width);
        assertEquals(50, params(view).height);
        assertEquals(Color.BLUE, pixel(view));

        // Closing stops the service, and the service's onDestroy removes the window.
        click(main, R.id.ll_close);
        assertNull(overlay());
    }

    @Test
    public void pictureSettingIsSavedOnlyWithPictureAlphaWidthAndHeight() throws Exception {
        picture("a.png", Color.RED);
        MainActivity main = startMain();
        DBOperate db = new DBOperate(app());
        click(main, R.id.ll_save);
        // Saving before any picture is picked is refused.
        assertEquals("请选择图片之后再保存配置", toast());

        click(main, R.id.ll_pic);
        pick(main, 0);
        // Setting any one of alpha, width or height to 0 blocks saving. The slider is restored
        // before the next check.
        for (int slider : new int[]{R.id.sb_1, R.id.sb_4, R.id.sb_5}) {
            int before = ((SeekBar) find(main, slider)).getProgress();
            slide(main, slider, 0);
            click(main, R.id.ll_save);
            assertEquals("透明度，高度，宽度不能为0", toast());
            slide(main, slider, before);
        }
        // None of the refused saves reached the database.
        assertEquals(0, db.getPicData().size());

        click(main, R.id.ll_save);
        assertEquals("保存配置成功", toast());
        assertEquals(1, db.getPicData().size());
    }

    @Test
    public void textEditorDrivesTextOverlayAndSavesWithAlpha() {
        MainActivity main = startMain();
        click(main, R.id.tv_text);
        EditText et_text = (EditText) find(main, R.id.et_text);
        et_text.setText("你好");
        assertEquals("你好", ((TextView) overlay()).getText().toString());
        // An empty text box shows the fallback text rather than an empty window.
        et_text.setText("");
        assertEquals("Hello World !", ((TextView) overlay()).getText().toString());

        slide(main, R.id.sb_1, 40);
        slide(main, R.id.sb_2, 15);
        slide(main, R.id.sb_3, 25);
        // The size slider at 20 yields text of 25 sp, hence the scaledDensity factor in the check
        // below.
        slide(main, R.id.sb_4, 20);
        TextView view = (TextView) overlay();
        assertEquals(0.4f, view.getAlpha(), 0.001f);
        assertEquals(15, params(view).x);
        assertEquals(25, params(view).y);
        assertEquals(25 * main.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);

        pickRed(main, R.id.ll_color);
        // Both the colour swatch and the overlay take the picked colour.
        assertEquals(Color.RED, ((ColorDrawable) find(main, R.id.iv_color).getBackground()).getColor());
        assertEquals(Color.RED, ((TextView) overlay()).getCurrentTextColor());

        slide(main, R.id.sb_1, 0);
        click(main, R.id.ll_save);
        assertEquals("透明度不能为0", toast());
        slide(main, R.id.sb_1, 40);
        click(main, R.id.ll_save);
        assertEquals("保存配置成功", toast());
        assertEquals(1, new DBOperate(app()).getTextData().size());
    }

    @Test
    public void eyeEditorDrivesTintAndSavesWithAlpha() {
        MainActivity main = startMain();
        click(main, R.id.tv_eye);
        slide(main, R.id.sb_1, 35);
        View tint = overlay();
        assertEquals(0.35f, tint.getAlpha(), 0.001f);
        // The colour the eye editor starts with before any pick.
        assertEquals(0xff00DD48, ((ColorDrawable) tint.getBackground()).getColor());

        // back from the picker answers nothing: the colour stays
        click(main, R.id.ll_color);
        ColorPickerActivity picker = next(main, ColorPickerActivity.class);
        // Backing out of the picker sets no result.
        picker.onBackPressed();
        back(main, picker);
        assertEquals(0xff00DD48, ((ColorDrawable) find(main, R.id.iv_color).getBackground()).getColor());

        pickRed(main, R.id.ll_color);
        assertEquals(Color.RED, ((ColorDrawable) find(main, R.id.iv_color).getBackground()).getColor());
        assertEquals(Color.RED, ((ColorDrawable) overlay().getBackground()).getColor());

        slide(main, R.id.sb_1, 0);
        click(main, R.id.ll_save);
        assertEquals("透明度不能为0", toast());
        slide(main, R.id.sb_1, 35);
        click(main, R.id.ll_save);
        assertEquals(1, new DBOperate(app()).getEyeData().size());
    }
}
