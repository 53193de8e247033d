/*
 * Exercises posting from the Home tab as user 5. The cases are a text post, pictures picked
 * through the gallery and preview screens, pictures shared in from another app, the five-picture
 * limit, a trimmed video, and the order in which back closes things. open reopens the database and
 * copies six images to external storage. It then serves those images as the Camera album through a
 * MediaStore provider and builds the main screen with its HomeFragment. Robolectric does not run
 * started activities, so each test reads the started intent with started, builds that screen
 * itself, and hands its result back with answer. A new post is checked through newestOfMyPosts on
 * a second main screen.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.ImageListing.GalleryActivity;
import web.khetivadi.app.ImageListing.ImagePreviewActivity;
import web.khetivadi.app.MyPostViewHolder;
import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.video.TrimmerActivity;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/**
 * Posting by user 5 (two posts so far) from the Home tab, against the backend stand-in; the
 * device's "Camera" album holds six images.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    /**
     * Paths of the six copied files, IMG_1 to IMG_6 in order. They are also the rows the
     * MediaStore provider returns.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private NavigationActivity main;
    private HomeFragment home;

    @Before
    public void open() throws Exception {
        DBConstant.closeDatabase();
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
        BackendScreens.start("5");
        for (int i = 1; i <= 6; i++) {
            // There are only five source pictures, so Math.min maps 1–5 to themselves and 6 to 5.
            // The sixth image is a copy of the fifth.
            File image = new File(Environment.getExternalStorageDirectory(), "IMG_" + i + ".png");
            Files.copy(new File("stubs/data/media/post_bij_" + Math.min(i, 5) + ".png").toPath(), image.toPath());
            images.add(image.getPath());
        }
        // Every query under MediaStore's authority, whatever its selection or order, gets one row
        // per image with its path and the album name Camera. The provider's other methods do
        // nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection); // DATA, BUCKET_DISPLAY_NAME
                for (String image : images) {
                    cursor.addRow(new Object[]{image, "Camera"});
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // HomeFragment is a child of the fragment in main_container_wrapper, so it is found among
        // that fragment's children.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
        RecyclerView strip = home.getView().findViewById(R.id.rvCategory);
        await(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 6); // categories stored
    }

    @After
    public void stop() {
        BackendServer.stop();
        DBConstant.closeDatabase();
    }

    /**
     * Clicks the views in the order given, each found in the Home tab's view.
     */
    private void tap(int... ids) {
        for (int id : ids) {
            home.getView().findViewById(id).performClick();
        }
    }

    /** The activity the Home tab started last, to be answered with answer(). */
    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private void answer(Intent started, Intent result) {
        // Every answer is RESULT_OK and is routed through the main activity to whichever of its
        // parts started the request.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Picks the first category (પાક) of the open category dialog. */
    private static void chooseCategory() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        RecyclerView categories = dialog.findViewById(R.id.my_recycler_view);
        // measure(0, 0) is UNSPECIFIED in both directions. The fixed layout afterwards gives the
        // list room, so position 0 gets a holder to click.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The newest post of the My Post tab, once it shows the given number of posts: it awaits approval. */
    private static HomeClass newestOfMyPosts(int rows) throws Exception {
        // A fresh main screen reads the My Post tab anew, so a post sent by the first screen shows
        // up there.
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_post, 0);
        RecyclerView list = screen.findViewById(R.id.rv_my_post);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 must carry the unapproved label, which marks it as the just-made post.
        assertEquals(View.VISIBLE, ((MyPostViewHolder) list.findViewHolderForAdapterPosition(0)).tlv_visibility.getVisibility());
        for (Fragment fragment : screen.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getChildFragmentManager().getFragments()) {
            if (fragment instanceof MyPostFragment) {
                // Index 0 of the fragment's list backs row 0, the newest post.
                return ((MyPostFragment) fragment).myPostArrayList.get(0);
            }
        }
        throw new AssertionError("no My Post tab");
    }

    /** The gallery for a multiple pick, on its album's images. */
    private static GalleryActivity gallery(Intent pick) {
        // A copy of the pick request is passed, so the gallery gets the extras the Home tab set
        // while the recorded intent stays as it was.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(pick)).setup().get();
        GridView albums = gallery.findViewById(R.id.gv_album);
        // getView builds the first album's cell, the only album here, and clicks it to show that
        // album's images.
        albums.getAdapter().getView(0, null, albums).performClick();
        return gallery;
    }

    private static Intent share(ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        // File URIs under EXTRA_STREAM with ACTION_SEND_MULTIPLE, the form a share of several
        // pictures takes.
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }

    @Test
    public void aTextPostIsStoredAndShowsInMyPosts() throws Exception {
        tap(R.id.myFab);
        home.et_post_text.setText("ટપક સિંચાઈ માટે સહાય મળે?");
        tap(R.id.iv_post);
        chooseCategory();
        // The post field's layout closing marks the post as sent.
        await(() -> home.ll_fabLayout.getVisibility() == View.GONE);
        assertEquals("", home.et_post_text.getText().toString());
        // Three rows are user 5's two earlier posts plus the new one.
        HomeClass post = newestOfMyPosts(3);
        assertEquals("0", post.getType());
        assertEquals("ટપક સિંચાઈ માટે સહાય મળે?", post.getText());
    }

    @Test
    public void twoPickedImagesGoThroughThePreviewAndAreePosted() throws Exception {
        tap(R.id.myFab, R.id.iv_attach, R.id.tv_post_image);
        Intent pick = started();
        GalleryActivity gallery = gallery(pick);
        GridView grid = gallery.findViewById(R.id.gv_image);
        // Item clicks at positions 0 and 1 select the first two images.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.tv_done).performClick();
        // Handing the gallery's result back makes the Home tab start the preview screen.
        answer(pick, shadowOf(gallery).getResultIntent());
        Intent preview = started();
        ImagePreviewActivity previewScreen = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent(preview)).setup().get();
        previewScreen.iv_post.performClick();
        chooseCategory();
        // The preview's result goes back to the Home tab, which then sends the post.
        answer(preview, shadowOf(previewScreen).getResultIntent());
        await(() -> home.ll_fabLayout.getVisibility() == View.GONE);
        assertEquals(2, newestOfMyPosts(3).getMultiple_image().size());
    }

    @Test
    public void fiveSharedImagesArePosted() throws Exception {
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, share(new ArrayList<>(images.subList(0, 5)))).setup().get();
        preview.iv_post.performClick();
        chooseCategory();
        // The preview screen closes itself once the five pictures are posted.
        await(preview::isFinishing);
        assertEquals(5, newestOfMyPosts(3).getMultiple_image().size());
    }

    @Test
    public void offlineTheSharedImagesStayReadyToPost() {
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, share(new ArrayList<>(images.subList(0, 2)))).setup().get();
        ConnectivityManager network = (ConnectivityManager) preview.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline from here on, so the tap below cannot send the post.
        shadowOf(network).setActiveNetworkInfo(null);
        preview.iv_post.performClick();
        chooseCategory();
        // The post button stays enabled, so the pictures can still be posted later.
        assertTrue(preview.iv_post.isEnabled());
    }

    @Test
    public void sixImagesAreRefused() {
        tap(R.id.myFab, R.id.iv_attach, R.id.tv_post_image);
        GalleryActivity gallery = gallery(started());
        GridView grid = gallery.findViewById(R.id.gv_image);
        for (int i = 0; i < 6; i++) {
            // Six clicks, one per image. The sixth is refused with the toast checked next.
            grid.performItemClick(null, i, i);
        }
        assertEquals(gallery.getString(R.string.can_not_post_more_than_five_images), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.tv_done).performClick();
        // The result holds only the first five paths, in the order they were picked.
        assertArrayEquals(images.subList(0, 5).toArray(), shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));

        // Shared in with all six images, the preview screen finishes at once.
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, share(images)).setup().get().isFinishing());
    }

    @Test
    public void aShortVideoTrimmedToItsFirstSecondIsPosted() throws Exception {
        tap(R.id.myFab, R.id.iv_attach, R.id.tv_post_video);
        // The video picker is answered with a 2-second file, and the Home tab then starts the
        // trimmer.
        answer(started(), new Intent().setData(Uri.fromFile(new File("stubs/data/media/video_khet_1.mp4").getAbsoluteFile()))); // 2 s
        Intent trim = started();
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, new Intent(trim)).setup().get();
        ViewGroup timeLine = trimmer.findViewById(R.id.timeLine);
        ((SeekBar) timeLine.getChildAt(2)).setProgress(1000); // the end
        ((ViewGroup) timeLine.getChildAt(4)).getChildAt(1).performClick(); // Save
        // The trimmer finishes once it has saved the first second.
        await(trimmer::isFinishing);
        // On a 64-bit phone FFmpegAndroid copies its binary, which then cannot run here. Its
        // debug check keeps only one bit of the app's flags ("installed" goes): they are put back.
        String abi = Build.CPU_ABI;
        // Saved here so the flags can be put back after the result is handled.
        int flags = main.getApplicationInfo().flags;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        // The trimmer's result is handled while CPU_ABI reads arm64-v8a. CPU_ABI and the flags are
        // restored right after.
        answer(trim, shadowOf(trimmer).getResultIntent());
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        main.getApplicationInfo().flags = flags;
        chooseCategory();
        await(() -> home.ll_fabLayout.getVisibility() == View.GONE);
        HomeClass post = newestOfMyPosts(3);
        assertEquals("2", post.getType());
        // The posted video is fetched from its server URL into a temporary file so its length can
        // be read.
        File stored = File.createTempFile("post", ".mp4");
        try (InputStream in = new URL(post.getPostImage()).openStream()) {
            Files.write(stored.toPath(), in.readAllBytes());
        }
        assertEquals(10240, MovieCreator.build(stored.getPath()).getTracks().get(0).getDuration()); // 1 s of 10240 units
    }

    @Test
    public void backClosesTheKeyboardThenTheChoicesThenThePostFieldThenAsksToExit() {
        // Tapping the field opens the custom keyboard and hides the floating button. The attach
        // tap opens the choices.
        tap(R.id.myFab, R.id.et_post_text, R.id.iv_attach);
        assertTrue(home.customKeyBoard.isCustomKeyboardVisible());
        assertEquals(View.GONE, home.myFab.getVisibility());
        // The first back closes the keyboard and brings the floating button back, while the
        // choices stay open.
        main.onBackPressed();
        assertFalse(home.customKeyBoard.isCustomKeyboardVisible());
        assertEquals(View.VISIBLE, home.myFab.getVisibility());
        assertEquals(View.VISIBLE, home.mRevealView.getVisibility());
        main.onBackPressed();
        // The second back has closed the choices, and the post field still shows.
        assertEquals(View.GONE, home.mRevealView.getVisibility());
        assertEquals(View.VISIBLE, home.ll_fabLayout.getVisibility());
        main.onBackPressed();
        // The third back has closed the post field. The fourth must ask whether to exit, in a
        // dialog.
        assertEquals(View.GONE, home.ll_fabLayout.getVisibility());
        main.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
