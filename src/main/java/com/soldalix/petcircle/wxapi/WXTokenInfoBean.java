/*
 * Mutable holder with getters and setters for a WeChat login's token data and profile.
 * WXEntryActivity fills openId, accessToken, refreshToken and scope from the access_token reply
 * and posts the bean as the content of event 107, leaving nickname and headimgurl null.
 */
package com.soldalix.petcircle.wxapi;

/**
 * @describe 微信授权结果和用户信息，经 EventBus（107 授权结果、109 用户信息）交给登录界面
 */
public class WXTokenInfoBean {
    /**
     * 用户在本应用的唯一标识（微信 openid）
     */
    private String openId;
    /**
     * 接口调用凭证（微信 access_token）
     */
    private String accessToken;
    /**
     * 刷新 accessToken 的凭证（微信 refresh_token）
     */
    private String refreshToken;
    /**
     * 用户授权的作用域（微信 scope）
     */
    private String scope;
    /**
     * 微信昵称
     */
    private String nickname;
    /**
     * 微信头像地址
     */
    private String headimgurl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Null until setNickname is called; the bean that WXEntryActivity posts with 107 never sets
     * it.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Likewise null in that 107 bean until setHeadimgurl runs.
     */
    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
