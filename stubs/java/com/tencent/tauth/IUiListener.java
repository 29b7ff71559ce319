/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener).
 * Written from this app's callers: only the members they implement.
 */
package com.tencent.tauth;

/**
 * Answer of a QQ share or request: done (with a JSONObject), failed, or cancelled.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
