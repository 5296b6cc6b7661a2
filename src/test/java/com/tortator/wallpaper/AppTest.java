/*
 * Base for the Robolectric tests. It launches MainActivity and plays the platform's part between
 * screens: it starts each requested activity from its intent, passes results back and runs
 * WindowService in step with the app's stop and start requests. Any action must be followed by
 * idle, which drains the main looper and then the service queue. overlay reads the single window
 * that the last service instance added. Native graphics mode gives real bitmaps, so pixel can read
 * decoded picture colours.
 */
package com.tortator.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortator.wallpaper.activity.MainActivity;
import com.tortator.wallpaper.util.WindowService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Starts the app from its launcher activity and does what Android does between its parts:
 * runs the started screens, hands their results back and runs WindowService.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * One controller stands for the running WindowService. It is null while the service is
     * stopped, so a later start creates a fresh instance, as Android would.
     */
    private ServiceController<WindowService> service;
    /**
     * The instance created last. overlay uses it to tell the service's windows apart from the
     * activities' own windows.
     */
    private WindowService lastService;

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The view with this id in the editor on show, else in the screen: the editors share ids. */
    protected View find(Activity activity, int id) {
        // Visible fragments are searched first because the editors' layouts share ids such as
        // sb_1, and only the editor on show should answer.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible() && fragment.getView().findViewById(id) != null) {
                    return fragment.getView().findViewById(id);
                }
            }
        }
        return activity.findViewById(id);
    }

    protected void click(Activity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    /** Runs what the main thread has to do, then the services asked for. */
    protected void idle() {
        // Draining the looper first lets clicks post their work and their startService calls
        // before the services run.
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
    }

    /** Starts the screen that from started last, with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the real intent hands its extras to the new screen, and setup takes it
        // through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the result of the finished screen to the one that started it. */
    protected void back(Activity parent, Activity child) {
        // The child's starting intent is what matches the parent's pending request, so
        // onActivityResult gets the request code it used.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The picker that from started: a tap on the row of the given picture. */
    protected void pick(Activity from, int row) {
        PhotoPickerActivity picker = next(from, PhotoPickerActivity.class);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, row, row);
        back(from, picker);
    }

    /** Runs the WindowService stops and starts asked for since the last call. */
    private void runServices() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Every pending stop destroys the instance, and the loop drains all stop requests. A stop
        // followed by a start in one batch therefore yields a new service.
        while (application.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        Intent intent;
        while ((intent = application.getNextStartedService()) != null) {
            if (service == null) {
                // Later starts reuse the live instance, as Android delivers further starts to a
                // running service.
                service = Robolectric.buildService(WindowService.class, intent).create();
                lastService = service.get();
            }
            // Each start calls onStartCommand with flags 0 and startId 1.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** The overlay view that WindowService keeps on the screen, or null; there is one at most. */
    protected View overlay() {
        runServices();
        View overlay = null;
        WindowManagerImpl windowManager = (WindowManagerImpl) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Windows are matched by context, because WindowService builds its views with itself
            // as the context.
            if (view.getContext() == lastService) {
                // Also fails if the window type is wrong or if the service holds more than one
                // window.
                assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
                assertNull(overlay);
                overlay = view;
            }
        }
        return overlay;
    }

    protected int pixel(View imageView) {
        // Reads the top-left pixel. Test pictures are a single colour, so any pixel tells which
        // file is shown.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getPixel(0, 0);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Writes a one-colour PNG into the device's Pictures folder. */
    protected File picture(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // An 8 by 6 bitmap filled with one colour. PNG is lossless, so the colour survives
        // decoding exactly.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
