package web.khetivadi.app.fragment;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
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
import java.nio.file.Files;
import java.util.ArrayList;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.ImageListing.GalleryActivity;
import web.khetivadi.app.ImageListing.ImagePreviewActivity;
import web.khetivadi.app.MyPostViewHolder;
import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.document.Action;
import web.khetivadi.app.model.categoryClass;
import web.khetivadi.app.video.TrimmerActivity;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

/** Posting by user 5 (two posts so far) against the backend stand-in; six images in the device's album. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    private final ArrayList<String> images = new ArrayList<>();

    @Before
    public void open() throws Exception {
        DBConstant.closeDatabase();
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
        BackendScreens.start("5");
        for (int i = 1; i <= 6; i++) {
            File image = new File(Environment.getExternalStorageDirectory(), "IMG_" + i + ".png");
            Files.copy(new File("stubs/data/media/post_bij_" + Math.min(i, 5) + ".png").toPath(), image.toPath());
            images.add(image.getPath());
        }
        categoryClass category = new categoryClass();
        category.setId("3");
        category.setCategoryName("સિંચાઈ");
        category.setDataType("1");
        DBConstant.dbHelper.insertCategories(DBConstant.sqliteDatabase, category);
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
    }

    @After
    public void stop() {
        BackendServer.stop();
        DBConstant.closeDatabase();
    }

    /** Picks the only category of the open category dialog. */
    private static void chooseCategory() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        RecyclerView categories = dialog.findViewById(R.id.my_recycler_view);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The newest post of the My Post tab, once it shows the given number of posts: awaiting approval. */
    private static MyPostViewHolder newestOfMyPosts(int rows) throws Exception {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_post, 0);
        RecyclerView list = main.findViewById(R.id.rv_my_post);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        MyPostViewHolder row = (MyPostViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.tlv_visibility.getVisibility());
        return row;
    }

    /** The gallery for a multiple pick, on the album's images. */
    private static GalleryActivity gallery() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(Action.KHETIVADI_ACTION_MULTIPLE_PICK)).setup().get();
        GridView albums = gallery.findViewById(R.id.gv_album);
        albums.getAdapter().getView(0, null, albums).performClick();
        return gallery;
    }

    @Test
    public void fiveSharedImagesArePosted() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String image : images.subList(0, 5)) {
            uris.add(Uri.fromFile(new File(image)));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, share).setup().get();
        preview.iv_post.performClick();
        chooseCategory();
        await(preview::isFinishing);
        assertEquals(View.VISIBLE, newestOfMyPosts(3).rl_post_photo5.getVisibility());
    }

    @Test
    public void sixImagesAreRefused() {
        GalleryActivity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.gv_image);
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals(gallery.getString(R.string.can_not_post_more_than_five_images), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.tv_done).performClick();
        assertArrayEquals(images.subList(0, 5).toArray(), shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));

        ArrayList<Uri> uris = new ArrayList<>();
        for (String image : images) {
            uris.add(Uri.fromFile(new File(image)));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, share).setup().get().isFinishing());
    }

    @Test
    public void theTrimmerCutsTheVideoToTheChosenPart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", new File("stubs/data/media/video_khet_1.mp4").getAbsolutePath()); // 2 s
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
        ViewGroup timeLine = trimmer.findViewById(R.id.timeLine);
        ((SeekBar) timeLine.getChildAt(2)).setProgress(1000); // the end
        ((ViewGroup) timeLine.getChildAt(4)).getChildAt(1).performClick(); // Save
        await(trimmer::isFinishing);
        String cut = shadowOf(trimmer).getResultIntent().getStringExtra("uri");
        assertEquals(1000, MovieCreator.build(cut).getTracks().get(0).getDuration() * 1000 / 10240);
    }
}
