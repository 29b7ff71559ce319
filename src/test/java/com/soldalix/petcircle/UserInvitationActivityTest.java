/*
 * Tests the post detail screen UserInvitationActivity: showing a post, following it, commenting
 * and replying, paging replies, and the delete menu. alicePosts creates a post and keeps its id in
 * postId. Later requests use that id with the token of whoever logged in last, so the login order
 * before each call decides which user acts. open() builds the screen and stores its controller and
 * instance in fields that click, screen and commentRow read, so it must come before them; each
 * open replaces both. screen() idles the looper and then collects every text, and it is used both
 * for assertions and as a wait condition.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.petcircle.bean.HomeInvitationRVBean;
import com.soldalix.petcircle.bean.UserInvitationInfoBean;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.eventbus.EventMessage;
import com.soldalix.petcircle.utils.eventbus.GlobalEventBus;
import com.soldalix.petcircle.view.activity.UserInvitationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A post's detail screen, following it, comments and replies, and its edit/delete menu. */
public class UserInvitationActivityTest extends AppTestBase {
    /**
     * Set by alicePosts and read by every request and by open().
     */
    private int postId;
    /**
     * Replaced on every open(), so it always holds the most recently built screen.
     */
    private ActivityController<UserInvitationActivity> controller;
    private UserInvitationActivity detail;

