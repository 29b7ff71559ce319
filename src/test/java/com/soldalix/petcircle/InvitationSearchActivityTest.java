/*
 * Drives the post search screen. One user creates posts, a second user opens search, and the tests
 * type keywords or tap hot labels, then read back the listed rows. The helpers find the two lists
 * by id and wait until the loading dialog is hidden and the adapter holds an expected count. They
 * flush the main looper before reading row texts. The second test scrolls to load later pages and
 * checks that a new keyword starts again from the first page.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.view.activity.InvitationSearchActivity;
import com.soldalix.petcircle.view.activity.UserInvitationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Searching posts by a typed keyword or a hot label, page by page. */
public class InvitationSearchActivityTest extends AppTestBase {
    private InvitationSearchActivity search;

    /**
     * Logs in before building the activity, so the screen is set up with user b's session and a's
     * posts belong to someone else.
     */
    private void openSearchAsOtherUser() {
        login("b");
        search = Robolectric.buildActivity(InvitationSearchActivity.class).setup().get();
    }

    private EditText keyword() {
        return search.findViewById(R.id.et_invitation_search_inputKeyWord);
    }

    private RecyclerView rows() {
        return search.findViewById(R.id.rv_invitation_search_searchContent);
    }

    /** The texts of one view in each laid-out row of a list. */
    private static List<String> texts(RecyclerView list, int id) {
        // Idling first lets pending layout and adapter updates land, so getChildCount counts the
        // rows really laid out and not the previous state.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<String> causes() {
        return texts(rows(), R.id.tv_home_sub_rv_statusContent);
    }

    private void searchFor(String word, int rows) {
        keyword().setText(word);
        waitForRows(rows);
    }

    private void waitForRows(int rows) {
        // The hidden dialog is checked along with the count, so a count left over from an earlier
        // search cannot pass while a new search is still running.
        waitUntil(rows + " rows", () -> !ShadowDialog.getLatestDialog().isShowing()
                && rows().getAdapter().getItemCount() == rows);
    }

    /** Lets any answer still on its way arrive. */
    private static void settle() {
        // Makes one extra round trip with the last saved login token, then idles the main looper
        // so any callback queued meanwhile runs before rows are read.
        request("my", p -> p.my(CommonUtils.LAST_LOGIN_TOKEN_CONTENT));
        ShadowLooper.idleMainLooper();
    }

    private void scrollToEnd() {
        // Scrolls to the last adapter position and idles five seconds of looper time so the smooth
        // scroll ends and the list can ask for its next page.
        rows().smoothScrollToPosition(rows().getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void keywordOrLabelListsMatchingPostsAndRowOpensDetail() {
        login("a");
        createPost(1, "豆豆", "浙江省-杭州市-西湖区", "出差一个月");
        createPost(2, "花花", "浙江省-杭州市-西湖区", "搬家不能养");
        createPost(3, "球球", "浙江省-杭州市-西湖区", "周末回老家");
        openSearchAsOtherUser();
        // The three hot labels appear in this fixed order; the one at index 1 is tapped below.
        assertEquals(Arrays.asList("我要寄养", "我要领养", "我要送养"),
                texts(search.findViewById(R.id.rv_invitation_search_hotLabel), R.id.tv_user_invitation_petLabel));

        // Typing alone starts the search, with no button pressed; only post 1 matches "豆豆", so one
        // row is expected.
        searchFor("豆豆", 1);
        assertEquals(Arrays.asList("出差一个月"), causes());

        ((RecyclerView) search.findViewById(R.id.rv_invitation_search_hotLabel)).getChildAt(1).performClick();
        // Tapping a label copies its text into the keyword box, which starts the same search as
        // typing.
        assertEquals("我要领养", keyword().getText().toString());
        waitForRows(1);
        // waitForRows(1) could pass on the previous keyword's single row, so the label's own
        // answer is allowed to arrive before the rows are read.
        settle();
        assertEquals(Arrays.asList("搬家不能养"), causes());

        rows().getChildAt(0).performClick();
        TextView cause = openNext(UserInvitationActivity.class).findViewById(R.id.tv_send_receive_cause_sendCauseContent);
        waitUntil("detail", () -> "搬家不能养".contentEquals(cause.getText()));

        // Clearing the keyword empties the list at once without showing the loading dialog.
        keyword().setText("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows().getAdapter().getItemCount());
        search.findViewById(R.id.tv_invitation_search_cancelBtn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void scrollingPagesUntilEmptyAndNewKeywordRestartsAtFirstPage() {
        login("a");
        // Eleven posts match "出差" at 10 rows a page: the first page gives 10, one scroll adds the
        // 11th, and the next scroll gets an empty page.
        for (int i = 0; i < 11; i++) {
            createPost(1, "豆豆" + i, "浙江省-杭州市-西湖区", "出差" + i);
        }
        createPost(2, "花花", "浙江省-杭州市-西湖区", "搬家不能养");
        openSearchAsOtherUser();
        searchFor("出差", 10);
        scrollToEnd();
        waitForRows(11);
        scrollToEnd();
        waitUntil("no-more toast", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows().getAdapter().getItemCount());

        // After two keyword changes, the search for "搬家" must replace the 11 rows with its single
        // match, which holds only if paging restarts at the first page.
        keyword().setText("出");
        searchFor("搬家", 1);
        settle();
        assertEquals(Arrays.asList("搬家不能养"), causes());
    }
}
