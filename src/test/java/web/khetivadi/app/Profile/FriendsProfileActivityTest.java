package web.khetivadi.app.Profile;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.FriendsProfileViewHolder;
import web.khetivadi.app.LinkWebviewActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.util.Common;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** Farmers' profiles, seen by user 2. */
@RunWith(RobolectricTestRunner.class)
public class FriendsProfileActivityTest {
    private String base;
    private FriendsProfileActivity activity;
    private RecyclerView list;

    private void open(String friendsId, int rows) throws Exception {
        base = BackendScreens.start("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsProfileActivity.class)
                .putExtra("friendsId", friendsId).putExtra("userName", "ખેડૂત").putExtra("ProfilePhoto", "")
                .putExtra("city_id", "2").putExtra("city_name", "રાજકોટ").putExtra("village_name", "ગોંડલ");
        activity = Robolectric.buildActivity(FriendsProfileActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rvNewsList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private FriendsProfileViewHolder row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return (FriendsProfileViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        open("1", 10); // user 1 has 11 posts
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("ટપક સિંચાઈથી પાણીની ઘણી બચત થાય છે અને ઉત્પાદન પણ વધે છે.", android.text.Html.fromHtml(
                shadowOf(row(9).myWebview).getLastLoadDataWithBaseURL().data).toString().trim());
    }

    @Test
    public void aTappedImageDownloadsToTheAppFolderAndTheRowShowsIt() throws Exception {
        open("4", 2); // a text post, then an image post
        assertEquals(View.VISIBLE, row(1).iv_download_button.getVisibility());
        row(1).img_post_photo.performClick();
        File file = new File(Common.getAppDirImage(), "post_kapas_1.png");
        await(() -> file.length() == new File("stubs/data/media/post_kapas_1.png").length()
                && row(1).iv_download_button.getVisibility() == View.GONE);
        row(1).img_post_photo.performClick(); // now the picture dialog, not another download
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenInTheLinkScreenAndDocumentsInAViewer() throws Exception {
        open("3", 1); // a document post
        row(0).ll_doc_layout.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(base + "/media/doc_khatar_1.pdf", viewer.getDataString());

        WebView text = row(0).myWebview;
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "http://example.org/khatar"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        LinkWebviewActivity page = Robolectric.buildActivity(LinkWebviewActivity.class, link).setup().get();
        assertEquals("http://example.org/khatar", shadowOf((WebView) page.findViewById(R.id.myWebview)).getLastLoadedUrl());
    }

    @Test
    public void offlineTheRowsComeFromTheDatabase() throws Exception {
        open("4", 2);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        FriendsProfileActivity offline = Robolectric.buildActivity(FriendsProfileActivity.class, activity.getIntent()).setup().get();
        RecyclerView rows = offline.findViewById(R.id.rvNewsList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
