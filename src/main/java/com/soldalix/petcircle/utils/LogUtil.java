/*
 * Thin wrappers over android.util.Log that put one app-wide tag on every info and error message,
 * so all app logs can be filtered together.
 */
package com.soldalix.petcircle.utils;

import android.util.Log;

/**
 * 描述: 日志工具类
 */
public class LogUtil {

    private static final String TAG = "PetCircle";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
