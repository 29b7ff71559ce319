/*
 * Resource, size and toast helpers that take the application context from BaseApplication, so they
 * work without an activity.
 */
package com.soldalix.petcircle.utils;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.soldalix.petcircle.base.BaseApplication;

/**
 * 描述: 资源、尺寸、Toast 工具类（使用全局Context）
 */
public class UiUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    /**
     * dp 转 px
     */
    public static int dip2px(int dip) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(BaseApplication.getContext(), msg, duration).show();
    }
}
