/*
 * Lazily builds one ApiServer through RetrofitClient.create, passing the default base URL and the
 * property name petcircle.api.url, and returns that same instance to every caller.
 */
package com.soldalix.petcircle.utils.retrofit;

/**
 * @describe 应用接口请求客户端；设置了 petcircle.api.url 时请求改发到该地址
 */
public class RetrofitClientCustom {
    private static volatile RetrofitClientCustom sInstance;
    private final ApiServer mApiServer;

    private RetrofitClientCustom() {
        mApiServer = RetrofitClient.create("https://YOUR_API_HOST/", "petcircle.api.url", true);
    }

    public static RetrofitClientCustom getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitClientCustom.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // client.
                if (sInstance == null) {
                    sInstance = new RetrofitClientCustom();
                }
            }
        }
        return sInstance;
    }

    public ApiServer getApiServer() {
        return mApiServer;
    }
}
