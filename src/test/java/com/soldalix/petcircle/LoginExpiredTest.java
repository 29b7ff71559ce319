/*
 * Logs a user in, invalidates that token on the server through logout, then opens the main screen
 * so its request is refused. The test waits for the saved login to be cleared and checks that the
 * next screen is the WeChat login, flagged as a re-login. It answers that screen with success and
 * expects it to finish with a login saved.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.activity.WxLoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A token the API no longer accepts sends the user to log in again, and back. */
public class LoginExpiredTest extends AppTestBase {

    @Test
    public void rejectedTokenLeadsToReLoginThatReturns() {
        Context app = RuntimeEnvironment.getApplication();
        String token = login("wx-expiring").getToken();
        // The token is still saved on the device, which is what makes it stale for the next
        // request.
        request("logout", p -> p.logout(token));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("saved login to be cleared", () -> !CommonUtils.isHaveLogin(app));
        WxLoginActivity screen = openNext(WxLoginActivity.class);
        assertEquals(1, screen.getIntent().getIntExtra("sendIsReLogin", 0));
        WxLoginTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-again");
        waitUntil("login screen to close", screen::isFinishing);
        assertTrue(CommonUtils.isHaveLogin(app));
        // Null here means the re-login returns to the screen already open instead of starting a
        // new one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
