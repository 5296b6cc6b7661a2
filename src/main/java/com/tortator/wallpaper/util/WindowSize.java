/*
 * Holds the screen size in pixels as shared static fields and gives every screen the same
 * transparent status bar.
 */
package com.tortator.wallpaper.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸，由MainActivity在创建编辑页之前设置
 */
public class WindowSize {
    public static int width;
    public static int height;

    //透明状态栏，内容画到状态栏下面
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent-status flag is set, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
