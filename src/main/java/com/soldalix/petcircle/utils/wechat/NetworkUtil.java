/*
 * Each call starts its own thread, so nothing orders two requests, and the reply runs on whichever
 * thread owns the handler's Looper. get reads the whole body into memory and turns any IOException
 * into an empty array. That includes the error that getInputStream throws for an HTTP error
 * status. wxUrl is applied inside get, so both senders honour the petcircle.wechat.url property,
 * which is read again on every request.
 */
package com.soldalix.petcircle.utils.wechat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldalix.petcircle.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * @describe 微信web接口请求：后台线程GET，结果经 Handler 以 msgTag 为 what 送回；请求失败时结果为空
 */
public class NetworkUtil {

    /**
     * GET url，应答文本放在 Bundle 的 "result" 中（失败时为 ""）
     */
    public static void sendWxAPI(Handler handler, String url, int msgTag) {
        new Thread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("result", new String(get(url), StandardCharsets.UTF_8));
            send(handler, msgTag, bundle);
        }).start();
    }

    /**
     * 下载图片，字节放在 Bundle 的 "imgdata" 中（失败时为空数组）
     */
    public static void getImage(Handler handler, String url, int msgTag) {
        new Thread(() -> {
            Bundle bundle = new Bundle();
            bundle.putByteArray("imgdata", get(url));
            send(handler, msgTag, bundle);
        }).start();
    }

    /**
     * 设置了 petcircle.wechat.url 时把微信接口地址改到该地址
     */
    private static String wxUrl(String url) {
        String setting = System.getProperty("petcircle.wechat.url");
        if (setting == null || setting.isEmpty()) {
            return url;
        }
        // Only the leading host is swapped, so path and query are kept; a URL on any other host
        // comes back unchanged because replace finds nothing.
        return url.replace("https://api.weixin.qq.com", setting);
    }

    private static byte[] get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(wxUrl(url)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Logs the URL as passed in, before any redirect by wxUrl.
            LogUtil.e("NetworkUtil get() " + url, e);
            return new byte[0];
        }
    }

    private static void send(Handler handler, int msgTag, Bundle bundle) {
        // Message.obtain sets the handler as the target, so sendToTarget needs no handler
        // argument.
        Message message = Message.obtain(handler, msgTag);
        message.setData(bundle);
        message.sendToTarget();
    }
}
