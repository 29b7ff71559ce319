/*
 * Checks where WelcomeActivity goes after its permission step. With a saved login it starts
 * MainActivity after a one-second delay and restores the in-memory token; with no saved login it
 * starts the WeChat login screen. When the camera permission is denied, it shows a toast, stays
 * open and starts nothing else.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.activity.WelcomeActivity;
import com.soldalix.petcircle.view.activity.WxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The start screen goes on by the saved login, once its permissions are granted. */
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void savedLoginGoesToMainAfterOneSecond() {
        String token = login("wx-open-1").getToken();
        // The in-memory token is cleared so the later check proves the welcome screen reloaded it
        // from the saved login.
        CommonUtils.LAST_LOGIN_TOKEN_CONTENT = "";
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing has started before the clock moves on, so the jump to main is delayed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Advancing the main looper by one second runs the delayed start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        openNext(MainActivity.class);
        assertEquals(token, CommonUtils.LAST_LOGIN_TOKEN_CONTENT);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void noSavedLoginGoesToWeChatLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        openNext(WxLoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToastAndStays() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first permission the screen asks for is the camera, the only one denied here.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // The result is sent back with request code 124 and a denial, as the system would deliver
        // it.
        welcome.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限请求失败请进入设置界面授权", ShadowToast.getTextOfLatestToast());
        // only the permission request was started: neither login nor main screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The permission request was the only started intent, so the queue is now empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
