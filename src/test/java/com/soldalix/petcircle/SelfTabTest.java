/*
 * Exercises the self tab of MainActivity and the pet archive screen it opens, under Robolectric
 * and against the server whose base URL the tests read. Each test logs a user in, sets up posts or
 * an archive through direct requests or the UI, then waits on views until the loaded data shows.
 * Archive fields are filled by setting text, pickers are answered through dialog(), and the saved
 * archive is read back by pet() as one pipe-joined string. opened() takes started intents off the
 * application's queue one at a time, so the order of clicks and opened() calls must match.
 */
package com.soldalix.petcircle;

import static com.soldalix.petcircle.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.petcircle.bean.LoginCallbackData;
import com.soldalix.petcircle.bean.PetArchivesBean;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.view.activity.*;
import com.soldalix.petcircle.view.fragment.SelfFragment;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The self tab and the pet archive it opens. */
public class SelfTabTest extends AppTestBase {
    /**
     * Short aliases for the archive form's three text fields, shared by type() calls and the rule
     * table in archiveFinishChecksRulesInOrder.
     */
    private static final int NAME = et_invitation_release_step1_petName;
    private static final int BREED = et_invitation_release_step1_petBreed;
    private static final int INTRO = et_invitation_release_step1_petFeatureContent;

    @Test
    public void showsUserWithoutPetAndOpensItsScreens() {
        // The raw login request carries an avatar URL served by the test server, and saving the
        // returned data makes the screens opened next treat this user as logged in.
        Answer answer = request("login", p -> p.login("self-1", server.baseUrl() + "/img/avatar.png", "self-1"));
        CommonUtils.saveLoginDataHandler(RuntimeEnvironment.getApplication(), ((LoginCallbackData) answer.object).getData());
        // Two posts are created, so the post count on the tab reads 2 while the follow count stays
        // 0.
        createPost(1, "a", "b", "c");
        createPost(3, "a", "b", "c");
        View self = openSelfTab();
        assertEquals("self-1", text(self, tv_fragment_self_userName));
        assertEquals("2", text(self, tv_fragment_self_invitationContent));
        assertEquals("0", text(self, tv_fragment_self_attentionContent));
        ImageView avatar = self.findViewById(iv_fragment_self_userHeader);
        // The avatar starts out as the logo, so a different intrinsic width shows the downloaded
        // image has replaced it.
        int logoWidth = avatar.getContext().getDrawable(R.mipmap.ic_pet_circle_logo).getIntrinsicWidth();
        waitUntil("avatar", () -> avatar.getDrawable().getIntrinsicWidth() != logoWidth);
        // A user without a pet sees the create tip, and the pet banner is hidden.
        assertEquals(View.VISIBLE, self.findViewById(tv_fragment_self_createOperationTip).getVisibility());
        assertEquals(View.INVISIBLE, self.findViewById(cb_fragment_self_petIcon).getVisibility());

        RecyclerView menu = self.findViewById(rv_fragment_self_otherItemContent);
        // Menu rows 0, 1 and 2 must start these screens in this order, since each opened() call
        // consumes the next started intent.
        Class<?>[] screens = {SuggestionActivity.class, AboutActivity.class, ShareActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            opened(screens[i]);
        }
        click(self.findViewById(tv_fragment_self_invitationLabel));
        opened(MyInvitationActivity.class);
        // With no pet yet, the add button opens the archive screen with edit mode 0.
        click(self.findViewById(tv_fragment_self_addArchive));
        assertEquals(0, editMode());
    }

    @Test
    public void reloadsOnLoginPostAndArchiveEvents() {
        login("self-3");
        View self = openSelfTab();
        // A new post goes in before each event, so after the code at index i the count reads i +
        // 1: 1, 2, then 3, which proves every one of the three codes made the tab reload.
        int[] codes = {112, 115, 116};
        for (int i = 0; i < codes.length; i++) {
            createPost(1, "a", "b", "c");
            GlobalEventBus.getBus().post(new EventMessage(codes[i]));
            String count = String.valueOf(i + 1);
            waitUntil("reload on " + codes[i], () -> count.equals(text(self, tv_fragment_self_invitationContent)));
        }
    }

