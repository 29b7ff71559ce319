/*
 * Builds Retrofit ApiServer instances over OkHttp with two interceptors: one can redirect every
 * request to a host named in a system property, and the other turns any non-2xx response into
 * ErrorCallBackException. The singleton holds one instance aimed at the map web service. create is
 * package-visible, so code in this package can build instances with another base URL and with 401
 * reporting switched on.
 */
package com.soldalix.petcircle.utils.retrofit;

import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @describe 高德web服务请求客户端；设置了 petcircle.amap.url 时请求改发到该地址
 */
public class RetrofitClient {
    /**
     * volatile together with the double null check makes the first fully built instance visible to
     * every thread, and the lock is taken only while the field is still null.
     */
    private static volatile RetrofitClient sInstance;
    private final ApiServer mApiServer;

    private RetrofitClient() {
        // false: a 401 from the map service is not treated as an expired login.
        mApiServer = create("https://restapi.amap.com/", "petcircle.amap.url", false);
    }

    public static RetrofitClient getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitClient.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitClient();
                }
            }
        }
        return sInstance;
    }

    public ApiServer getApiServer() {
        return mApiServer;
    }

    /**
     * @param hostProperty 主机设置（scheme://host:port），设置了就把请求的协议、主机和端口换成它
     * @param appApi       应用接口：401 应答另发登录失效事件(105)
     */
    static ApiServer create(String baseUrl, String hostProperty, boolean appApi) {
        // Order matters here: the host rewrite is added first, so the error check sees the
        // response to the rewritten request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(hostSetting(chain.request(), hostProperty)))
                .addInterceptor(chain -> errorCallback(chain.proceed(chain.request()), appApi))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    private static Request hostSetting(Request request, String hostProperty) {
        String setting = System.getProperty(hostProperty);
        if (setting == null || setting.isEmpty()) {
            return request;
        }
        HttpUrl host = HttpUrl.get(setting);
        HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return request.newBuilder().url(url).build();
    }

    /**
     * 非2xx应答转为 ErrorCallBackException("RequestErrorCallback", 应答体)
     */
    private static Response errorCallback(Response response, boolean appApi) throws IOException {
        if (response.isSuccessful()) {
            return response;
        }
        // The body is read before close() because a closed body can no longer be read, whereas
        // code() still works after closing.
        String body = response.body().string();
        response.close();
        // Only app clients post event 105 on a 401; the exception is thrown either way, so the
        // subscriber's onError still runs.
        if (appApi && response.code() == 401) {
            // 登录已失效
            GlobalEventBus.getBus().post(new EventMessage(105));
        }
        throw new ErrorCallBackException("RequestErrorCallback", body);
    }
}
