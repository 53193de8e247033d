/*
 * Drives the main screen under Robolectric against a local backend server and checks the Home
 * tab's post list and category strip. Each test starts the server and calls open, which builds
 * NavigationActivity and waits until both lists are filled. Rows are then read through row, and
 * categories are tapped through category. The activity and the two RecyclerViews are fields that
 * only open sets, so open must run before row or category. The server is stopped after every test.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.FullScreenImageActivity;
import web.khetivadi.app.HomeViewHolder;
import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CategoryAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** The Home tab's feed, seen by user 2: 17 approved posts of five farmers under six categories ("all" first). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by open. Tests read the activities it started and feed results back to it through
     * shadowOf.
     */
    private NavigationActivity activity;
    /**
     * The post list and the category strip, both found in HomeFragment's view by open. A second
     * call to open replaces them with the new screen's views.
     */
    private RecyclerView list, strip;

    /** The main screen on its Home tab, once it shows the given numbers of posts and categories. */
    private void open(int rows) throws Exception {
        // setup() takes the activity through create, start and resume, so the child fragments
        // already have views when the loop below reads them.
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // HomeFragment is a child of the fragment in main_container_wrapper, so it is looked up in
        // that fragment's child manager, not in the activity's.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                list = fragment.getView().findViewById(R.id.rvHomePost);
                strip = fragment.getView().findViewById(R.id.rvCategory);
            }
        }
        // Six is the fixed category count for this data, "all" included. rows is the expected size
        // of the first page, and every test here passes 10.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && strip.getAdapter() != null && strip.getAdapter().getItemCount() == 6);
    }

    /**
     * Scrolling first makes the list lay out that position, and idling runs the posted layout
     * pass. findViewHolderForAdapterPosition returns null for a position with no view, so a row
     * off screen could not be read without the scroll.
     */
    private HomeViewHolder row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Idles so the strip has laid out its holders, then clicks the rl_category view of the holder
     * at that position. The cast and the call fail if that holder has not been laid out.
     */
    private void category(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ((CategoryAdapter.viewHolder) strip.findViewHolderForAdapterPosition(position)).rl_category.performClick();
    }

    /**
     * Runs after every test, passed or failed, so each test's server is stopped before the next
     * one starts its own.
     */
    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void showsEveryFarmersPostsNewestFirstAndLoadsTheSecondPage() throws Exception {
        BackendScreens.start("2");
        // Ten rows are the first page of the 17 posts.
        open(10);
        assertEquals("રમેશ પટેલ", row(0).tv_userName.getText().toString()); // post 17
        assertEquals("સુરેશ ચૌધરી", row(1).tv_userName.getText().toString()); // post 16
        assertEquals("કિરણ પરમાર", row(4).tv_userName.getText().toString()); // post 13
        // Scrolling to the last row of the first page is expected to load the next page, which
        // brings the count to 17 (10 + 7).
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 17);
        // Row 10 is the first row of the second page. By the trailing comments, rows run by post
        // id downward, so row 10 holds post 7 (17 − 10).
        assertEquals("ગીતા દેસાઈ", row(10).tv_userName.getText().toString()); // post 7
    }

    @Test
    public void aCategoryShowsOnlyItsPostsTheVideoOneOnlyVideosAndAllTheRest() throws Exception {
        BackendScreens.start("2");
        open(10);
        // getChildAt(2) relies on the strip laying out its first children in adapter order, so
        // child 2 is the category at position 2.
        assertEquals("પશુપાલન", ((TextView) strip.getChildAt(2).findViewById(R.id.tv_cat_name)).getText().toString());
        category(2); // posts 15, 10 and 8
        // The list is replaced, not appended to: the count drops from 10 to the category's 3
        // posts.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("મહેશ જાડેજા", row(1).tv_userName.getText().toString());
        category(4); // the video category: post 5
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, row(0).iv_download_button.getVisibility()); // the video's size, to download it
        // Position 0 is "all", which brings back the first page of 10.
        category(0);
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void returningFromCommentsUpdatesTheRowsCount() throws Exception {
        BackendScreens.start("2");
        open(10);
        // Tapping the comment area of row 1 starts the comments screen for a result.
        row(1).ll_comment.performClick(); // post 16, no comments yet
        ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
        // A support Fragment's request code comes back with the fragment's index in the upper 16
        // bits, so only the low 16 bits hold the fragment's own code 2000.
        assertEquals(2000, comments.requestCode & 0xffff);
        assertEquals("16", comments.intent.getStringExtra("post_id"));
        // The result carries the row position and the new comment's fields. receiveResult routes
        // it through the activity to the fragment, which must update row 1 in place.
        shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK, new Intent().putExtra("position", 1)
                .putExtra("comment_count", "1").putExtra("commenter_fName", "ગીતા").putExtra("commenter_lName", "દેસાઈ")
                .putExtra("CommentText", "સરસ").putExtra("CommentDate", "2024-03-20 10:00:00"));
        // Polled rather than asserted once, because row() fetches the holder again on each try
        // until the count sent in the result shows.
        await(() -> row(1).txt_comment.getText().toString().equals("1 કોમેન્ટ"));
        assertEquals("ગીતા દેસાઈ", row(1).tv_commenterName.getText().toString());
    }

    @Test
    public void offlineTheFeedAndTheCategoriesComeFromTheDatabase() throws Exception {
        DBConstant.closeDatabase(); // a database with only this test's posts
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
        BackendScreens.start("2");
        open(10);
        // Waits until every stored category image path names a local file, that is, until the
        // images have been saved. Because local starts true, an empty category table also passes
        // at once.
        await(() -> {
            Cursor cursor = DBConstant.dbHelper.getcategories(DBConstant.sqliteDatabase);
            boolean local = true;
            while (cursor.moveToNext()) {
                local &= new File(cursor.getString(cursor.getColumnIndex("categoryImage"))).isFile();
            }
            cursor.close();
            return local;
        });
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline, so the next open must fill both
        // lists from the database.
        shadowOf(network).setActiveNetworkInfo(null);
        open(10);
        assertEquals("કિરણ પરમાર", row(4).tv_userName.getText().toString());
        category(2);
        // Asserted without waiting, so offline the category filter must set the rows as part of
        // the click.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aDownloadedPictureOpensFullScreenUnderItsPostersName() throws Exception {
        BackendScreens.start("2");
        open(10);
        row(4).img_post_photo.performClick(); // post 13's picture downloads
        // The download button going away marks the picture as downloaded. Until then the second
        // tap below would not open the full screen.
        await(() -> row(4).iv_download_button.getVisibility() == View.GONE);
        row(4).img_post_photo.performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not run started activities, so the full-screen view is built from the
        // intent the Home tab started.
        FullScreenImageActivity screen = Robolectric.buildActivity(FullScreenImageActivity.class, picture).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.myWebview)).getLastLoadedUrl();
        // The URL must be a local file, the downloaded copy under the server's file name. url is
        // the failure message.
        assertTrue(url, url.startsWith("file:") && url.endsWith("/post_tapak_1.png"));
        assertEquals("કિરણ પરમાર", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
    }
}
