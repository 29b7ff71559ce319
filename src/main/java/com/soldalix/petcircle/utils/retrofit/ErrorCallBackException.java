/*
 * An IOException that carries the raw body of a failed HTTP response. It is thrown from the
 * RetrofitClient interceptor, so RxJava subscribers receive it through onError and can read the
 * body with getJsonContent.
 */
package com.soldalix.petcircle.utils.retrofit;

import java.io.IOException;

/**
 * @describe 接口应答异常：非2xx的HTTP应答，message 为 "RequestErrorCallback"，jsonContent 为应答体
 */
public class ErrorCallBackException extends IOException {
    private final String jsonContent;

    public ErrorCallBackException(String message, String jsonContent) {
        super(message);
        this.jsonContent = jsonContent;
    }

    public String getJsonContent() {
        return jsonContent;
    }
}
