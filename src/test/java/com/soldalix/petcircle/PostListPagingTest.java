/*
 * Seeds eleven posts by one user, then drives three lists through the same paging steps: the home
 * recommend tab, the home city tab and my posts. checkPaging waits on adapter counts and fakes a
 * finger drag past the end to load the next page. It counts toasts to prove the no-more-data state
 * holds, and calls the refresh listener directly to start over. Finally it stops the server to see
 * the refresh indicator clear on failure. Each case hands it a SwipeRefreshLayout whose second
 * child is the list.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.activity.MyInvitationActivity;
import com.soldalix.petcircle.view.fragment.HomeCityFragment;
import com.soldalix.petcircle.view.fragment.HomeRecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * My posts, and the paging the three post lists share (pages of 10): page 1 replaces the rows, a later
 * page is appended, an empty later page says so once and stops loading until a pull to refresh.
 */
public class PostListPagingTest extends AppTestBase {

    @Before
    public void elevenPostsInHangzhou() {
        login("wx-pages");
        for (int i = 0; i < 11; i++) {
            // Types cycle 1, 2, 3 through i % 3; the current city is set to match the posts' city
            // so the city tab can list them.
            createPost(1 + i % 3, "pet" + i, "浙江省杭州市西湖区", "cause" + i);
        }
        CommonUtils.CUR_LOCATION_CITY = "杭州市";
    }

    @Test
    public void myPostsListOwnPostsAndOpenThem() {
        // A post by another user is added, then the seeding user logs back in, so my posts must
        // show only that user's own posts, 10 on the first page.
        login("wx-other");
        createPost(1, "别人的", "浙江省杭州市西湖区", "不是我的");
        login("wx-pages");
        MyInvitationActivity mine = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_my_invitation_content);
        rows(list, 10);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("wx-pages", text(row, R.id.tv_home_sub_rv_userName));
        row.performClick();
        HomeFragmentTest.assertOpened(mine, 2, 11);
    }

    @Test
    public void recommendTabPages() throws Exception {
        checkPaging(homeTab(0, HomeRecommendFragment.class));
    }

    @Test
    public void cityTabPages() throws Exception {
        checkPaging(homeTab(1, HomeCityFragment.class));
    }

    @Test
    public void myPostsPage() throws Exception {
        checkPaging(Robolectric.buildActivity(MyInvitationActivity.class).setup().get()
                .findViewById(R.id.srl_my_invitation_content_layout));
    }

    private static SwipeRefreshLayout homeTab(int tab, Class<?> page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_fragment_home_topBar)).getTabAt(tab).view.performClick();
        ShadowLooper.idleMainLooper();
        // The fragment's root view is its SwipeRefreshLayout, found by the class-name tag used for
        // the fragment.
        return (SwipeRefreshLayout) main.getSupportFragmentManager().findFragmentByTag(page.getName()).getView();
    }

    private void checkPaging(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout adds its own spinner view as its first child, so the list inflated
        // into it is child 1.
        RecyclerView list = (RecyclerView) refresh.getChildAt(1);
        rows(list, 10);
        scrollToEnd(list);
        rows(list, 11);
        scrollToEnd(list);
        waitUntil("no more data", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count is taken after the first no-more toast; a further scroll must not raise
        // it, which shows loading stopped instead of asking again.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        // A real sleep gives a stray request time to come back before the looper is idled, since
        // waiting on a condition cannot prove that something does not happen.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(11, list.getAdapter().getItemCount());

        // A refresh resets paging: page 1 replaces the 11 rows with 10, and scrolling loads the
        // 11th again.
        pull(refresh);
        rows(list, 10);
        scrollToEnd(list);
        rows(list, 11);

        // With the server gone the refresh fails; the spinner is turned on here so the wait shows
        // that the failure path turns it off.
        server.stop();
        refresh.setRefreshing(true);
        pull(refresh);
        waitUntil("network error", () -> !refresh.isRefreshing());
    }

    private static void rows(RecyclerView list, int count) {
        waitUntil(count + " rows", () -> list.getAdapter().getItemCount() == count);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumps to the last row, then sends DOWN, three MOVEs and UP, 100 ms and 50 px apart,
        // which delivers a drag past the end that a jump alone does not.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 100, action, 100, 300 - i * 50, 0));
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** A pull ends in a view animation that Robolectric never ends, so the test calls the listener it would call. */
    private static void pull(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        // getDeclaredField throws if the library names this private field differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
