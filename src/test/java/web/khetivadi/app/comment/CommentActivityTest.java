/*
 * Exercises CommentActivity for user 1 against the local backend: loading a post with its
 * comments, paging, adding, editing and deleting a comment, refusals, and the result handed back
 * on leaving. Row 0 of the list is the post itself and the later rows are comments, so a row count
 * is the comment count plus one. open records every request URL through the request queue's
 * listener, and assertSecure checks them at the end. send returns only once the send button is
 * enabled again. The backend is stopped after each test.
 */
package web.khetivadi.app.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CommentAdapter;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** Comments, seen by user 1: post 1 is theirs, with two comments by others; post 3 has none. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private ActivityController<CommentActivity> controller;
    private CommentActivity activity;
    private RecyclerView list;
    private final List<String> urls = new CopyOnWriteArrayList<>(); // every request, from any thread

    private void open(String postId, int rows) throws Exception {
        web.khetivadi.app.BackendScreens.start("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("post_id", postId).putExtra("position", 4);
        // Registered before the activity is built so that its first requests are recorded too.
        ApplicationClass.getInstance().getRequestQueue().addRequestEventListener((request, event) -> urls.add(request.getUrl()));
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rvCommentList);
        // rows counts the post row plus the comments of the first page.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private String rowText(int position) {
        // Scrolls first because findViewHolderForAdapterPosition only finds rows that are laid
        // out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((CommentHolder) list.findViewHolderForAdapterPosition(position)).txt_comment.getText().toString();
    }

    private void send(String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_post_comment)).setText(text);
        ImageView send = activity.findViewById(R.id.iv_post_comment);
        send.performClick();
        // An enabled button marks the send as finished, and sends that are refused or get no
        // answer must also end with it enabled.
        await(send::isEnabled);
    }

    /** Long press on one's own comment, then the popup's edit or delete. */
    private void choose(int position, int item) {
        ((CommentHolder) list.findViewHolderForAdapterPosition(position)).ll_comment.performLongClick();
        // The latest popup the application showed is the one the long press opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    /** The comments, with the key and token, go to the backend over https only. */
    private void assertSecure() {
        // Fails when there were no requests at all, so a test that sent nothing cannot pass; the
        // message lists the URLs.
        assertTrue(urls.toString(), !urls.isEmpty() && urls.stream().allMatch(url -> url.startsWith("https://")));
    }

    private Intent back() {
        // Leaving the screen sets the result that the previous screen reads.
        activity.onBackPressed();
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void loadsThePostAndItsCommentsAndAddsAComment() throws Exception {
        open("1", 3); // the post and its 2 comments
        assertEquals("કયું બિયારણ વાપર્યું?", rowText(2)); // oldest first, newest last
        send("સરસ માહિતી");
        // The three rows plus the new comment.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("સરસ માહિતી", rowText(3));
        // The input box is cleared after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_post_comment)).getText().toString());
        Intent result = back();
        // The count leaves out the post row: two comments plus the new one gives "3".
        assertEquals("3", result.getStringExtra("comment_count"));
        assertEquals("સરસ માહિતી", result.getStringExtra("CommentText"));
        assertEquals(4, result.getIntExtra("position", -1));
        assertSecure();
    }

    @Test
    public void editsAndDeletesOnesOwnComment() throws Exception {
        open("1", 3);
        send("પહેલું લખાણ");
        await(() -> list.getAdapter().getItemCount() == 4);

        choose(3, R.id.tv_edit_comment);
        // Edit opens EditCommentActivity for a result, and the test builds that activity itself
        // from the intent.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_comment)).setText("સુધારેલું લખાણ");
        editor.findViewById(R.id.btn_update).performClick();
        await(editor::isFinishing);
        // Feeds the editor's result back the way the system would, which updates the row.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("સુધારેલું લખાણ", rowText(3));
        // The edited comment's time is its date, not its id.
        assertTrue(((CommentHolder) list.findViewHolderForAdapterPosition(3)).tv_postTime.getText().length() > 0);

        choose(3, R.id.tv_delete_comment); // the newest: the one before it is now the post's last comment
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_delete_yes).performClick();
        // Back to the post and its two original comments.
        await(() -> list.getAdapter().getItemCount() == 3);
        Intent result = back();
        assertEquals("2", result.getStringExtra("comment_count"));
        // With the newest comment gone, the result carries the earlier one as the post's latest,
        // with its author and date.
        assertEquals("કયું બિયારણ વાપર્યું?", result.getStringExtra("CommentText"));
        assertEquals("મહેશ જાડેજા", result.getStringExtra("commenter_fName") + " " + result.getStringExtra("commenter_lName"));
        assertEquals("2024-03-01 11:30:00", result.getStringExtra("CommentDate"));
        assertSecure();
    }

    @Test
    public void cancellingAnEditWithTheSystemKeyboardGoesBack() {
        // Keyboard language "1" selects the system keyboard for the edit field.
        AppPreference.setStringPref(RuntimeEnvironment.getApplication(), "prefKeyboardLanguage", "KeyboardLanguage", "1");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditCommentActivity.class).putExtra("Comment", "સરસ").putExtra("CommentID", "5");
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, edit).setup().get();
        shadowOf(editor).setCurrentFocus(editor.findViewById(R.id.et_comment)); // the field, as for typing
        editor.findViewById(R.id.btn_cancel).performClick();
        // Cancel must finish the editor even while the field has focus.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNewerComments() throws Exception {
        open("12", 11); // the post and the first page: its 10 oldest of 12 comments
        assertEquals("બિયારણ ક્યાંથી લીધું?", rowText(1));
        list.scrollToPosition(10);
        // One post row plus all twelve comments.
        await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("સજીવ ખેતી શ્રેષ્ઠ છે.", rowText(12));

        // Back from another screen: the first page again, and a new comment shows below it.
        controller.pause().resume();
        // After pause and resume the list holds only the first page again, 1 + 10 rows.
        await(() -> list.getAdapter().getItemCount() == 11);
        send("નવી કોમેન્ટ");
        await(() -> list.getAdapter().getItemCount() == 12);
        // The new comment is appended after the ten comments of the first page.
        assertEquals("નવી કોમેન્ટ", rowText(11));
    }

    @Test
    public void theMainPostsImagesGoToItsOwnRow() throws Exception {
        open("12", 11); // five images
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // Two holders are created and only the first is bound at row 0, so a bind that filled the
        // last created holder would leave this one's fifth photo hidden.
        CommentHolder post = adapter.onCreateViewHolder(list, 0);
        adapter.onCreateViewHolder(list, 0); // a comment row, created after it
        adapter.onBindViewHolder(post, 0);
        assertEquals(View.VISIBLE, post.rl_post_photo5.getVisibility());
    }

    @Test
    public void refusesAnEmptyComment() throws Exception {
        open("1", 3);
        ImageView send = activity.findViewById(R.id.iv_post_comment);
        send.performClick();
        // Nothing is sent, so the button stays enabled and no row is added.
        assertTrue(send.isEnabled());
        assertEquals("કૃપા કરીને તમારી પોસ્ટ માટે ટેક્સ્ટ લખો", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedOrFailedCommentCanBeSentAgain() throws Exception {
        open("1", 3);
        // An unknown user id makes the backend refuse the comment.
        AppPreference.setStringPref(RuntimeEnvironment.getApplication(), "prefUserId", "userid", "99"); // the backend refuses
        send("સરસ");
        BackendServer.stop(); // no answer at all
        // The second send needs the button to be enabled after the refusal, and it fails for lack
        // of any answer.
        send("સરસ");
        // Neither attempt adds a row.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aPostWithoutCommentsGoesBackWithACountOfNone() throws Exception {
        open("3", 1);
        // Only the post row is loaded, and the count comes back as "0".
        assertEquals("0", back().getStringExtra("comment_count"));
    }
}
