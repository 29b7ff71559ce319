/*
 * Drives WeChat login from the login button to a saved login. weChatAnswers builds WXEntryActivity
 * and hands it a SendAuth response, standing in for the WeChat app. The app then posts
 * EventMessages on the global bus, which Events records in order. The tests check the event
 * sequence, the start of MainActivity and the stored token, and also the error paths: a denied
 * auth and a server answer with an error code, served by a local HttpServer.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.activity.WxLoginActivity;
import com.soldalix.petcircle.wxapi.WXEntryActivity;
import com.soldalix.petcircle.wxapi.WXTokenInfoBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeChat login, from the login button to the saved login. */
public class WxLoginTest extends AppTestBase {
    /**
     * Application context for the stored-login checks in CommonUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void weChatAuthLogsInAndOpensMain() {
        // Registering before the screen is built means every event of the flow is caught.
        Events events = listen();
        WxLoginActivity screen = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        screen.findViewById(R.id.tv_wx_login_loginBtn).performClick();
        // A dialog is showing while the app waits for WeChat's answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-1");
        waitUntil("login screen to close", screen::isFinishing);
        // The three event types arrive in exactly this order.
        assertEquals(Arrays.asList(107, 109, 112), events.types());
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The token kept in memory matches the one stored for the app.
        assertEquals(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, CommonUtils.getLoginToken(app));
        assertTrue(CommonUtils.isHaveLogin(app));
    }

    @Test
    public void staleAccessTokenIsRefreshedBeforeLogin() {
        Events events = listen();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-2");
        // The first event carries WeChat's token info; its access token is replaced and the
        // message is posted again to a fresh login screen, which still finishes and saves a login.
        waitUntil("WeChat's token", () -> !events.got.isEmpty());
        EventMessage tokenMessage = events.got.get(0);
        ((WXTokenInfoBean) tokenMessage.getContent()).setAccessToken("stale");
        WxLoginActivity screen = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        GlobalEventBus.getBus().post(tokenMessage);
        waitUntil("login screen to close", screen::isFinishing);
        assertTrue(CommonUtils.isHaveLogin(app));
    }

    @Test
    public void deniedAuthShowsToast() {
        Robolectric.buildActivity(WxLoginActivity.class).setup();
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        waitUntil("toast", () -> "微信授权失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedApiLoginShowsServerMessage() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            // Every path returns HTTP 200 whose body holds error code 500 and a message, and the
            // screen shows that message as a toast.
            byte[] body = "{\"code\":500,\"msg\":\"服务器繁忙\",\"api\":\"login\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        // The property is pointed at this server, so the login request gets the error body.
        System.setProperty("petcircle.api.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        try {
            WxLoginActivity screen = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
            weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-3");
            waitUntil("toast", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // After the refusal the screen stays open and no login is saved.
            assertFalse(screen.isFinishing());
            assertFalse(CommonUtils.isHaveLogin(app));
        } finally {
            api.stop(0);
        }
    }

    /** Plays WeChat's app: its auth answer reaches the app's WXEntryActivity. */
    static void weChatAnswers(int errCode, String code) {
        // Only the error code and the auth code are filled in; a denied answer has a null code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Each answer goes to a newly built WXEntryActivity.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    private static Events listen() {
        Events events = new Events();
        GlobalEventBus.getBus().register(events);
        return events;
    }

    /**
     * Keeps every EventMessage received; types() maps them to their message types in arrival
     * order.
     */
    public static class Events {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            got.add(message);
        }

        List<Integer> types() {
            List<Integer> types = new ArrayList<>();
            got.forEach(message -> types.add(message.getMsgType()));
            return types;
        }
    }
}
