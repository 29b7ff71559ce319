/*
 * Drives InvitationReleaseActivity through its views. open builds the screen from an Intent
 * carrying a type or edit data, and input and pick fill text fields and wheel dialogs. submitToast
 * walks back to step one and forward through the preview to submit, because the rules are checked
 * on submit. confirm waits for the screen to finish, then checks the toast and the single EventBus
 * type recorded by onEvent. Posts are read back with myPosts, and addPhotos answers the photo
 * picker with JPEGs written to app storage.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.petcircle.bean.HomeInvitationRVBean.DataBean.ListsBean;
import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.UiUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.view.activity.InvitationReleaseActivity;
import com.soldalix.petcircle.view.activity.UserInvitationActivity;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** Creating and editing a post on the four-step release screen. */
public class InvitationReleaseActivityTest extends AppTestBase {
    /**
     * View ids of the release screen's fields and buttons, grouped by step; AGE, SEX, BOARD and
     * ADDRESS open picker dialogs rather than taking typed text.
     */
    private static final int NAME = R.id.et_invitation_release_step1_petName;
    private static final int BREED = R.id.et_invitation_release_step1_petBreed;
    private static final int AGE = R.id.tv_invitation_release_step1_petAgeContent;
    private static final int SEX = R.id.tv_invitation_release_step1_petSexContent;
    private static final int BOARD = R.id.tv_invitation_release_step1_boardMethodContent;
    private static final int PHONE = R.id.et_invitation_release_step2_masterPhone;
    private static final int WECHAT = R.id.et_invitation_release_step2_masterWeChat;
    private static final int ADDRESS = R.id.tv_invitation_release_step2_addressContent;
    private static final int CAUSE = R.id.et_invitation_release_step3_causeContent;
    private static final int REQUIRE = R.id.et_invitation_release_step3_requireContent;
    private static final int NEXT = R.id.tv_invitation_release_next_step;
    private static final int PRE = R.id.tv_invitation_release_pre_step;
    private static final int GRID = R.id.rv_invitation_release_step1_petIconContent;