    /**
     * Records each event type in arrival order once listen() has registered it on the global bus.
     */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            codes.add(message.getMsgType());
        }
    }

    /**
     * Reads the static last-login token, so it follows whichever user logged in most recently.
     */
    private static String token() {
        return CommonUtils.LAST_LOGIN_TOKEN_CONTENT;
    }

    /** alice posts a foster post with two photos. */
    private void alicePosts() {
        login("alice");
        String photo = server.baseUrl() + "/pet.jpg";
        // The same photo URL is joined twice, so the post carries two photos, which the banner
        // later counts.
        request("order/create", p -> p.orderCreate(token(), 1, "豆豆", "柯基", "1岁", "公", "上门喂养", 1, 0, 0,
                photo + "," + photo, "13800138000", "wx-doudou", "浙江省-杭州市-西湖区", "出差一个月", "按时喂食", 0));
        // The first entry of the post list is taken as the post just created, and its id is kept.
        postId = ((HomeInvitationRVBean) request("order/list", p -> p.orderList(token(), 3, 1, 10, "", ""))
                .object).getData().getLists().get(0).getId();
    }

    private UserInvitationInfoBean.DataBean.InfoBean show() {
        return ((UserInvitationInfoBean) request("order/show", p -> p.orderShow(token(), postId)).object)
                .getData().getInfo();
    }

    private void comment(String content, int pid) {
        request("comment", p -> p.comment(token(), postId, content, pid));
    }

    private void open() {
        // The intent carries the release type and the post id that the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInvitationActivity.class)
                .putExtra("sendReleaseType", 1).putExtra("sendOrderId", postId);
        controller = Robolectric.buildActivity(UserInvitationActivity.class, intent).setup();
        detail = controller.get();
        // The post's requirement text shows only after loading, so its presence marks the screen
        // as ready.
        waitUntil("post shown", () -> screen().contains("按时喂食"));
    }

    /** Every text on the screen, once its layout and animations have run. */
    private List<String> screen() {
        // Lets one second of main-looper time run so that layout, animations and loaded results
        // are on screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Any TextView, EditText included, adds its text; ViewGroups are walked depth-first.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
    }

    /**
     * Idles the screen first, then looks inside the first row of the comment list.
     */
    private View commentRow(int id) {
        screen();
        return ((RecyclerView) detail.findViewById(R.id.rv_user_invitation_commentContent)).getChildAt(0).findViewById(id);
    }

    /** Sends a comment and waits for the post to be reloaded. */
    private void send(String text) {
        EditText input = detail.findViewById(R.id.et_comment_sendInput);
        input.setText(text);
        click(R.id.tv_comment_releaseBtn);
        // The send counts as done when the input has been cleared and the latest dialog has
        // closed; this needs a dialog to have been shown, or the call fails on null.
        waitUntil(text, () -> input.length() == 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    private TextView followButton() {
        return detail.findViewById(R.id.tv_user_invitation_attentionBtn);
    }

    /**
     * The right button opens the menu, and the given item is then tapped in it.
     */
    private void openMenuItem(int id) {
        click(R.id.rl_right_btn);
        click(id);
    }

    private Events listen() {
        Events events = new Events();
        GlobalEventBus.getBus().register(events);
        return events;
    }

    @Test
    public void showsPostPhotosLabelsContactsAndCommentsWithReplies() {
        alicePosts();
        login("bob");
        comment("好可爱", 0);
        // The reply targets the first comment by the id the server returned.
        comment("谢谢", show().getComments().get(0).getId());
        open();
        List<String> screen = screen();
        // Texts come from the post, the server's update time, the comment, the reply shown as name
        // and text, and the follow button.
        for (String text : new String[]{"宠物寄养", "求寄养", "柯基", "有疫苗", "alice", show().getUpdated_at(), "杭州市",
                "13800138000", "wx-doudou", "浙江省-杭州市-西湖区", "寄养原因", "出差一个月", "寄养要求", "好可爱",
                "bob: 谢谢", "关注"}) {
            assertTrue(text, screen.contains(text));
        }
        ViewGroup banner = detail.findViewById(R.id.cb_user_invitation_petIcon);
        // The banner's first child is its list, whose adapter holds one item per photo in the
        // post.
        assertEquals(2, ((RecyclerView) banner.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void followsOthersPostAndHidesButtonOnOwnPost() {
        alicePosts();
        open();
        // On the user's own post the follow button is hidden.
        assertEquals(View.INVISIBLE, followButton().getVisibility());
        login("bob");
        open();
        followButton().performClick();
        waitUntil("followed", () -> "已关注".contentEquals(followButton().getText()));
        // The server confirms the follow as well as the button text.
        assertEquals(1, show().getIs_follow());
    }

    @Test
    public void followStateIsReadBackAndNotSentAgain() {
        alicePosts();
        login("bob");
        request("follow", p -> p.follow(token(), postId));
        open();
        assertEquals("已关注", followButton().getText().toString());
        followButton().performClick();
        // The latest dialog is the one from loading; its being closed after the tap shows that no
        // follow request started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, show().getIs_follow());
    }

    @Test
    public void commentNeedsTextAndShowsAfterReload() {
        alicePosts();
        login("bob");
        open();
        click(R.id.tv_user_invitation_commentLabel);
        // Tapping the comment label shows the input group.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_user_invitation_inputComment_group).getVisibility());
        // Sending with empty input only shows a toast.
        click(R.id.tv_comment_releaseBtn);
        assertEquals("请输入要评论内容", ShadowToast.getTextOfLatestToast());
        send("好可爱");
        assertTrue(screen().contains("好可爱"));
    }

    @Test
    public void replyGoesUnderItsCommentAndTargetResetsWhenInputCloses() {
        alicePosts();
        login("bob");
        comment("好可爱", 0);
        login("alice");
        open();
        // The reply label on the first row makes the next send a reply to that comment.
        commentRow(R.id.tv_all_comment_revertLabel).performClick();
        send("谢谢");
        assertTrue(screen().contains("alice: 谢谢"));
        click(R.id.tv_user_invitation_commentLabel);
        send("第二条");
        // Choosing a reply target and then tapping the placeholder closes the input and clears the
        // target, so the third send is a top-level comment.
        commentRow(R.id.tv_all_comment_revertLabel).performClick();
        click(R.id.view_user_invitation_comment_placeHolder);
        click(R.id.tv_user_invitation_commentLabel);
        send("第三条");
        List<UserInvitationInfoBean.DataBean.InfoBean.CommentsBean> comments = show().getComments();
        // Three top-level comments exist, so neither later send became a reply, and the comment at
        // index 2 holds one reply.
        assertEquals(3, comments.size());
        assertEquals(1, comments.get(2).getReplys().size());
    }

    @Test
    public void moreRepliesLoadsNextPagesIntoTheRowUntilEmpty() {
        alicePosts();
        login("bob");
        comment("好可爱", 0);
        int commentId = show().getComments().get(0).getId();
        // Six replies to one comment are more than the row shows at first, so the sixth stays off
        // screen until more are loaded.
        for (int i = 1; i <= 6; i++) {
            comment("回复" + i, commentId);
        }
        open();
        assertFalse(screen().contains("bob: 回复6"));
        commentRow(R.id.tv_all_comment_lockMoreBtn).performClick();
        // A loading dialog covers the screen right after the tap, so the row can't be tapped
        // twice.
        assertTrue("the row can't be tapped again before the page is back", ShadowDialog.getLatestDialog().isShowing());
        waitUntil("sixth reply", () -> screen().contains("bob: 回复6"));
        // After the first extra page the more button stays visible; the next tap returns nothing
        // new, and the button is then hidden.
        assertEquals(View.VISIBLE, commentRow(R.id.tv_all_comment_lockMoreBtn).getVisibility());
        commentRow(R.id.tv_all_comment_lockMoreBtn).performClick();
        waitUntil("more hidden", () -> commentRow(R.id.tv_all_comment_lockMoreBtn).getVisibility() == View.GONE);
    }

    @Test
    public void deleteRemovesOnlyOwnPostClosesAndPosts117() {
        alicePosts();
        login("bob");
        open();
        // Bob opens the delete item on Alice's post, gets the refusal toast, and the screen stays
        // open.
        openMenuItem(R.id.tv_invitation_dialog_cancelBtn);
        waitUntil("refusal", () -> "只能删除自己的帖子".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        login("alice");
        open();
        // Listening starts only after Alice's screen is open, so only events from the delete are
        // recorded.
        Events events = listen();
        openMenuItem(R.id.tv_invitation_dialog_cancelBtn);
        waitUntil("closed", detail::isFinishing);
        controller.destroy();
        // The delete posts exactly one event, code 117.
        assertEquals(Arrays.asList(117), events.codes);
        // Once deleted, the post's show request answers with code 300.
        assertEquals(300, request("order/show", p -> p.orderShow(token(), postId)).code);
    }
}
