/*
 * Shows a full-screen sheet of share targets, sends one share request to WeChat or QQ, then
 * closes. onCreate reads an optional bitmap and URL from the intent extras into flags, creates
 * both SDK clients and wires the five buttons to onClick. onClick checks that the chosen app is
 * installed, then calls share for the two WeChat scenes or the QQ friend or QQ zone builders. Each
 * of those finishes the activity after sending. QQ results return through onActivityResult, which
 * forwards them to the QQ client so the listener can fire.
 */
package com.soldalix.petcircle.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 软件分享页面
 */
public class ShareActivity extends Activity implements View.OnClickListener {

  /**
   * ButterKnife.bind in onCreate fills these fields; they are null before that call.
   */
  @BindView(R.id.iv_share_CircleOfFriend)
  ImageView circleOfFriendBtnIV;

  @BindView(R.id.iv_share_weChat)
  ImageView wechatBtnIV;

  @BindView(R.id.iv_share_qqFriend)
  ImageView qqFriendBtnIV;

  @BindView(R.id.iv_share_qqSpace)
  ImageView qqSpaceBtnIV;

  @BindView(R.id.actv_share_cancelBtn)
  AppCompatTextView cancelBtnACTV;

  /**
   * 微信分享API
   */
  private IWXAPI iwxapi;

  /**
   * Set only from the "shareCustomPic" extra; when present, WeChat shares send this image instead
   * of a link.
   */
  private Bitmap shareBitmap;

  /**
   * Kept as a field because onActivityResult must pass results back to the same instance that
   * started the share.
   */
  private Tencent mTencent;