    /**
     * Set by open for the screen under test; confirm uses it to pause, stop and destroy that
     * screen.
     */
    private ActivityController<InvitationReleaseActivity> controller;
    private Activity screen;
    /**
     * Message types received while this test is registered on the default EventBus, which happens
     * only in confirm; AppTestBase drops the bus instance after each test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getMsgType());
    }

    @Test
    public void releasesHomeFeedingPostWithPhoto() throws Exception {
        login("wx-rel");
        // The current place fills the step-2 address as province, city and district joined with
        // dashes.
        CommonUtils.CUR_LOCATION_PROVINCE = "浙江省";
        CommonUtils.CUR_LOCATION_CITY = "杭州市";
        CommonUtils.CUR_LOCATION_DISTRICT = "西湖区";
        open(3);
        input(NAME, "豆豆", BREED, "柯基");
        // Cancel leaves the age placeholder 年龄; confirming wheel position 2 afterwards sets the
        // age that the preview shows as 一年.
        pick(AGE, "取消", 2);
        assertEquals("年龄", text(AGE));
        pick(AGE, "确定", 2);
        // Position 1 gives 女孩子 for sex and 场所喂养 for the boarding method.
        pick(SEX, "确定", 1);
        pick(BOARD, "确定", 1);
        ((CheckBox) screen.findViewById(R.id.cb_invitation_release_step1_isVaccinateSwitch)).setChecked(true);
        // Three free slots, filled with one photo 40 px wide.
        addPhotos(3, 40);
        click(NEXT);
        assertEquals("浙江省-杭州市-西湖区", text(ADDRESS));
        input(PHONE, "13800138000", WECHAT, "wx-dd");
        click(NEXT);
        input(CAUSE, "出差", REQUIRE, "喂两次");
        // The third NEXT opens the preview; 没绝育 and 免费 in its labels come from settings left at
        // their defaults.
        click(NEXT);

        assertEquals(1, rows((RecyclerView) ((ViewGroup) screen.findViewById(R.id.cb_user_invitation_petIcon)).getChildAt(0)));
        assertEquals("[求上门喂养, 豆豆, 一年, 柯基, 女孩子, 场所喂养, 有疫苗, 没绝育, 免费]",
                texts(R.id.rv_user_invitation_petLabel).toString());
        assertEquals("[发布详情, 发布人, wx-rel, 时间, " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                        + ", 城市, 杭州市][联系方式, 电话, 13800138000, 微信, wx-dd, 地址, 浙江省-杭州市-西湖区]出差喂两次",
                texts(R.id.include_user_invitation_subLayout1).toString()
                        + texts(R.id.include_user_invitation_subLayout2)
                        + text(R.id.tv_send_receive_cause_sendCauseContent) + text(R.id.tv_send_receive_cause_receiveRequireContent));
        // One step back shows the button reading 预览 on step three; then NEXT reaches the preview
        // and the second NEXT submits.
        click(PRE);
        assertEquals("预览", text(NEXT));
        click(NEXT);
        click(NEXT);
        confirm("帖子发布成功", 115);
        ListsBean post = myPosts().get(0);
        assertEquals("出差", post.getCause());
        // The saved photo URL serves the uploaded JPEG, so a width of 40 shows that this photo was
        // uploaded and linked.
        assertEquals(40, ImageIO.read(new URL(post.getPhotos())).getWidth());
    }

    @Test
    public void typeSetsTitleAndRows() {
        String[] titles = {"宠物寄养", "宠物领养", "宠物上门喂养"};
        // Type 2 is opened last, so the checks after the loop run on the adoption screen, which
        // hides the name row and labels age as a requirement.
        for (int type : new int[]{1, 3, 2}) {
            open(type);
            assertEquals(titles[type - 1], text(R.id.actv_title_content));
            assertEquals(type != 2, screen.findViewById(NAME).isShown());
            assertEquals(type == 3, screen.findViewById(BOARD).isShown());
        }
        assertEquals("宠物年龄要求", text(R.id.tv_invitation_release_step1_petAgeLabel));
        // With no name field, breed is the first rule to fail.
        assertEquals("请输入宠物品种", submitToast());
    }

    @Test
    public void confirmChecksRulesInOrder() {
        login("wx-rules");
        open(1);
        String name20 = "名字名字名字名字名字名字名字名字名字名字";
        // Each row holds the toast expected now and the field change that moves the next submit on
        // by one rule. A 21-character name is too long and 20 pass, and breed allows 10 characters
        // but not 11. A number starting 128 is rejected and one starting 199 accepted, and WeChat
        // allows 30 characters but not 31. An Integer value means pick wheel position 0.
        Object[][] steps = {
                {"请输入宠物名字", NAME, name20 + "长"},
                {"您输入的宠物名字过长,请重新输入！", NAME, name20},
                {"请输入宠物品种", BREED, "柯基柯基柯基柯基柯基柯"},
                {"您输入的宠物品种名称过长,请重新输入！", BREED, "柯基柯基柯基柯基柯基"},
                {"请选择宠物年龄", AGE, 0},
                {"请选择宠物性别", SEX, 0},
                {"请输入主人手机号码", PHONE, "12800138000"},
                {"您输入的手机号不正确,请重新输入！", PHONE, "19900138000"},
                {"请输入主人微信号码", WECHAT, "w234567890123456789012345678901"},
                {"您输入的微信名称过长,请重新输入！", WECHAT, "w23456789012345678901234567890"},
                {"请输入寄养原因", CAUSE, "搬家"},
                {"请输入寄养要求", REQUIRE, "爱狗"},
        };
        for (Object[] step : steps) {
            assertEquals(step[0], submitToast());
            if (step[2] instanceof String) {
                input(step[1], step[2]);
            } else {
                pick((Integer) step[1], "确定", 0);
            }
        }
        // With all rules met, this submit sends order/create.
        submitToast();
        confirm("帖子发布成功", 115);
    }

    @Test
    public void photoGridAndUrlsStayAlignedAcrossBatchesAndDelete() throws Exception {
        login("wx-photo");
        open(2);
        RecyclerView grid = screen.findViewById(GRID);
        // Photo 10 fills one of the three slots and photos 20 and 30 fill the other two, so the
        // grid holds three photos after the add tile at position 0.
        addPhotos(3, 10);
        addPhotos(2, 20, 30);
        assertEquals(4, rows(grid));
        // With three photos, the add tile only shows the limit toast.
        clickRow(grid, 0);
        assertEquals("最多只能上传3张宠物照片", ShadowToast.getTextOfLatestToast());
        // Position 2 is the 20 px photo, so the saved URLs must keep widths 10 and 30 in that
        // order, which shows the URL list dropped the same entry as the grid.
        child(grid, 2).findViewById(R.id.iv_item_restroom_pic_deleteBtn).performClick();
        assertEquals(3, rows(grid));
        pick(AGE, "确定", 0);
        pick(SEX, "确定", 0);
        input(BREED, "柯基", PHONE, "13800138000", WECHAT, "wx", CAUSE, "搬家", REQUIRE, "爱狗");
        submitToast();
        confirm("帖子发布成功", 115);
        List<Integer> widths = new ArrayList<>();
        for (String url : myPosts().get(0).getPhotos().split(",")) {
            widths.add(ImageIO.read(new URL(url)).getWidth());
        }
        assertEquals(Arrays.asList(10, 30), widths);
    }

    @Test
    public void failedUploadShowsToastAndLaterBatchStillShows() throws Exception {
        login("wx-fail");
        open(1);
        // Kept so that the upload host can be restored after port 1 makes the first batch fail.
        String qiniu = System.getProperty("petcircle.qiniu.url");
        System.setProperty("petcircle.qiniu.url", "http://127.0.0.1:1");
        addPhotos(3, 10);
        // A failed upload adds no row, so only the add tile remains.
        assertEquals(1, rows(screen.findViewById(GRID)));
        System.setProperty("petcircle.qiniu.url", qiniu);
        // Reset so that the next wait in addPhotos cannot match the earlier failure toast and has
        // to see the new row.
        ShadowToast.reset();
        // Still three free slots, since the failed photo took none.
        addPhotos(3, 20);
        assertEquals(2, rows(screen.findViewById(GRID)));
    }

    @Test
    public void editWithEveryPhotoDeletedSavesNoPhotos() {
        login("wx-edit-photos");
        String photos = server.baseUrl() + "/a.jpg," + server.baseUrl() + "/b.jpg";
        request("order/create", p -> p.orderCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 1, "豆豆", "柯基", "1岁", "公",
                "上门喂养", 1, 0, 0, photos, "13800138000", "wx-dd", "浙江省杭州市西湖区", "出差", "喂食", 0));
        int id = myPosts().get(0).getId();
        // The edit data is the info object from order/show, passed as sendInvitationEditData.
        open(new Intent().putExtra("sendInvitationEditData", ((UserInvitationInfoBean) request("order/show",
                p -> p.orderShow(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, id)).object).getData().getInfo()));
        RecyclerView grid = screen.findViewById(GRID);
        // Deletes position 2 before position 1 so each index is still valid after the one above it
        // is removed; the add tile at 0 stays.
        for (int photo = 2; photo > 0; photo--) {
            child(grid, photo).findViewById(R.id.iv_item_restroom_pic_deleteBtn).performClick();
        }
        assertEquals(1, rows(grid));
        submitToast();
        confirm("帖子修改成功", 118);
        // Deleting every photo saves an empty photos string rather than the old URLs.
        assertEquals("", myPosts().get(0).getPhotos());
    }

    @Test
    public void provincePickerListsComeFromJson() {
        open(1);
        click(ADDRESS);
        List<NumberPicker> wheels = find(dialog(), NumberPicker.class);
        // The first province's city wheel holds only 北京市.
        assertEquals("[北京市, 广东省, 浙江省, 四川省][北京市]", values(wheels.get(0)) + values(wheels.get(1)));
        // Selects province 1, city 1 and district 2; the chosen address joins the three names
        // without dashes.
        pick(ADDRESS, "确定", 1, 1, 2);
        // The wheels found before pick show the new lists, so the reopened dialog reuses the same
        // pickers.
        assertEquals("[广州市, 深圳市, 珠海市][南山区, 福田区, 罗湖区]", values(wheels.get(1)) + values(wheels.get(2)));
        assertEquals("广东省深圳市罗湖区", text(ADDRESS));
    }

    @Test
    public void editFromDetailFillsSavesReloadsItAndClosingPosts119() {
        login("wx-edit");
        String photos = server.baseUrl() + "/a.jpg," + server.baseUrl() + "/b.jpg";
        // A type 3 post with the flags 1, 0, 1 and two photo URLs, which the edit form must
        // reproduce.
        request("order/create", p -> p.orderCreate(CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 3, "豆豆", "柯基", "半年",
                "男孩子", "场所喂养", 1, 0, 1, photos, "13800138000", "wx-dd",
                "浙江省杭州市西湖区", "出差", "喂食", 0));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), UserInvitationActivity.class)
                .putExtra("sendReleaseType", 3).putExtra("sendOrderId", myPosts().get(0).getId());
        ActivityController<UserInvitationActivity> shownController =
                Robolectric.buildActivity(UserInvitationActivity.class, detail).setup();
        UserInvitationActivity shown = shownController.get();
        TextView shownCause = shown.findViewById(R.id.tv_send_receive_cause_sendCauseContent);
        // The detail screen loads asynchronously; a filled cause text marks order/show as done.
        waitUntil("order/show", () -> shownCause.getText().length() > 0);
        // The right-hand button opens a dialog whose edit button starts the release screen with
        // the post's data.
        shown.findViewById(R.id.rl_right_btn).performClick();
        shown.findViewById(R.id.tv_invitation_dialog_editBtn).performClick();
        open(shadowOf(shown).getNextStartedActivity());

        StringBuilder fields = new StringBuilder();
        for (int id : new int[]{NAME, BREED, AGE, SEX, BOARD, PHONE, WECHAT, ADDRESS, CAUSE, REQUIRE}) {
            fields.append(text(id)).append(' ');
        }
        // Checkbox states in layout order, expected to read 101 to match the flags sent at
        // creation.
        for (CheckBox box : find(screen.findViewById(R.id.include_invitation_release_step1Layout), CheckBox.class)) {
            fields.append(box.isChecked() ? 1 : 0);
        }
        assertEquals("豆豆 柯基 半年 男孩子 场所喂养 13800138000 wx-dd 浙江省杭州市西湖区 出差 喂食 101", fields.toString());
        // Two existing photos plus the add tile.
        assertEquals(3, rows(screen.findViewById(GRID)));
        input(CAUSE, "搬家");
        submitToast();
        confirm("帖子修改成功", 118);
        List<ListsBean> posts = myPosts();
        // Still one post: editing changes the cause in place and keeps the photo URLs.
        assertEquals("1 搬家 " + photos, posts.size() + " " + posts.get(0).getCause() + " " + posts.get(0).getPhotos());
        // The detail screen, still open, reloads after the edit and shows the new cause.
        waitUntil("detail reloaded", () -> "搬家".contentEquals(shownCause.getText()));
        shownController.destroy();
        // 118 comes from the release screen's teardown in confirm and 119 from destroying the
        // detail screen, in that order.
        assertEquals(Arrays.asList(118, 119), events);
    }

    private void open(int type) {
        open(new Intent().putExtra("sendReleaseType", type));
    }

    /**
     * setClass points any intent, including one that another activity started, at the release
     * screen; setup takes it through create, start and resume.
     */
    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), InvitationReleaseActivity.class);
        controller = Robolectric.buildActivity(InvitationReleaseActivity.class, intent).setup();
        screen = controller.get();
    }

    /** From any step: to the preview, then confirm. */
    private String submitToast() {
        // Three PRE clicks reach step one from any step; the NEXT clicks then go to steps two and
        // three, the preview, and finally submit.
        for (int id : new int[]{PRE, PRE, PRE, NEXT, NEXT, NEXT, NEXT}) {
            click(id);
        }
        // When a rule stops the submit, this is that rule's message.
        return ShadowToast.getTextOfLatestToast();
    }

    private void confirm(String toast, int event) {
        // The screen finishes once order/create succeeds, so its finishing flag marks the answer's
        // arrival.
        waitUntil("order/create", screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Registered only now, so only events posted during or after teardown are recorded, and
        // the list must hold exactly the expected type.
        EventBus.getDefault().register(this);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(event), events);
    }

    /**
     * Tests call this after creating one post for a freshly logged-in user, so index 0 is that
     * post.
     */
    private List<ListsBean> myPosts() {
        return ((HomeInvitationRVBean) request("order/list", p -> p.orderList(
                CommonUtils.LAST_LOGIN_TOKEN_CONTENT, 3, 1, 10, "", "")).object).getData().getLists();
    }

    /** Add tile, 相册, then the picker returns JPEGs of these widths. */
    private void addPhotos(int free, int... widths) throws Exception {
        RecyclerView grid = screen.findViewById(GRID);
        int before = rows(grid);
        // Position 0 of the grid is the add tile, and row 1 of the chooser dialog's list is the
        // album choice.
        clickRow(grid, 0);
        clickRow(find(dialog(), RecyclerView.class).get(0), 1);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is limited to the free slots, 3 on an empty grid.
        assertEquals(free, picker.intent.getIntExtra(Matisse.EXTRA_MAX_SELECTABLE, 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int width : widths) {
            File file = new File(screen.getFilesDir(), "pet" + width + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each JPEG is width by 8 pixels, so its width identifies the photo after upload.
                Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        String failed = UiUtils.getString(R.string.Common_Msg_PicUploadFail);
        // Done when the row count changes or the upload-failure toast shows, so a failed batch
        // does not time out.
        waitUntil("photo upload", () -> rows(grid) != before || failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void pick(int id, String button, int... positions) {
        click(id);
        List<NumberPicker> wheels = find(dialog(), NumberPicker.class);
        for (int i = 0; i < positions.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // setValue does not call the change listener, so it is called by hand to let dependent
            // wheels refill as they would after a real scroll.
            wheel.setValue(positions[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, positions[i]);
            }
        }
        // Clicks the dialog text whose label matches, such as 确定 or 取消.
        for (TextView view : find(dialog(), TextView.class)) {
            if (button.equals(view.getText().toString())) {
                view.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String values(NumberPicker wheel) {
        return Arrays.toString(wheel.getDisplayedValues());
    }

    /**
     * Depth-first, root first and children in index order, so wheel and checkbox indices follow
     * the layout.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private List<String> texts(int id) {
        // Idles so that pending preview updates are applied before the texts are read.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (TextView view : find(screen.findViewById(id), TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static View child(RecyclerView list, int position) {
        // Idles first so newly added rows are laid out; without a laid-out row there is no view
        // holder.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        child(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void input(Object... idsAndTexts) {
        // The arguments alternate view id and text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