    @Test
    public void newArchiveIsSavedAndShownOnSelfTab() {
        String token = login("pet-1").getToken();
        View self = openSelfTab();
        click(self.findViewById(tv_fragment_self_addArchive));
        // The archive screen is built from the exact intent the tab started, so it keeps the
        // create-mode extra.
        ActivityController<MyPetArchiveActivity> controller = Robolectric.buildActivity(MyPetArchiveActivity.class,
                opened(MyPetArchiveActivity.class)).setup();
        MyPetArchiveActivity archive = controller.get();
        type(archive, NAME, "Dou");
        type(archive, BREED, "Corgi");
        type(archive, INTRO, "nice");
        click(archive.findViewById(tv_invitation_release_step1_petSexContent));
        // One wheel set to value 1 picks the gender that shows up fourth in the string checked
        // below.
        dialog("确定", 1);
        click(archive.findViewById(tv_invitation_release_step1_petBirthContent));
        // The date dialog's visible wheels are filled in tree order as year, month and day, giving
        // 2020-03-15.
        dialog("确定", 2020, 3, 15);
        click(archive.findViewById(tv_invitation_release_step1_petGoHomeTimeContent));
        dialog("确定", 2021, 4, 20);
        // Turning the vaccine switch on makes the vaccine field 1, while sterilization stays 0.
        archive.findViewById(cb_invitation_release_step1_isVaccinateSwitch).performClick();
        finish(archive, "宠物档案创建成功");
        // The order follows pet(): name, breed, intro, gender, birth, home, vaccine,
        // sterilization, photos; the string ends in a pipe because the photo list is empty.
        assertEquals("Dou|Corgi|nice|女孩子|2020-03-15|2021-04-20|1|0|", pet(token));
        // The archive screen goes through pause, stop and destroy like a closed screen before the
        // tab is checked for the new pet.
        controller.pause().stop().destroy();
        ViewGroup labels = self.findViewById(rv_fragment_self_labelContent);
        waitUntil("pet labels", () -> labels.getChildCount() > 0 && "Dou".equals(text(labels, tv_user_invitation_petLabel)));
        ViewGroup banner = self.findViewById(cb_fragment_self_petIcon);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, editMode());
        click(self.findViewById(iv_fragment_self_editedBtn));
        assertEquals(1, editMode());
    }

    @Test
    public void editModeLoadsArchiveAndJoinsItsPhotos() throws Exception {
        String token = login("pet-2").getToken();
        // The photo list has an empty entry between two URLs; the grid later counts 3 items, and
        // the saved list keeps only a and b, so the empty entry is dropped.
        String a = server.baseUrl() + "/a.jpg", b = server.baseUrl() + "/b.jpg";
        request("pet/create", p -> p.petCreate(token, "Dou", "Corgi", "2020-01-01", "2020-03-01", "男孩子", 0, 1,
                "nice", a + ",," + b, 0));
        MyPetArchiveActivity archive = Robolectric.buildActivity(MyPetArchiveActivity.class,
                new Intent().putExtra("sendIsEditPetArchives", 1)).setup().get();
        RecyclerView grid = archive.findViewById(rv_invitation_release_step1_petIconContent);
        waitUntil("pet", () -> grid.getAdapter().getItemCount() == 3);
        assertEquals("男孩子", text(grid.getRootView(), tv_invitation_release_step1_petSexContent));
        // Tapping grid position 0 opens a chooser, and its album button starts the Matisse picker.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog("相册");
        Intent toPicker = opened(MatisseActivity.class);
        File jpeg = new File(archive.getCacheDir(), "pet.jpg");
        // A real 16×16 JPEG in the cache directory gives the upload a file that can be decoded.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The picker's result comes back as if the user had picked that one file path.
        shadowOf(archive).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(jpeg.getPath()))));
        // The upload adds a fourth grid item, and a further tap at position 0 is then refused with
        // the limit toast.
        waitUntil("photo upload", () -> grid.getAdapter().getItemCount() == 4);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("最多只能上传3张宠物照片", ShadowToast.getTextOfLatestToast());

        type(archive, NAME, "Dou2");
        finish(archive, "宠物档案修改成功");
        String pet = pet(token);
        // The uploaded file comes back as a server URL named with hex digits and dashes, joined
        // after a and b; the pipes are escaped because the pattern is a regex.
        assertTrue(pet, pet.matches("Dou2\\|Corgi\\|nice\\|男孩子\\|2020-01-01\\|2020-03-01\\|0\\|1\\|"
                + a + "," + b + "," + server.baseUrl() + "/[-0-9a-f]+\\.jpg"));
    }

    @Test
    public void archiveFinishChecksRulesInOrder() {
        login("pet-3");
        MyPetArchiveActivity archive = Robolectric.buildActivity(MyPetArchiveActivity.class).setup().get();
        // Each step changes one field and taps finish, and the toast names the first rule that
        // still fails. For example, a 21-character name is too long, while 20 characters pass, so
        // the next toast asks for the breed; breed allows 10 and rejects 11. Earlier fields keep
        // their text, so the checks go on in order down to gender.
        Object[][] steps = {{NAME, "", "请输入宠物名称"}, {NAME, chars(21), "宠物名称过长，请重新输入!"},
                {NAME, chars(20), "请输入宠物品种"}, {BREED, chars(11), "宠物品种名称过长，请重新输入!"},
                {BREED, chars(10), "请输入宠物简介"}, {INTRO, "nice", "请选择宠物性别"}};
        for (Object[] step : steps) {
            type(archive, (Integer) step[0], (String) step[1]);
            archive.findViewById(tv_pet_archive_finishBtn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // Robolectric keeps the latest dialog across the whole test, so null means none of the six
        // taps showed one.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());
    }

    private static View openSelfTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(rb_main_bottom_tab_self));
        // The fragment is found by its class name used as tag, and the wait on a non-empty user
        // name shows its data has loaded.
        View self = main.getSupportFragmentManager().findFragmentByTag(SelfFragment.class.getName()).getView();
        waitUntil("my", () -> !text(self, tv_fragment_self_userName).isEmpty());
        return self;
    }



    private static Intent opened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts; with nothing started it returns null and the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int editMode() {
        // The default -1 tells a missing extra apart from modes 0 and 1.
        return opened(MyPetArchiveActivity.class).getIntExtra("sendIsEditPetArchives", -1);
    }

    /**
     * Text is set directly, with no key events, which is enough for the screen to read the field
     * on finish.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String chars(int count) {
        return String.join("", Collections.nCopies(count, "a"));
    }

    /**
     * On success the screen finishes itself, so the wait ends once it is finishing, and the toast
     * is checked after that.
     */
    private static void finish(MyPetArchiveActivity archive, String toast) {
        archive.findViewById(tv_pet_archive_finishBtn).performClick();
        waitUntil("pet/create", archive::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Sets the shown dialog's wheels and clicks its button. */
    private static void dialog(String button, int... wheels) {
        // Idling the main looper first lets a dialog whose showing was only posted actually
        // appear.
        ShadowLooper.idleMainLooper();
        List<View> views = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // Only visible pickers take values, in tree order, so wheels needs at least one value per
        // visible picker; extra values are ignored.
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
                ((NumberPicker) view).setValue(wheels[wheel++]);
            }
        }
        // Every TextView whose text equals the label is clicked, not only the first one found.
        for (View view : views) {
            if (view instanceof TextView && button.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    /**
     * Collects views depth-first, each parent before its children, into the list it was given and
     * returns.
     */
    private static List<View> views(View view, List<View> views) {
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), views);
        }
        return views;
    }

    private static String pet(String token) {
        PetArchivesBean.DataBean.InfoBean pet = ((PetArchivesBean) request("pet", p -> p.pet(token)).object).getData().getInfo();
        // The ints are turned into strings with "" + so that all nine fields can be joined in a
        // fixed order.
        return String.join("|", pet.getName(), pet.getBreed(), pet.getIntro(), pet.getGender(), pet.getBirth(),
                pet.getHome(), "" + pet.getIs_vaccine(), "" + pet.getIs_sterilization(), pet.getPhotos());
    }
}