  private ArrayList<Uri> shareUriData = new ArrayList<>();
  /**
   * 分享自定义的图片
   */
  private boolean isShareCustomPic = false;
  /**
   * 分享自定义的URL
   */
  private String shareCustomUrl = "";
  /**
   * 分享自定义URL
   */
  private boolean isShareCustomUrl = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout must be set before ButterKnife.bind, because binding looks views up in the
    // window's decor view.
    setContentView(R.layout.activity_share_dialog);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    ButterKnife.bind(this);
    // 获取intent数据
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // A missing extra yields null and leaves isShareCustomPic false.
      shareBitmap = bundle.getParcelable("shareCustomPic");
      if (shareBitmap != null) {
        isShareCustomPic = true;
      }
      // The custom URL flag is set only when CommonUtils.isEmptyString reports the value as
      // non-empty; otherwise every share uses the fixed default link.
      shareCustomUrl = bundle.getString("shareCustomUrl");
      if (!CommonUtils.isEmptyString(shareCustomUrl)) {
        isShareCustomUrl = true;
      }
    }
    // 注册微信API
    iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    // 注册QQ Api
    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    // initView uses the fields bound above, so it must follow ButterKnife.bind.
    initView();

  }

  private void initView() {
    circleOfFriendBtnIV.setOnClickListener(this);
    wechatBtnIV.setOnClickListener(this);
    qqFriendBtnIV.setOnClickListener(this);
    qqSpaceBtnIV.setOnClickListener(this);
    cancelBtnACTV.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Each share branch checks that the app is installed first; if it is not, the branch only
    // shows a toast and the sheet stays open. Cancel just closes the sheet.
    switch (v.getId()) {

      case R.id.iv_share_CircleOfFriend:
        if (iwxapi.isWXAppInstalled()) {
          shareWXSceneTimeline();
        } else {
          showToast(UiUtils.getString(R.string.Share_Msg_WXUnInstall));
        }
        break;
      case R.id.iv_share_weChat:
        if (iwxapi.isWXAppInstalled()) {
          shareWXSceneSession();
        } else {
          showToast(UiUtils.getString(R.string.Share_Msg_WXUnInstall));
        }
        break;
      case R.id.iv_share_qqFriend:
        // QQ好友分享
        if (mTencent.isQQInstalled(this)) {
          qqFriendShare();
        } else {
          showToast(UiUtils.getString(R.string.Share_Msg_QQUnInstall));
        }
        break;
      case R.id.iv_share_qqSpace:
        // QQ空间分享
        if (mTencent.isQQInstalled(this)) {
          qqZoneShare();
        } else {
          showToast(UiUtils.getString(R.string.Share_Msg_QQUnInstall));
        }
        break;
      case R.id.actv_share_cancelBtn:
        finish();
        break;
    }

  }


  public void showToast(String msg) {
    UiUtils.showToast(msg, Toast.LENGTH_SHORT);
  }

  /**
   * 描述: 分享微信会话
   */
  public void shareWXSceneSession() {
    // 17 is the local code that share maps to the session scene; shareWXSceneTimeline passes 18,
    // which maps to the timeline scene.
    share(17);
  }

  /**
   * 描述: 分享微信朋友圈
   */
  public void shareWXSceneTimeline() {
    share(18);
  }

  /**
   * 描述: 分享到微信的公共方法
   *
   * @param type type
   */
  private void share(int type) {
    // A custom bitmap takes priority over any URL. Without one, a webpage object carries the
    // custom URL if set, else the fixed default link.
    WXMediaMessage msg = new WXMediaMessage();
    if (isShareCustomPic) {
      // 分享自定义图片
      WXImageObject imageObject = new WXImageObject(shareBitmap);
      msg.mediaObject = imageObject;
    } else {
      // 分享网页链接
      WXWebpageObject webpage = new WXWebpageObject();
      if (isShareCustomUrl) {
        // 分享自定义链接
        webpage.webpageUrl = shareCustomUrl;
      } else {
        // 分享默认链接
        webpage.webpageUrl = "http://share.example/c_fenxiang.png";
      }
      msg.mediaObject = webpage;
    }
    msg.title = UiUtils.getString(R.string.app_name);
    msg.description = UiUtils.getString(R.string.AppIntro);
    // The thumbnail is decoded fresh from the logo resource on every share, because bmpToByteArray
    // recycles it after compressing.
    Bitmap thumb = BitmapFactory.decodeResource(getResources(),
            R.mipmap.ic_pet_circle_logo);
    // 设置微信消息缩略图
    msg.thumbData = bmpToByteArray(thumb, true);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction is "img" followed by the current millisecond count, so repeated shares get
    // distinct ids.
    req.transaction = buildTransaction("img");
    req.message = msg;
    // A type other than 17 or 18 leaves scene at the request object's default.
    switch (type) {
      case 17:
        // 微信会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        break;
      case 18:
        // 微信朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        break;
    }
    // The activity finishes right after sending and posts event 113 on the global bus, without
    // waiting for a WeChat result.
    iwxapi.sendReq(req);
    finish();
    GlobalEventBus.getBus().post(new EventMessage(113));
  }


  /**
   * A null type gives just the millisecond timestamp as the id.
   */
  private String buildTransaction(String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  /**
   * 描述: 将一个bitmap转化为ByteArray
   *
   * @param bmp bmp
   * @param needRecycle needRecycle
   * @return byte[]
   */
  public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    // After recycling, the bitmap can no longer be used; the one caller here passes a thumbnail
    // decoded just for this message.
    if (needRecycle) {
      bmp.recycle();
    }
    // The bytes are copied out before close; closing a ByteArrayOutputStream does nothing, so the
    // catch only satisfies the declared exception.
    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 描述: QQ好友分享
   */
  private void qqFriendShare() {
    // The request carries the title and summary from string resources, the custom or default
    // target link, a fixed remote logo image and the app package name. The req_type and cflag
    // numbers are passed through as given.
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", UiUtils.getString(R.string.app_name));
    params.putString("summary", UiUtils.getString(R.string.AppIntro));
    if (isShareCustomUrl) {
      // 分享自定义链接
      params.putString("targetUrl", shareCustomUrl);
    } else {
      // 分享默认链接
      params.putString("targetUrl", "http://share.example/c_fenxiang.png");
    }
    params.putString("imageUrl", "http://share.example/c_logo.png");
    params.putString("appName", CommonUtils.getAppPackageName(this));
    params.putInt("cflag", 203);
    // finish runs right after shareToQQ; the result reaches BaseUiListener through
    // onActivityResult.
    mTencent.shareToQQ(this, params, new BaseUiListener());
    finish();
  }

  /**
   * 执行QQ空间分享
   */
  public void qqZoneShare() {
    Bundle params = new Bundle();
    // This differs from the friend share in req_type, and it sends the image URL as a one-element
    // list rather than a single string.
    params.putInt("req_type", 0);
    params.putString("title", UiUtils.getString(R.string.app_name));
    params.putString("summary", UiUtils.getString(R.string.AppIntro));
    if (isShareCustomUrl) {
      // 分享自定义链接
      params.putString("targetUrl", shareCustomUrl);
    } else {
      // 分享默认链接
      params.putString("targetUrl", "http://share.example/c_fenxiang.png");
    }
    ArrayList<String> imgUrl = new ArrayList<>();
    imgUrl.add("http://share.example/c_logo.png");
    params.putStringArrayList("imageUrl", imgUrl);
    mTencent.shareToQzone(this, params, new BaseUiListener());
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Guards against a result arriving while mTencent is unset; forwarding lets the SDK call the
    // listener passed with the share.
    if (mTencent != null) {
      mTencent.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Shows a toast with the outcome of a QQ share. On completion it reads the response as a JSON
   * object with openid, access_token and expires_in, stores them on the client, then requests the
   * user profile; the profile callbacks only log.
   */
  private class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      showToast(UiUtils.getString(R.string.Share_Msg_AuthSuc));
      // 授权并获取用户信息的逻辑
      JSONObject jb = (JSONObject) response;
      try {
        String openID = jb.getString("openid");
        String accessToken = jb.getString("access_token");
        String expires = jb.getString("expires_in");
        mTencent.setOpenId(openID);
        mTencent.setAccessToken(accessToken, expires);
        QQToken qqToken = mTencent.getQQToken();
        mUserInfo = new UserInfo(getApplicationContext(), qqToken);
        mUserInfo.getUserInfo(new IUiListener() {
          @Override
          public void onComplete(Object o) {
            LogUtil.i("onComplete");
          }

          @Override
          public void onError(UiError uiError) {
            LogUtil.i("onError");
          }

          @Override
          public void onCancel() {
            LogUtil.i("分享成功");
          }
        });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(UiError e) {
      // The failure string resource is a format pattern, and the SDK error message fills its
      // placeholder.
      String msg = String.format(UiUtils.getString(R.string.Share_Msg_AuthFail), e.errorMessage);
      showToast(msg);
    }

    @Override
    public void onCancel() {
      showToast(UiUtils.getString(R.string.Share_Msg_AuthCancel));
    }
  }

  /**
   * Assigned in BaseUiListener.onComplete after the token fields parse.
   */
  private UserInfo mUserInfo;

}
