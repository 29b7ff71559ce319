/*
 * Receives WeChat SDK callbacks: handleIntent routes each incoming intent to onReq or onResp, and
 * the activity finishes straight after either one. A successful login response starts the
 * code-for-token request through NetworkUtil. Its reply reaches the static accessTokenHandler on
 * the main thread after this activity has finished, so that handler works only with the message
 * and the global event bus.
 */
package com.soldalix.petcircle.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.utils.wechat.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 微信回调界面：授权成功用 code 换取 access_token，结果以 107（WXTokenInfoBean）发出，
 * 拒绝、取消或换取失败发出 108；分享结果直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type, such as sharing, go straight to finish without posting.
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                        "WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER", ((SendAuth.Resp) baseResp).code);
                // The main-looper handler makes the event post on the main thread;
                // accessTokenHandler never examines the tag 1.
                NetworkUtil.sendWxAPI(new Handler(Looper.getMainLooper(), WXEntryActivity::accessTokenHandler), url, 1);
            } else {
                // 用户拒绝授权或取消
                GlobalEventBus.getBus().post(new EventMessage(108));
            }
        }
        finish();
    }

    /**
     * access_token 应答：成功发出 107，失败（errcode 应答或请求失败）发出 108
     */
    private static boolean accessTokenHandler(Message msg) {
        try {
            // An empty result from a failed request, or an error reply that lacks openid,
            // access_token, refresh_token or scope, makes these calls throw JSONException.
            JSONObject result = new JSONObject(msg.getData().getString("result"));
            WXTokenInfoBean bean = new WXTokenInfoBean();
            bean.setOpenId(result.getString("openid"));
            bean.setAccessToken(result.getString("access_token"));
            bean.setRefreshToken(result.getString("refresh_token"));
            bean.setScope(result.getString("scope"));
            EventMessage eventMessage = new EventMessage();
            eventMessage.setMsgType(107);
            eventMessage.setContent(bean);
            GlobalEventBus.getBus().post(eventMessage);
        } catch (JSONException e) {
            GlobalEventBus.getBus().post(new EventMessage(108));
        }
        // Returning true tells the Handler that the message is handled.
        return true;
    }
}
