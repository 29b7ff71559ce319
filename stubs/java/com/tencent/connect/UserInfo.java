/*
 * Stand-in for the QQ open SDK (com.tencent.connect.UserInfo).
 * Written from this app's callers. No QQ server is reachable from this stand-in.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Asks for the signed-in QQ user's profile. The stand-in has no QQ server to ask, so the answer
 * is always an error (a token that is not signed in gets its own message).
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "未登录QQ", "appId=" + token.getAppId()));
            return;
        }
        listener.onError(new UiError(-2, "无法连接QQ服务器", "openId=" + token.getOpenId()));
    }
}
