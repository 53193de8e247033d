/*
 * Checks the My Post tab under Robolectric: listing the user's own posts, the label on unapproved
 * ones, offline reading from the local database, deleting checked posts and rebinding rows with
 * different picture counts. open reopens the database before each test, and each test starts the
 * backend for one user through BackendScreens.start. myPostTab opens the tab from the drawer and
 * waits for an exact row count. row idles the looper and returns the holder at a position. The
 * activity and list fields are set by myPostTab and read by row and the tests.
 */
package web.khetivadi.app.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.MyPostViewHolder;
import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.MyPostAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** The My Post tab of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPostFragmentTest {
    private NavigationActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        // Closing, then opening, gives each test its own connection to the database, and the
        // offline and delete tests read through it.
        DBConstant.closeDatabase();
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        BackendServer.stop();
        // Closed again after each test, so no connection carries over to the next test's open.
        DBConstant.closeDatabase();
    }

    /** The main screen on the My Post tab, once it shows the given number of posts. */
    private void myPostTab(int rows) throws Exception {
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_post, 0);
        // The list is found again on each poll because the tab's view may appear only after a
        // later idle. The wait needs the exact count, not just some rows.
        await(() -> (list = activity.findViewById(R.id.rv_my_post)) != null && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rows);
    }

    private MyPostViewHolder row(int position) {
        // Idling first lets a pending layout pass create the holder; an unlaid position gives
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (MyPostViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theTabShowsOnlyTheUsersPostsWithTheLabelOnTheUnapprovedOne() throws Exception {
        BackendScreens.start("5"); // a newer unapproved post, then an approved one
        myPostTab(2);
        // Both rows carry the same author's name, which shows that the tab lists only the
        // signed-in user's posts.
        assertEquals("કિરણ પરમાર", row(0).tv_userName.getText().toString());
        assertEquals("કિરણ પરમાર", row(1).tv_userName.getText().toString());
        assertEquals(View.VISIBLE, row(0).tlv_visibility.getVisibility());
        assertEquals(View.GONE, row(1).tlv_visibility.getVisibility());
    }

    @Test
    public void offlineTheTabShowsTheDatabasesPostsUnapprovedOnesToo() throws Exception {
        BackendScreens.start("5");
        myPostTab(2);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the second screen must read the two posts from the database, and row 0
        // must keep its unapproved label.
        shadowOf(network).setActiveNetworkInfo(null);
        myPostTab(2);
        assertEquals(View.VISIBLE, row(0).tlv_visibility.getVisibility());
    }

    @Test
    public void theTrashDeletesTheCheckedPostsAndWithNoneCheckedOnlySaysSo() throws Exception {
        BackendScreens.start("1"); // 11 posts: the first page has 10
        myPostTab(10);
        // The first tap on the trash turns on delete mode, showing a check box on each row and a
        // select-all box on the toolbar.
        activity.tv_toolbar_delete.performClick();
        assertEquals(View.VISIBLE, row(0).chb_delete.getVisibility());
        assertEquals(View.VISIBLE, activity.chb_delete.getVisibility());

        // A second tap with nothing checked only shows a toast. The list keeps its 10 rows.
        activity.tv_toolbar_delete.performClick();
        // Idling lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_post_to_delete), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());

        row(0).chb_delete.performClick(); // post 17
        row(2).chb_delete.performClick(); // post 14
        // With posts 17 and 14 checked, this tap deletes them.
        activity.tv_toolbar_delete.performClick();
        // The list is the server's first page again: the nine posts left, and no check boxes.
        await(() -> list.getAdapter().getItemCount() == 9 && activity.chb_delete.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(0).chb_delete.getVisibility());
        List<String> stored = new ArrayList<>();
        // The stored posts of user 1 must be the 11 minus the 2 deleted, 9 ids, newest first.
        Cursor cursor = DBConstant.dbHelper.getMyPost(DBConstant.sqliteDatabase, "1");
        while (cursor.moveToNext()) {
            stored.add(cursor.getString(cursor.getColumnIndex("Id")));
        }
        cursor.close();
        assertEquals(Arrays.asList("15", "12", "11", "9", "8", "6", "5", "3", "1"), stored);
    }

    @Test
    public void aRowBoundAgainShowsTheNewPostsPicturesOnly() throws Exception {
        BackendScreens.start("1");
        myPostTab(10); // post 12, five pictures, is row 3; post 6, three pictures, row 7
        MyPostAdapter adapter = (MyPostAdapter) list.getAdapter();
        MyPostViewHolder bound = adapter.createViewHolder(list, 0);
        adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(bound, 3); // the pictures go to the row bound, not to the one made last
        assertEquals(View.VISIBLE, bound.rl_post_photo5.getVisibility());
        // Row 7 has three pictures, so rebinding from the five-picture row must hide the fourth
        // slot.
        adapter.bindViewHolder(bound, 7);
        assertEquals(View.GONE, bound.rl_post_photo4.getVisibility());

        // The post list is reached through MainFragment's myPostFragment field. Trimming post 6 to
        // one picture there changes what binding row 7 shows, since the adapter reads its posts by
        // position.
        HomeClass post = ((MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper)).myPostFragment.myPostArrayList.get(7);
        post.setMultiple_image(new ArrayList<>(post.getMultiple_image().subList(0, 1)));
        adapter.bindViewHolder(bound, 7); // one picture: no lower row
        // Binding a one-picture row and then a five-picture row must show the lower picture row
        // again, so its visibility is set on every bind.
        adapter.bindViewHolder(bound, 3);
        assertEquals(View.VISIBLE, bound.ll_home_Adapter_images_view_below.getVisibility());
    }
}
