/*
 * Covers the saved-settings list in ConfigActivity and the picture loop set up in LoopActivity.
 * mainWithTwoPictures saves a red and a blue picture setting through the editor. The config tests
 * open the list, then apply, reuse and delete entries. The loop tests send screen-off and
 * time-tick broadcasts to advance the overlay. broadcast calls idle, so the receivers and any
 * services they start both run before the next check.
 */
package com.tortator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortator.wallpaper.activity.ConfigActivity;
import com.tortator.wallpaper.activity.LoopActivity;
import com.tortator.wallpaper.activity.MainActivity;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.util.DBOperate;
import com.tortator.wallpaper.util.TimeRecevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.Map;

public class SettingsTest extends AppTest {
    /**
     * Files behind the two saved settings, kept so tests can compare them with stored paths.
     */
    private File red, blue;

    /** Two saved picture settings: red, then blue. */
    private MainActivity mainWithTwoPictures() throws Exception {
        red = picture("a.png", Color.RED);
        blue = picture("b.png", Color.BLUE);
        MainActivity main = startMain();
        // Row 0 is a.png and row 1 is b.png, so saved setting 0 is red and setting 1 is blue.
        for (int row = 0; row < 2; row++) {
            click(main, R.id.ll_pic);
            pick(main, row);
            click(main, R.id.ll_save);
        }
        return main;
    }

    private ListView list(ConfigActivity config) {
        return (ListView) config.findViewById(R.id.lv_list);
    }

    private String label(ConfigActivity config, int row) {
        // Each adapter item is a map whose "str" entry is the row's label.
        return (String) ((Map) list(config).getAdapter().getItem(row)).get("str");
    }

    @Test
    public void savedPictureSettingIsListedAppliedReturnedAndDeleted() throws Exception {
        MainActivity main = mainWithTwoPictures();
        DBOperate db = new DBOperate(app());
        click(main, R.id.ll_query);
        ConfigActivity config = next(main, ConfigActivity.class);
        // Opening the list clears the overlay until an entry is tapped.
        assertNull(overlay());
        assertEquals(2, list(config).getAdapter().getCount());
        // Picture settings are labelled by position, counting from 1.
        assertEquals("配置2", label(config, 1));

        list(config).performItemClick(null, 0, 0);
        assertEquals(Color.RED, pixel(overlay()));
        config.onBackPressed();
        back(main, config);
        // the tapped setting is now the editor's own
        click(main, R.id.ll_save);
        // Saving again appends a third row, at index 2, with the red file's path.
        assertEquals(red.getPath(), ((PicBean) db.getPicData().get(2).get("bean")).getFile());

        click(main, R.id.ll_query);
        config = next(main, ConfigActivity.class);
        // Long-pressing row 0 and choosing menu item 1 deletes it. The red entry goes, two rows
        // remain and blue moves to index 0.
        list(config).getOnItemLongClickListener().onItemLongClick(list(config), null, 0, 0);
        config.onContextItemSelected(new RoboMenuItem(1));
        assertEquals(2, list(config).getAdapter().getCount());
        assertEquals(2, db.getPicData().size());
        assertEquals(blue.getPath(), ((PicBean) db.getPicData().get(0).get("bean")).getFile());
    }

    @Test
    public void textSettingsAreListedByTextAndEyeSettingsByNumber() {
        MainActivity main = startMain();
        click(main, R.id.tv_text);
        ((EditText) find(main, R.id.et_text)).setText("早安");
        click(main, R.id.ll_save);
        click(main, R.id.ll_query);
        ConfigActivity config = next(main, ConfigActivity.class);
        // Text settings are labelled by their text, while eye settings are labelled by number.
        assertEquals("早安", label(config, 0));
        list(config).performItemClick(null, 0, 0);
        assertEquals("早安", ((TextView) overlay()).getText().toString());

        click(main, R.id.tv_eye);
        click(main, R.id.ll_save);
        click(main, R.id.ll_query);
        config = next(main, ConfigActivity.class);
        assertEquals("配置1", label(config, 0));
        list(config).performItemClick(null, 0, 0);
        assertEquals(0xff00DD48, ((ColorDrawable) overlay().getBackground()).getColor());
    }

    private LoopActivity loop(MainActivity main) {
        // Opens LoopActivity through the ll_recycle control.
        click(main, R.id.ll_recycle);
        return next(main, LoopActivity.class);
    }

    private void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void loopShowsNextPictureOnScreenOffOrEveryNPlusOneTicksUntilOff() throws Exception {
        MainActivity main = mainWithTwoPictures();
        LoopActivity loop = loop(main);
        click(loop, R.id.bt_save);
        // An empty interval is refused, and the loop screen stays open.
        assertEquals("输入不能为空", toast());
        assertFalse(loop.isFinishing());

        // In screen-off mode, each screen-off shows the next saved picture. It starts from the
        // first and wraps after the last: red, blue, then red.
        click(loop, R.id.ll_screen);
        back(main, loop);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Color.RED, pixel(overlay()));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Color.BLUE, pixel(overlay()));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Color.RED, pixel(overlay()));

        // With interval 1, the first tick shows red, one more tick keeps red, and two more ticks
        // bring blue.
        loop = loop(main);
        ((EditText) loop.findViewById(R.id.et_time)).setText("1");
        click(loop, R.id.bt_save);
        back(main, loop);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(Color.RED, pixel(overlay()));
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(Color.RED, pixel(overlay()));
        broadcast(Intent.ACTION_TIME_TICK);
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(Color.BLUE, pixel(overlay()));

        loop = loop(main);
        // Closing the loop stops it, so later ticks leave blue in place.
        click(loop, R.id.ll_close);
        back(main, loop);
        broadcast(Intent.ACTION_TIME_TICK);
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(Color.BLUE, pixel(overlay()));
    }

    @Test
    public void loopWithoutPicturesWarnsShowsNothingAndEndsWithTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LoopActivity loop = loop(main);
        click(loop, R.id.ll_screen);
        back(main, loop);
        // Fewer than two saved pictures is refused with a toast, and nothing is shown.
        assertEquals("配置数量至少两个", toast());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(overlay());

        // Destroying MainActivity must leave no TimeRecevice registered, so the loop does not
        // outlive the app.
        controller.destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof TimeRecevice);
        }
    }
}
