/*
 * Drives FriendsProfileActivity under Robolectric against the local backend, checking paging,
 * media download, document and link opening, sharing and the offline database path. Each test
 * calls open first. open starts the backend as the given login, launches the screen for one
 * farmer's posts and blocks until the list holds the expected row count. row idles the main looper
 * so that pending binds land before a holder is read. The backend is stopped after every test, and
 * tests that stop it earlier do so to prove that a step needs no network.
 */
package web.khetivadi.app.Profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.FriendsProfileViewHolder;
import web.khetivadi.app.LinkWebviewActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.FriendsProfileAdapter;
import web.khetivadi.app.util.Common;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** Farmers' profiles, seen by the user logged in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsProfileActivityTest {
    /**
     * The backend's base URL from open, used to build the expected media addresses.
     */
    private String base;
    private FriendsProfileActivity activity;
    private RecyclerView list;

    /**
     * Starts the backend logged in as login, opens the posts of friendsId and waits until the
     * adapter shows exactly rows rows, so each test starts from a fully loaded first page; the
     * fixed extras only fill the profile header.
     */
    private void open(String login, String friendsId, int rows) throws Exception {
        base = BackendScreens.start(login);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsProfileActivity.class)
                .putExtra("friendsId", friendsId).putExtra("userName", "ખેડૂત").putExtra("ProfilePhoto", "")
                .putExtra("city_id", "2").putExtra("city_name", "રાજકોટ").putExtra("village_name", "ગોંડલ");
        activity = Robolectric.buildActivity(FriendsProfileActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rvNewsList);
        // Checks that the adapter exists before reading its count, since the list has no adapter
        // until the first load arrives.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private FriendsProfileViewHolder row(int position) {
        // Runs queued main-thread work so that a row just scrolled to or changed is laid out and
        // bound; findViewHolderForAdapterPosition returns null for a position that is not laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        return (FriendsProfileViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @After
    public void stop() {
        // Each test starts its own backend, so stopping it here keeps one test's server from
        // answering the next.
        BackendServer.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        // Ten rows is the first page; the eleventh post only arrives through paging.
        open("2", "1", 10); // user 1 has 11 posts
        // Reaching the last row of the page is what triggers the request for the next page.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 11);
        // The WebView holds the post text as HTML, so it is parsed back to plain text before
        // comparing.
        assertEquals("ટપક સિંચાઈથી પાણીની ઘણી બચત થાય છે અને ઉત્પાદન પણ વધે છે.", android.text.Html.fromHtml(
                shadowOf(row(9).myWebview).getLastLoadDataWithBaseURL().data).toString().trim());
    }

    @Test
    public void aTappedImageDownloadsToTheAppFolderAndTheRowShowsIt() throws Exception {
        open("2", "4", 2); // a text post, then an image post
        // Before any download, the image row offers its download button.
        assertEquals(View.VISIBLE, row(1).iv_download_button.getVisibility());
        row(1).img_post_photo.performClick();
        File file = new File(Common.getAppDirImage(), "post_kapas_1.png");
        // Done means the whole file is copied, matching the fixture's size, and the row has hidden
        // its download button.
        await(() -> file.length() == new File("stubs/data/media/post_kapas_1.png").length()
                && row(1).iv_download_button.getVisibility() == View.GONE);
        row(1).img_post_photo.performClick(); // now the picture dialog, not another download
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenInTheLinkScreenAndDocumentsInAViewer() throws Exception {
        open("2", "3", 1); // a document post
        row(0).ll_doc_layout.performClick();
        // Tapping the document hands its remote URL, built from the backend base, to an outside
        // viewer through ACTION_VIEW.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(base + "/media/doc_khatar_1.pdf", viewer.getDataString());

        WebView text = row(0).myWebview;
        // A link tapped inside the post text is claimed by the row's WebViewClient, which returns
        // true and starts the link screen instead.
        assertTrue(shadowOf(text).getWebViewClient().shouldOverrideUrlLoading(text, "http://example.org/khatar"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        // Building that screen from the started intent checks that the URL travels through the
        // intent to its own WebView.
        LinkWebviewActivity page = Robolectric.buildActivity(LinkWebviewActivity.class, link).setup().get();
        assertEquals("http://example.org/khatar", shadowOf((WebView) page.findViewById(R.id.myWebview)).getLastLoadedUrl());
    }

    /** The next activity started carries the given number of picture files, each written on the device. */
    private void assertSharedPictures(int count) {
        Intent share = shadowOf(activity).getNextStartedActivity();
        // A chooser wraps the real share intent in EXTRA_INTENT; a direct send is the intent
        // itself.
        share = share.hasExtra(Intent.EXTRA_INTENT) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<?> pictures = (List<?>) share.getExtras().get(Intent.EXTRA_STREAM);
        assertEquals(count, pictures.size());
        for (Object picture : pictures) {
            // Each Uri must point at a non-empty local file, which shows that sharing used the
            // downloaded copies.
            assertTrue(picture.toString(), new File(((Uri) picture).getPath()).length() > 0);
        }
    }

    @Test
    public void theOwnPostsSharePicturesFromTheirDownloadedCopiesOncePerTap() throws Exception {
        open("1", "1", 10); // the user's own posts download their media by themselves
        // Waits until no post's download flags contain "0", so all media are stored locally before
        // sharing starts.
        await(() -> activity.friednsInfoArrayList.stream().noneMatch(post -> post.getCheckDownload().contains("0")));
        FriendsProfileAdapter adapter = (FriendsProfileAdapter) list.getAdapter();
        // Two holders are created and only the first is bound, so a bind that wrote into the most
        // recently created holder would leave this one's fifth photo hidden.
        FriendsProfileViewHolder bound = adapter.createViewHolder(list, 0);
        adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(bound, 3); // post 12's five pictures go to the row bound, not to the one made last
        assertEquals(View.VISIBLE, bound.rl_post_photo5.getVisibility());

        BackendServer.stop(); // sharing downloads nothing
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering the WhatsApp package gives the WhatsApp button an installed target to share
        // to.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        list.scrollToPosition(3);
        row(3).ivShare.performClick();
        // Each tap must start one share that carries all five pictures.
        assertSharedPictures(5);
        row(3).ivWhatsApp.performClick();
        assertSharedPictures(5);
        activity.friednsInfoArrayList.get(3).setText(""); // with no text, still each picture once
        row(3).ivShare.performClick();
        assertSharedPictures(5);

        list.scrollToPosition(5);
        row(5).ivWhatsApp.performClick(); // post 9: one picture, with text
        // Exactly one activity starts for the single-picture post; the null check catches a second
        // share from the same tap.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadLeavesThePostToDownload() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // Queues each AsyncTask instead of running it, so the downloads only run after the backend
        // is stopped.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        open("2", "2", 2); // the user's own image post, post 4, downloads by itself
        BackendServer.stop();
        // Running the queued downloads now makes them fail against the stopped server.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed download leaves the image's flag at "0", so the post still counts as not
        // downloaded.
        assertEquals(Arrays.asList("0"), activity.friednsInfoArrayList.get(1).getCheckDownload());

        downloads.clear();
        // A tap on the image retries the download, which is queued the same way.
        row(1).img_post_photo.performClick(); // the row's own download fails too
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("0"), activity.friednsInfoArrayList.get(1).getCheckDownload());
        // The row shows its download button again so that the user can retry.
        await(() -> row(1).iv_download_button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDocumentWithNoTextIsSharedOnlineAndOffline() throws Exception {
        open("2", "3", 1);
        // Empty text exercises the share paths that have only the document to send.
        activity.friednsInfoArrayList.get(0).setText("");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        row(0).ivShare.performClick();
        row(0).ivWhatsApp.performClick();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        row(0).ivShare.performClick();
        row(0).ivWhatsApp.performClick();
        // Four starts are expected, share and WhatsApp once online and once offline; fewer would
        // mean a tap started nothing.
        for (int i = 0; i < 4; i++) {
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void offlineTheRowsComeFromTheDatabase() throws Exception {
        open("2", "4", 2);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Re-creating the screen from the same intent while offline must fill the list from the
        // rows the first launch stored.
        FriendsProfileActivity offline = Robolectric.buildActivity(FriendsProfileActivity.class, activity.getIntent()).setup().get();
        RecyclerView rows = offline.findViewById(R.id.rvNewsList);
        shadowOf(Looper.getMainLooper()).idle();
        // Both posts come back without any network request.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
