package com.soldalix.petcircle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.stub.StubServer;
import com.soldalix.petcircle.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared set-up of the job tests: a fresh stand-in server that the app points at, the start's
 * permissions granted, clean app statics and EventBus, and waiting for the app's asynchronous work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.pointAppAtMe();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        CommonUtils.LAST_LOGIN_TOKEN_CONTENT = "";
        CommonUtils.CUR_LOCATION_PROVINCE = "";
        CommonUtils.CUR_LOCATION_CITY = "";
        CommonUtils.CUR_LOCATION_DISTRICT = "";
    }

    @After
    public void stopServer() throws Exception {
        // runs what is still posted, such as ButterKnife re-enabling clicks after a debounced one
        ShadowLooper.idleMainLooper();
        server.stop();
        // screens of this test that were never destroyed must not receive the next test's events
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper (and waits for the app's worker threads) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Sends one request through the app's presenter and returns statusChange's code and object. */
    protected static Answer request(String api, Consumer<PetCirclePresentImpl> call) {
        Answer answer = new Answer();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        PetCirclePresentImpl presenter = new PetCirclePresentImpl();
        presenter.attachView(new IViewCallback() {
            @Override
            public void statusChange(int code, String interfaceName, Object object) {
                if (CommonUtils.interfaceNameIsSame(api, interfaceName)) {
                    answer.code = code;
                    answer.object = object;
                    done.set(true);
                }
            }

            @Override
            public void showNetworkError(String msg) {
                answer.networkError = msg;
                done.set(true);
            }

            @Override
            public boolean isActive() {
                return true;
            }
        });
        call.accept(presenter);
        waitUntil(api, done::get);
        presenter.detachView();
        return answer;
    }

    /** Logs in as the WeChat user openid through the app's login request and keeps it as the app does. */
    protected static LoginCallbackData.DataBean login(String openid) {
        Answer answer = request("login", p -> p.login(openid, "", openid));
        LoginCallbackData.DataBean data = ((LoginCallbackData) answer.object).getData();
        CommonUtils.saveLoginDataHandler(RuntimeEnvironment.getApplication(), data);
        return data;
    }

    /** Creates a post of the logged-in user through the app's order/create request. */
    protected static void createPost(int type, String name, String address, String cause) {
        Answer answer = request("order/create", p -> p.orderCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, type,
                name, "柯基", "1岁", "公", "上门喂养", 1, 0, 0, "", "13800138000", "wx-" + name,
                address, cause, "按时喂食", 0));
        if (answer.code != 200) {
            fail("order/create failed: " + answer.object);
        }
    }

    /** Clicks a (debounced) view and lets it enable itself again. */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the activity that was started last from the application, as Android would. */
    protected static <T extends Activity> T openNext(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static class Answer {
        public int code;
        public Object object;
        public String networkError;
    }
}
