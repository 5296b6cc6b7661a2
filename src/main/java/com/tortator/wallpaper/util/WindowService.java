/*
 * Keeps at most one overlay window above other apps, built from a serializable setting that each
 * start intent carries. onCreate fetches the WindowManager. Each onStartCommand that carries a
 * "bean" extra passes it to showView together with its type. showView builds an ImageView, a
 * TextView or a plain tinted View and swaps it in for the previous overlay. The view field is the
 * only record of the window that was added, so removeView and onDestroy rely on it to take the
 * window down.
 */
package com.tortator.wallpaper.util;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.wallpaper.bean.EyeBean;
import com.tortator.wallpaper.bean.PicBean;
import com.tortator.wallpaper.bean.TextBean;

/**
 * 悬浮图层服务。每次启动用收到的bean（type 1图片，2文字，3护眼）替换当前图层，停止服务时移除图层
 */
public class WindowService extends Service {
    private WindowManager windowManager;
    private View view;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without "bean", leaves the current overlay as it is.
        if (intent != null && intent.getSerializableExtra("bean") != null) {
            // A missing type reads as 0.
            showView(intent.getIntExtra("type", 0), intent.getSerializableExtra("bean"));
        }
        // The system does not recreate the service after killing it, so no restart arrives with a
        // null intent.
        return START_NOT_STICKY;
    }

    private void showView(int type, Object bean) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Apps may not use TYPE_PHONE overlays from Android O on, so the newer overlay type is
        // chosen there.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        //不获取焦点，不拦截触摸
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Translucent format lets the partial alpha set below show what lies underneath.
        params.format = PixelFormat.TRANSLUCENT;
        // With LEFT and TOP gravity, x and y count in pixels from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View newView;
        // A percent taken from the setting. For example, 30 becomes a view alpha of 0.3f through
        // the float division below.
        int alpha;
        if (type == DBOperate.TYPE_PIC) {
            PicBean picBean = (PicBean) bean;
            ImageView imageView = new ImageView(this);
            // FIT_XY stretches the bitmap to exactly width by height, whatever the bitmap's own
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(BitmapFactory.decodeFile(picBean.getFile()));
            params.x = picBean.getLeft();
            params.y = picBean.getTop();
            params.width = picBean.getWidth();
            params.height = picBean.getHeight();
            alpha = picBean.getAlpha();
            newView = imageView;
        } else if (type == DBOperate.TYPE_TEXT) {
            TextBean textBean = (TextBean) bean;
            TextView textView = new TextView(this);
            textView.setText(textBean.getText());
            textView.setTextColor(textBean.getColor());
            // This int overload takes scaled pixels, so a size of 25 is drawn 25 times
            // scaledDensity pixels tall.
            textView.setTextSize(textBean.getSize());
            params.x = textBean.getLeft();
            params.y = textBean.getTop();
            alpha = textBean.getAlpha();
            newView = textView;
        } else if (type == DBOperate.TYPE_EYE) {
            EyeBean eyeBean = (EyeBean) bean;
            newView = new View(this);
            newView.setBackgroundColor(eyeBean.getColor());
            // The tint covers the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            alpha = eyeBean.getAlpha();
        } else {
            // Any other type returns here, before removeView runs, so the existing overlay stays.
            return;
        }
        //透明度0到100
        newView.setAlpha(alpha / 100f);
        // The old window is removed before the new one is added, so only one overlay is ever kept.
        removeView();
        view = newView;
        windowManager.addView(view, params);
    }

    private void removeView() {
        if (view != null) {
            windowManager.removeView(view);
            // Clearing the field makes a second call, such as onDestroy after a swap, do nothing.
            view = null;
        }
    }

    @Override
    public void onDestroy() {
        removeView();
        super.onDestroy();
    }
}
