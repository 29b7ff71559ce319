/*
 * Checks the main screen's bottom bar. The home and self tabs toggle which fragment is visible and
 * whether the status bar asks for light-background icons. The add tab opens a type dialog whose
 * three choices each close it and start the release screen. assertTab looks fragments up by their
 * class names as tags, so it depends on the activity adding them under those tags.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.soldalix.petcircle.view.activity.InvitationReleaseActivity;
import com.soldalix.petcircle.view.activity.MainActivity;
import com.soldalix.petcircle.view.custom.InvitationTypeDialog;
import com.soldalix.petcircle.view.fragment.HomeFragment;
import com.soldalix.petcircle.view.fragment.SelfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The bottom tabs swap home and self, "+" offers the post types and each opens the release screen. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwapFragmentsAndPlusOpensReleaseByType() {
        login("wx-main");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(main, true);
        click(main.findViewById(R.id.rb_main_bottom_tab_self));
        assertTab(main, false);
        click(main.findViewById(R.id.rb_main_bottom_tab_home));
        assertTab(main, true);

        int[] typeViews = {R.id.tv_invitation_type_foster, R.id.tv_invitation_type_adopt, R.id.tv_invitation_type_board};
        // Types run from 1 to 3 and map to typeViews by type - 1; each pass reopens the dialog
        // because choosing a type closes it.
        for (int type = 1; type <= 3; type++) {
            click(main.findViewById(R.id.rb_main_bottom_tab_add));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof InvitationTypeDialog && dialog.isShowing());
            click(dialog.findViewById(typeViews[type - 1]));
            assertFalse(dialog.isShowing());
            IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(InvitationReleaseActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(type, next.intent.getIntExtra("sendReleaseType", 0));
            // Only the third type is started for a result, with request code 201; a plain
            // startActivity is recorded with -1.
            assertEquals(type == 3 ? 201 : -1, next.requestCode);
        }
    }


    private static void assertTab(MainActivity main, boolean home) {
        Fragment homeFragment = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Fragment selfFragment = main.getSupportFragmentManager().findFragmentByTag(SelfFragment.class.getName());
        assertEquals(home, homeFragment.isVisible());
        // The self fragment may not exist until the self tab is first chosen, so a null fragment
        // counts as not visible.
        assertEquals(!home, selfFragment != null && selfFragment.isVisible());
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(home, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
