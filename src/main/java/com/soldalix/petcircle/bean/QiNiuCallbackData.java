/*
 * Response whose data is just the upload token string, after the common header.
 */
package com.soldalix.petcircle.bean;

/**
 * @describe 获取七牛上传token的返回数据
 */
public class QiNiuCallbackData extends BaseCallbackData {
    /**
     * 七牛上传token
     */
    private String data = "";

    public String getData() {
        return data;
    }
}
