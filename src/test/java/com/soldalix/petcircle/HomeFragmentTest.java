/*
 * Robolectric tests of MainActivity's home feed against the per-test server. The first test
 * creates posts through the presenter, reads the recommend and city tab lists, opens detail
 * screens and checks that event types 112, 115, 117 and 119 reload the list. The other two tests
 * give the location manager a last known fix and check the reverse-geocode result stored in
 * CommonUtils, along with its error paths.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soldalix.petcircle.bean.AMapWebCallbackData;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.view.activity.InvitationSearchActivity;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.activity.UserInvitationActivity;
import com.soldalix.petcircle.view.fragment.HomeCityFragment;
import com.soldalix.petcircle.view.fragment.HomeRecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home feed's two tabs and the place found from the last known location. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * The tall screen lets all three feed rows be laid out; findViewHolderForAdapterPosition
     * returns null for rows that are not.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void feedTabsListPostsOpenThemAndReloadOnEvents() {
        login("wx-home");
        // The server is new for each test, so these three posts get ids 1, 2 and 3 in creation
        // order, which assertOpened checks below.
        createPost(1, "豆豆", "广东省广州市天河区", "出差一周");
        String photo = server.baseUrl() + "/img/avatar.png";
        request("order/create", p -> p.orderCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 2, "花花", "", "", "", "",
                0, 0, 0, photo + "," + photo + "," + photo, "", "", "浙江省杭州市西湖区", "搬家", "", 0));
        createPost(3, "咪咪", "浙江省杭州市西湖区", "回老家");
        // Viewing post 3 once makes its reader count 1 in the feed.
        request("order/show", p -> p.orderShow(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 3));
        // This makes the city tab list the two Hangzhou posts, 花花 and 咪咪, but not 豆豆 in Guangzhou.
        CommonUtils.CUR_LOCATION_CITY = "杭州市";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_fragment_home_topBar);
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "推荐" : "同城", text(tabs.getTabAt(i).getCustomView(), R.id.tv_item_fragment_home_tab_name));
        }

        // Rows come newest first: row 0 is post 3 (咪咪), row 1 post 2 and row 2 post 1, and the
        // location column shows only the city part of the address.
        RecyclerView list = list(main, HomeRecommendFragment.class, 3);
        View row = row(list, 0);
        assertEquals("wx-home", text(row, R.id.tv_home_sub_rv_userName));
        assertTrue(text(row, R.id.tv_home_sub_rv_sendTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("杭州市", text(row, R.id.tv_home_sub_rv_locationContent));
        assertEquals("回老家", text(row, R.id.tv_home_sub_rv_statusContent));
        assertEquals("1", text(row, R.id.tv_home_sub_rv_readerNumber));
        assertEquals("0", text(row, R.id.tv_home_sub_rv_commentNumber));
        String[] labels = {"#求上门喂养#", "#求领养#", "#求寄养#"};
        // Posts created with no photos still show one grid cell.
        int[] photos = {1, 3, 1};
        for (int i = 0; i < 3; i++) {
            RecyclerView photoGrid = row(list, i).findViewById(R.id.rv_home_sub_rv_petIconContent);
            assertEquals(photos[i], photoGrid.getAdapter().getItemCount());
            assertEquals(labels[i], text(row(list, i), R.id.tv_home_sub_rv_statusLabel));
        }
        // Clicking the whole row opens the detail screen with the type and id of post 3; the photo
        // overlay on row 1 does the same for post 2.
        row.performClick();
        assertOpened(main, 3, 3);
        row(list, 1).findViewById(R.id.view_home_sub_rv_petIcon_OverView).performClick();
        assertOpened(main, 2, 2);

        // Each event is posted after a new post exists, so the recommend list grows to 4, 5, 6 and
        // 7 rows only if that event triggers a reload.
        int[] reloadEvents = {112, 115, 117, 119};
        for (int i = 0; i < reloadEvents.length; i++) {
            createPost(1, "event" + i, "广东省广州市天河区", "reload");
            GlobalEventBus.getBus().post(new EventMessage(reloadEvents[i]));
            list(main, HomeRecommendFragment.class, 4 + i);
        }

        // The four reload posts are in Guangzhou, so the city tab still holds 2 rows.
        tabs.getTabAt(1).view.performClick();
        list(main, HomeCityFragment.class, 2);

        main.findViewById(R.id.tv_fragment_home_searchTip).performClick();
        assertEquals(InvitationSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastKnownLocationSetsCurrentPlace() {
        openHomeAt(120.13, 30.26);
        // The reverse-geocode request is asynchronous, so the test waits for the city before
        // reading province and district.
        waitUntil("regeo", () -> "杭州市".equals(CommonUtils.CUR_LOCATION_CITY));
        assertEquals("浙江省", CommonUtils.CUR_LOCATION_PROVINCE);
        assertEquals("西湖区", CommonUtils.CUR_LOCATION_DISTRICT);
    }

    @Test
    public void regeoFailureShowsInfoAndMunicipalityHasNoCity() {
        // Longitude 200 is out of range: the INVALID_PARAMS info is shown as a toast and the
        // province stays empty.
        openHomeAt(200, 30.26);
        waitUntil("regeo failure", () -> "INVALID_PARAMS".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", CommonUtils.CUR_LOCATION_PROVINCE);

        // For a Beijing location the province is 北京市 and the city comes back empty.
        Answer beijing = request("regeo", p -> p.regeo("116.44,39.92"));
        AMapWebCallbackData.RegeocodeBean place = ((AMapWebCallbackData) beijing.object).getRegeocode();
        assertEquals(200, beijing.code);
        assertEquals("北京市", place.getAddressComponent().getProvince());
        assertEquals("", place.getAddressComponent().getCity());

        // Port 1 on localhost refuses the connection, so the presenter reports
        // Network_requestException through showNetworkError instead of statusChange.
        System.setProperty("petcircle.amap.url", "http://127.0.0.1:1");
        assertEquals(UiUtils.getString(R.string.Network_requestException),
                request("regeo", p -> p.regeo("120.13,30.26")).networkError);
    }

    /**
     * Logs in, gives GPS a last known fix, then starts MainActivity, which uses that fix to
     * request the place.
     */
    private void openHomeAt(double longitude, double latitude) {
        login("wx-place");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Idles first so the fragment's views exist, waits until the adapter holds the expected count,
     * then idles again so the new rows are laid out before row reads them; each fragment is looked
     * up with its class name as the tag.
     */
    private static RecyclerView list(MainActivity main, Class<?> page, int rows) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(page.getName())
                .getView().findViewById(R.id.rv_home_invitationContent);
        waitUntil(page.getSimpleName() + " rows " + rows, () -> list.getAdapter().getItemCount() == rows);
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    static void assertOpened(Activity from, int type, int id) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInvitationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("sendReleaseType", 0));
        assertEquals(id, next.getIntExtra("sendOrderId", 0));
    }
}
