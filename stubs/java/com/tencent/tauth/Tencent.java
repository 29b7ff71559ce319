/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent).
 * Written from this app's callers: only the members they call. Shares go to the QQ app itself.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * QQ share entry point: hands the share to the QQ app and reports its answer, forwarded through
 * {@link #onActivityResult}, to the listener of that share.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private final QQToken qqToken;
    /** Listener of the share waiting for QQ's answer. */
    private IUiListener shareListener;
    private int shareRequestCode;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the QQ app is installed. */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    /**
     * Reports QQ's answer to the waiting share's listener: RESULT_OK → onComplete with a
     * JSONObject of the answer's extras, anything else → onCancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareListener == null || requestCode != shareRequestCode) return;
        IUiListener listener = shareListener;
        shareListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(toJson(data));
        } else {
            listener.onCancel();
        }
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        try {
            activity.startActivityForResult(intent, requestCode);
            shareListener = listener;
            shareRequestCode = requestCode;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ未安装或不支持分享", e.getMessage()));
        }
    }

    private static JSONObject toJson(Intent data) {
        JSONObject json = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(extras.get(key)));
                } catch (org.json.JSONException ignored) {
                    // a key is never null here, so put cannot fail
                }
            }
        }
        return json;
    }
}
