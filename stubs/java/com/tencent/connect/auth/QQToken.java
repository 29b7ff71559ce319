/*
 * Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken).
 * Written from this app's callers.
 */
package com.tencent.connect.auth;

/**
 * The app id and, once signed in, the user's open id and access token.
 */
public class QQToken {

    private final String appId;
    private String openId;
    private String accessToken;
    /** When the access token stops being valid, in milliseconds since the epoch. */
    private long expireTimeMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param expiresIn seconds the token stays valid, as text (e.g. "7776000")
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTimeMillis;
    }
}
