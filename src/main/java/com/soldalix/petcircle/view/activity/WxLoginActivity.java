/*
 * Signs the user in with WeChat and then with the app's backend. Tapping login sends a SendAuth
 * request. The token result arrives as event 107, and the static MyHandler then chains HTTP calls:
 * check the token (tag 2), refresh it if invalid (tag 3), then fetch the user's profile (tag 4).
 * The profile is posted back as event 109, which triggers presenter.login, and the outcome is
 * handled in statusChange. Tokens live in static fields shared by the activity and the handler,
 * and failures are posted as event 108.
 */
package com.soldalix.petcircle.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseActivity;
import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.utils.statusbar.QMUIStatusBarHelper;
import com.soldalix.petcircle.utils.wechat.NetworkUtil;
import com.soldalix.petcircle.wxapi.WXTokenInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 - 登录界面
 */
public class WxLoginActivity extends BaseActivity<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    /**
     * Static so the static MyHandler can read and overwrite the tokens; they are shared by every
     * instance, so the latest write wins.
     */
    private static String accessToken;
    private static String refreshToken;
    /**
     * scope is written in two forms: with a "scope: " prefix from the token event, and as the raw
     * value after a refresh.
     */
    private static String openId, scope;
    private IWXAPI api;
    private static String TAG = "WxLoginActivity";
    /**
     * Replaced on every init, so network replies from any instance are routed to the handler of
     * the most recently initialised activity.
     */
    private static MyHandler handler;
    /**
     * True only when the extra sendIsReLogin is 1. In that case a successful login just closes
     * this screen instead of opening MainActivity.
     */
    private boolean isReLogin;

    @BindView(R.id.view_wx_login_loginBtnBg)
    View loginBtnBgView;
    @BindView(R.id.tv_wx_login_loginBtn)
    TextView loginBtnTv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    protected void init() {
        // 1.通过WXAPIFactory工厂，获取IWXAPI的实例
        this.api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        WxLoginActivity.handler = new MyHandler(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so an absent extra means a normal first login.
            this.isReLogin = bundle.getInt("sendIsReLogin") == 1;
        }
    }

    @Override
    protected void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @OnClick({R.id.view_wx_login_loginBtnBg, R.id.tv_wx_login_loginBtn})
    public void wxLoginHandler() {
        // The progress dialog stays up until an event, statusChange or showNetworkError hides it.
        showCenterProgressDialog(true);
        final SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is needed for the sns/userinfo call made later in the handler chain.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * 处理微信授权结果、用户信息及授权失败的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerWXOpenId(EventMessage message) {
        // Hides the dialog for every event type. For 109 this happens before login starts, so the
        // dialog is off while the backend call runs.
        showCenterProgressDialog(false);
        if (message.getMsgType() == 107) {
            WXTokenInfoBean result = (WXTokenInfoBean) message.getContent();
            LogUtil.i("handlerWXOpenId() openid = " + result.getOpenId());
            accessToken =  result.getAccessToken();
            openId = result.getOpenId();
            refreshToken = result.getRefreshToken();
            scope = "scope: " + result.getScope();
            // Both a non-empty token and a non-null openId are required. Tag 2 routes the reply to
            // the token-check branch of MyHandler.
            if (( !TextUtils.isEmpty(result.getAccessToken()) ) && (result.getOpenId() != null) ) {
                String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
                NetworkUtil.sendWxAPI(handler, url, 2);
            } else {
                showToast("获取Token失败，请重试！");
            }
        } else if (message.getMsgType() == 109) {
            // 获取到微信用户信息后登录
            WXTokenInfoBean bean = (WXTokenInfoBean) message.getContent();
            // Starts the backend login; its result comes back through statusChange.
            mPresenter.login(bean.getOpenId(), bean.getHeadimgurl(), bean.getNickname());
        } else if (message.getMsgType() == 108) {
            showToast("微信授权失败，请重试！");
        }
    }

    @Override
    public void statusChange(int status, String interfaceName, Object object) {
        showCenterProgressDialog(false);
        // Only login responses are acted on; any other interface only has its dialog hidden.
        if (CommonUtils.interfaceNameIsSame("login", interfaceName)) {
            if (status == 200) {
                // 成功，保存登录数据
                CommonUtils.saveLoginDataHandler(this, ((LoginCallbackData)object).getData());
                // Posted only after the login data has been saved.
                GlobalEventBus.getBus().post(new EventMessage(112));
                // On a re-login this screen closes without opening MainActivity.
                if (!isReLogin) {
                    openActivity(MainActivity.class);
                }
                finish();
            } else {
                showToast(((BaseCallbackData)object).getMsg());
            }
        }
    }

    @Override
    public void showNetworkError(String message) {
        showCenterProgressDialog(false);
        showToast(message);
    }

    @Override
    public boolean isActive() {
        // Reports inactive once finishing has begun.
        return (!this.isFinishing());
    }

    /**
     * Static nested class that holds the activity only through a weak reference, so queued
     * messages do not keep the activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WxLoginActivity> wxLoginActivityWR;

        public MyHandler(WxLoginActivity mThis) {
            wxLoginActivityWR = new WeakReference<>(mThis);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reply JSON is stored under "result", and msg.what is the tag passed to
            // sendWxAPI.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 2:
                    //校验AccessToken是否有效
                    try {
                        JSONObject jsonObjectResult = new JSONObject(bundle.getString("result"));
                        // A missing errcode throws JSONException and leads to event 108. An
                        // errcode of 0 fetches the profile with tag 4; any other value refreshes
                        // the token with tag 3.
                        int errcode = jsonObjectResult.getInt("errcode");
                        if (errcode == 0) {
                            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            NetworkUtil.sendWxAPI(handler, url, 4);
                        } else {
                            // Uses the stored refresh token; the reply comes back in the tag 3
                            // branch below.
                            String access_token_url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "WX_REFRESH_APP_ID_PLACEHOLDER", refreshToken);
                            NetworkUtil.sendWxAPI(handler, access_token_url, 3);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        GlobalEventBus.getBus().post(new EventMessage(108));
                    }
                    break;

                case 3:
                    //刷新AccessToken
                    try {
                        JSONObject jsonObjectResult = new JSONObject(bundle.getString("result"));
                        // Overwrites the shared token fields from the refresh reply. Any missing
                        // key throws, and event 108 is posted.
                        openId = jsonObjectResult.getString("openid");
                        accessToken = jsonObjectResult.getString("access_token");
                        refreshToken = jsonObjectResult.getString("refresh_token");
                        scope = jsonObjectResult.getString("scope");
                        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        NetworkUtil.sendWxAPI(handler, url, 4);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        GlobalEventBus.getBus().post(new EventMessage(108));
                    }
                    break;

                case 4:
                    //登录成功获取个人信息
                    try {
                        JSONObject jsonObjectResult = new JSONObject(bundle.getString("result"));
                        String headimgurl = jsonObjectResult.getString("headimgurl");
                        NetworkUtil.getImage(handler, headimgurl, 5);

                        //转码返回，防止乱码
                        String charsetName = getcode(jsonObjectResult.getString("nickname"));
                        // Encodes the nickname in the detected charset and decodes those bytes as
                        // UTF-8.
                        String nickname_code = new String(jsonObjectResult.getString("nickname").getBytes(charsetName), "utf-8");

                        //通过EventBus发送用户信息
                        WXTokenInfoBean bean = new WXTokenInfoBean();
                        bean.setOpenId(openId);
                        bean.setNickname(nickname_code);
                        bean.setHeadimgurl(headimgurl);
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setMsgType(109);
                        eventMessage.setContent(bean);
                        // Delivered on the main thread to handlerWXOpenId, which starts the
                        // backend login.
                        GlobalEventBus.getBus().post(eventMessage);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        GlobalEventBus.getBus().post(new EventMessage(108));
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first listed charset that encodes and decodes s back to an equal string, or ""
     * if none does. For example, an ASCII-only nickname already round-trips through GB2312, so
     * GB2312 is returned. Characters a charset cannot encode become replacement bytes, so that
     * comparison fails and the next charset is tried. Exceptions, such as an unsupported charset,
     * are swallowed and the next one is tried.
     */
    private static String getcode(String s) {
        String[] code = new String[]{"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < code.length; i++) {
            try {
                if (s.equals(new String(s.getBytes(code[i]), code[i]))) {
                    return code[i];
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
}
