/*
 * Common header that the other response beans extend for their data: code 200 means success, and
 * api tells which request the response answers.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 接口返回数据的基类：状态码、提示信息、接口名
 */
public class BaseCallbackData {
    /**
     * 状态码，200 为成功
     */
    private int code;
    /**
     * 提示信息
     */
    private String msg = "";
    /**
     * 接口名，界面据此区分是哪个请求的返回
     */
    private String api = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getApi() {
        return api;
    }
}
