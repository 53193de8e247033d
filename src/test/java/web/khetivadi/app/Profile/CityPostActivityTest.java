/*
 * Opens CityPostActivity for city "2" against the BackendServer as a logged-in user and waits for
 * the ten posts of the first page. One test checks that rows show each post's own poster, that
 * tapping comments opens the comments screen for a result whose reply updates that row, and that
 * the poster's name opens their profile. The other queues AsyncTask work to run after the server
 * stops, so a media download fails, then removes the network to check that loading more closes its
 * wait dialog.
 */
package web.khetivadi.app.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.HomeViewHolder;
import web.khetivadi.app.R;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

@RunWith(RobolectricTestRunner.class)
public class CityPostActivityTest {

    @After
    public void stop() {
        // Runs after every test, failed ones included, so no server is left running into the next.
        BackendServer.stop();
    }

    @Test
    public void showsEachPosterWhoseNameOpensTheirProfileAndOpensARowsComments() throws Exception {
        // Logged in as user "2", so the posts by other users are the ones checked.
        BackendScreens.start("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityPostActivity.class)
                .putExtra("city_id", "2").putExtra("city_name", "રાજકોટ");
        CityPostActivity activity = Robolectric.buildActivity(CityPostActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCityPost);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling and idling binds position 5, so findViewHolderForAdapterPosition returns its
        // holder.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        HomeViewHolder row = (HomeViewHolder) list.findViewHolderForAdapterPosition(5); // post 10, by user 4
        assertEquals("મહેશ જાડેજા", row.tv_userName.getText().toString());
        assertEquals("રમેશ પટેલ", ((HomeViewHolder) list.findViewHolderForAdapterPosition(4)).tv_userName.getText().toString());

        row.ll_comment.performClick(); // the row's comments, for the count and last comment on return
        ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
        // The comments screen is started for result with request code 2000 and the post's id; the
        // reply carries position 5, so the activity updates that same row with the count and the
        // commenter's names joined by a space.
        assertEquals(2000, comments.requestCode);
        assertEquals("10", comments.intent.getStringExtra("post_id"));
        shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK, new Intent().putExtra("position", 5)
                .putExtra("comment_count", "1").putExtra("commenter_fName", "ગીતા").putExtra("commenter_lName", "દેસાઈ")
                .putExtra("CommentText", "સરસ").putExtra("CommentDate", "2024-03-20 10:00:00"));
        assertEquals("1 કોમેન્ટ", row.txt_comment.getText().toString());
        assertEquals("ગીતા દેસાઈ", row.tv_commenterName.getText().toString());

        row.tv_userName.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the poster's id "4" and their village name, not the logged-in
        // user's.
        assertEquals("4", profile.getStringExtra("friendsId"));
        assertEquals("જસદણ", profile.getStringExtra("village_name"));
    }

    @Test
    public void aFailedDownloadLeavesThePostToDownloadAndLoadingMoreOfflineEndsTheWait() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // Each AsyncTask's work is appended to downloads instead of running, so the test decides
        // when it runs.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        BackendScreens.start("1"); // the user's own posts download their media by themselves
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityPostActivity.class)
                .putExtra("city_id", "2").putExtra("city_name", "રાજકોટ");
        CityPostActivity activity = Robolectric.buildActivity(CityPostActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCityPost);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The server stops first, so every queued download fails when run.
        BackendServer.stop();
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The row at index 6 holds post 9; after its failed download its marker list is still just
        // "0".
        assertEquals(Arrays.asList("0"), activity.cityPostArrayList.get(6).getCheckDownload()); // post 9's picture

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; scrolling to the last row asks
        // for more, and the wait dialog must not stay open.
        shadowOf(network).setActiveNetworkInfo(null);
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
