/*
 * Uploads one image byte array to Qiniu cloud storage under a new random key and reports progress,
 * success or failure to a callback. uploadPic runs the SDK's blocking syncPut on a new thread and
 * then joins it. The calling thread therefore waits for the upload, and the success or fail
 * callback runs on that thread afterwards.
 */
package com.soldalix.petcircle.utils.qiniu;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.net.URI;
import java.util.UUID;

/**
 * @describe 七牛云图片上传：每张图一个唯一key（UUID.jpg）；上传在后台线程进行，
 * uploadPic 等上传结束后在调用线程回调，调用方可在其后直接使用结果
 */
public class QnUploadHelper {

    public interface UploadCallBack {
        /**
         * @param key 上传成功的文件key，访问地址由调用方拼接
         */
        void uploadSuccess(String key);

        void uploadProgress(String key, double percent);

        void uploadFail(String key, ResponseInfo info);
    }

    public static void uploadPic(byte[] bytes, String upToken, UploadCallBack callBack) {
        // A random UUID plus .jpg gives each upload its own key, so uploading the same bytes twice
        // produces two keys.
        String key = UUID.randomUUID().toString() + ".jpg";
        UploadOptions options = new UploadOptions(null, "image/jpeg", false, callBack::uploadProgress, null);
        // A one-element array lets the worker thread hand back its result, because a lambda cannot
        // assign a local variable.
        ResponseInfo[] info = new ResponseInfo[1];
        Thread thread = new Thread(() -> info[0] = uploadManager().syncPut(bytes, key, upToken, options));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the interrupt flag is restored and info[0] may still be
            // null, in which case uploadFail receives a null info.
            Thread.currentThread().interrupt();
        }
        if (info[0] != null && info[0].isOK()) {
            callBack.uploadSuccess(key);
        } else {
            callBack.uploadFail(key, info[0]);
        }
    }

    /**
     * 设置了 petcircle.qiniu.url（scheme://host:port）时上传到该地址，否则用SDK默认区域
     */
    private static UploadManager uploadManager() {
        String setting = System.getProperty("petcircle.qiniu.url");
        if (setting == null || setting.isEmpty()) {
            return new UploadManager();
        }
        URI uri = URI.create(setting);
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{uri.getAuthority()}))
                .useHttps("https".equals(uri.getScheme()))
                .build());
    }
}
