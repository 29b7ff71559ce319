/*
 * Keeps the application context in a static field filled in onCreate, so code without a Context of
 * its own can reach it.
 */
package com.soldalix.petcircle.base;

import android.app.Application;
import android.content.Context;

/**
 * 描述: 应用入口，保存全局Context
 */
public class BaseApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this onCreate has run.
        mContext = getApplicationContext();
    }

    /**
     * 全局的应用Context（UiUtils 取资源、弹Toast 使用）
     */
    public static Context getContext() {
        return mContext;
    }
}
