/*
 * Exercises the self tab's feedback, about and share screens. Feedback is tried empty, then logged
 * out, then logged in, and the stub server's private feedback list is read by reflection to
 * confirm that one entry was stored. Share is first tried with neither chat app installed, then
 * again with both package names registered in the shadow package manager. The sent intents are
 * then rebuilt into WeChat requests or answered as QQ results. The helpers sent and qqAnswers
 * expect a share click to finish the screen and start an activity aimed at the chosen app's
 * package.
 */
package com.soldalix.petcircle;

import static com.soldalix.petcircle.R.id.*;
import static com.soldalix.petcircle.SelfTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.soldalix.petcircle.stub.StubServer;
import com.soldalix.petcircle.view.activity.*;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Feedback, about and share: the screens of the self tab's menu. */
public class SelfMenuScreensTest extends AppTestBase {
    /**
     * The link each share is expected to carry, both as the WeChat web page URL and as the QQ
     * targetUrl extra.
     */
    private static final String LINK = "http://share.example/c_fenxiang.png";

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        View root = Robolectric.buildActivity(SuggestionActivity.class).setup().get().getWindow().getDecorView();
        TextView input = root.findViewById(et_suggestion_content);
        View submit = root.findViewById(actv_suggestion_submitBtn);
        // An empty box is refused on the spot with a toast and no dialog, so nothing reaches the
        // server.
        submit.performClick();
        assertEquals("请输入内容", toast());
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        input.setText("more cats");
        submit.performClick();
        // Without a login the submission is refused with the login-expired toast; after logging
        // in, the same press succeeds.
        waitUntil("refusal", () -> "登录已失效，请重新登录".equals(toast()));
        login("fb-1");
        submit.performClick();
        // An emptied input box marks success; the thank-you toast is checked once it is empty.
        waitUntil("feedback", () -> input.getText().length() == 0);
        assertEquals("您的宝贵已经已经提交成功,感谢您的反馈！", toast());
        // Reads server.api.feedback by reflection; each stored entry is a String array whose index
        // 1 holds the text.
        Field api = StubServer.class.getDeclaredField("api"), kept = api.getType().getDeclaredField("feedback");
        api.setAccessible(true);
        kept.setAccessible(true);
        List<?> feedback = (List<?>) kept.get(api.get(server));
        assertEquals("more cats", ((String[]) feedback.get(0))[1]);
        assertEquals(1, feedback.size());
    }

    @Test
    public void aboutShowsNameAndIntroAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = about.getWindow().getDecorView();
        assertEquals("关于我们", text(root, actv_title_content));
        assertEquals("宠物圈", text(root, tv_about_appName));
        assertEquals(about.getString(R.string.AppIntro), text(root, tv_about_appIntro));
        root.findViewById(iv_back_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void sharesThroughInstalledAppsOnly() {
        // Neither app is installed yet, so each of the four buttons only shows a toast: the first
        // two name WeChat, the last two QQ.
        ShareActivity share = openShare(null);
        int[] buttons = {iv_share_weChat, iv_share_CircleOfFriend, iv_share_qqFriend, iv_share_qqSpace};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(i < 2 ? "您还没有安装微信" : "您还没有安装QQ", toast());
        }
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // The intent extras are rebuilt into a SendMessageToWX.Req. A plain open shares the link
        // to a chat, while a bitmap under shareCustomPic shares an image to the timeline.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent(openShare(null), iv_share_weChat, "com.tencent.mm").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Intent picture = new Intent().putExtra("shareCustomPic", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        req = new SendMessageToWX.Req(sent(openShare(picture), iv_share_CircleOfFriend, "com.tencent.mm").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);

        // QQ results come back to the share screen as activity results; OK and CANCELED each give
        // their own toast.
        qqAnswers(iv_share_qqFriend, Activity.RESULT_OK, "分享成功");
        qqAnswers(iv_share_qqSpace, Activity.RESULT_CANCELED, "分享已取消");
        // With activity checks on, starting an intent that nothing resolves throws, so the QQ
        // share now reports failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openShare(null).findViewById(iv_share_qqFriend).performClick();
        assertEquals("分享失败：QQ未安装或不支持分享", toast());

        share = openShare(null);
        share.findViewById(actv_share_cancelBtn).performClick();
        assertTrue(share.isFinishing());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ShareActivity openShare(Intent intent) {
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Clicks a share button: the screen closes and the app's package gets the request. */
    private static Intent sent(ShareActivity share, int button, String app) {
        share.findViewById(button).performClick();
        assertTrue(share.isFinishing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A request may name its target by component or by package alone, so both forms are
        // accepted.
        assertEquals(app, sent.getComponent() == null ? sent.getPackage() : sent.getComponent().getPackageName());
        return sent;
    }

    private static void qqAnswers(int button, int resultCode, String toast) {
        ShareActivity share = openShare(null);
        Intent sent = sent(share, button, "com.tencent.mobileqq");
        assertEquals(LINK, sent.getStringExtra("targetUrl"));
        // receiveResult hands this intent, with openid, access_token and expires_in extras, to the
        // share screen as the answer to the sent intent.
        shadowOf(share).receiveResult(sent, resultCode, new Intent().putExtra("openid", "qq-1")
                .putExtra("access_token", "t").putExtra("expires_in", "7200"));
        assertEquals(toast, toast());
    }
}
