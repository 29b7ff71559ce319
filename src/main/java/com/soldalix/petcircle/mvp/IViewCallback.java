/*
 * Lets a presenter report results and network failures to a view, checking isActive before either.
 */
package com.soldalix.petcircle.mvp;

/**
 * @describe view回调方法
 */
public interface IViewCallback {
    /**
     * 状态回调：在哪个接口被调用，调用状态，错误码，错误信息
     */
    void statusChange( int statusCode,String api,Object response);

    void showNetworkError(String msg);

    /**
     * 生命周期判断,防止内存泄漏
     */
    boolean isActive();
}
