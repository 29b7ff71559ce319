/*
 * Pairs a row label with the Activity class started when the row is tapped; activityClass has no
 * default and stays null until setActivityClass is called.
 */
package com.soldalix.petcircle.bean;

import android.app.Activity;

/**
 * @describe 个人页"其它"列表的一项：显示文本和点击后打开的页面
 */
public class OtherViewItemBean {
    /**
     * 显示文本
     */
    private String content = "";
    /**
     * 点击后打开的页面
     */
    private Class<? extends Activity> activityClass;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }
}
