/*
 * Static helpers for an activity window's status bar: translucent lets content lay out under a
 * transparent bar, and the two mode methods set or clear only the light-status-bar bit, so either
 * can follow translucent without undoing its flags.
 */
package com.soldalix.petcircle.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 描述: 状态栏工具：沉浸式（透明）状态栏，状态栏字体深色/浅色切换
 */
public class QMUIStatusBarHelper {

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because setStatusBarColor has no effect while it is set,
        // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the colour below to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏字体深色（适用于浅色背景）
     */
    public static void setStatusBarLightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏字体白色（适用于深色背景）
     */
    public static void setStatusBarDarkMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
