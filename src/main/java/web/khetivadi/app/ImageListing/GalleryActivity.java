/*
 * Reads the image paths from the MediaStore once in onCreate and groups them by album into an
 * insertion-ordered map; the first image met for each album becomes that album's cover model. The
 * album grid shows those models, and a tap fills the image grid with that album's list. Taps there
 * go through pick, which either finishes at once or toggles a flag on the shared CustomGallery
 * items. selected() collects ticks from all albums, so a selection survives switching albums, and
 * finishWith returns the paths to the caller.
 */
package web.khetivadi.app.ImageListing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import web.khetivadi.app.R;
import web.khetivadi.app.adapter.GalleryFolderListAdapter;
import web.khetivadi.app.document.Action;
import web.khetivadi.app.interfaces.OnAlbumClickListner;
import web.khetivadi.app.model.CustomGallery;
import web.khetivadi.app.model.ImageModel;
import web.khetivadi.app.util.Common;

/**
 * The device's image albums, then one album's images. For Action.KHETIVADI_ACTION_PICK a tap
 * returns that image; for KHETIVADI_ACTION_MULTIPLE_PICK up to five images are ticked and "done"
 * returns them. The paths go back as the String[] "all_path".
 */
public class GalleryActivity extends Activity implements OnAlbumClickListner {

    /**
     * Album name to its images, in the order first met in the cursor; the keys match the names in
     * albumList, which OnItemAlbumClick uses to look an album up.
     */
    private final LinkedHashMap<String, ArrayList<CustomGallery>> albums = new LinkedHashMap<>();
    private final ArrayList<ImageModel> albumList = new ArrayList<>();
    /**
     * The album on show; ImageAdapter and the image grid's click listener both read this field, so
     * replacing it and then setting a new adapter switches the grid.
     */
    private ArrayList<CustomGallery> images = new ArrayList<>();
    private GridView gv_album;
    private GridView gv_image;
    private TextView tv_done;
    private boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        multiple = Action.KHETIVADI_ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.select_photo));
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf"));
        ImageView iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setOnClickListener(v -> onBackPressed());
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(v -> done());
        gv_album = (GridView) findViewById(R.id.gv_album);
        gv_image = (GridView) findViewById(R.id.gv_image);
        gv_image.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> pick(images.get(position)));

        // Sorted newest first by DATE_MODIFIED, so each album's cover is its most recently changed
        // image. Column 0 is the file path and column 1 the album name.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            String album = cursor.getString(1);
            // First row of a new album: it creates the cover model and the empty list, so the add
            // below never meets a missing list.
            if (!albums.containsKey(album)) {
                ImageModel model = new ImageModel();
                model.setName(album);
                model.setFilePath(cursor.getString(0));
                albumList.add(model);
                albums.put(album, new ArrayList<CustomGallery>());
            }
            CustomGallery item = new CustomGallery();
            item.setSdcardPath(cursor.getString(0));
            albums.get(album).add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        GalleryFolderListAdapter adapter = new GalleryFolderListAdapter(this, R.layout.gallery_album_item, albumList);
        adapter.setAlbumClickListner(this);
        gv_album.setAdapter(adapter);
    }

    @Override
    public void OnItemAlbumClick(int position) {
        images = albums.get(albumList.get(position).getName());
        gv_image.setAdapter(new ImageAdapter());
        gv_album.setVisibility(View.GONE);
        gv_image.setVisibility(View.VISIBLE);
        // Done is shown only in multiple mode; a single pick finishes on the tap itself.
        tv_done.setVisibility(multiple ? View.VISIBLE : View.GONE);
    }

    /** A single pick returns the image; a multiple pick ticks or unticks it, five at most. */
    private void pick(CustomGallery item) {
        if (!multiple) {
            finishWith(new String[]{item.getSdcardPath()});
        } else if (!item.isSeleted() && selected().size() >= 5) {
            Common.showToast(this, getString(R.string.can_not_post_more_than_five_images));
        } else {
            // The flag lives on the shared item, so it stays when the user leaves the album and
            // comes back; the adapter refresh redraws the check boxes.
            item.setSeleted(!item.isSeleted());
            ((BaseAdapter) gv_image.getAdapter()).notifyDataSetChanged();
        }
    }

    private ArrayList<String> selected() {
        ArrayList<String> paths = new ArrayList<>();
        for (ArrayList<CustomGallery> album : albums.values()) {
            for (CustomGallery item : album) {
                if (item.isSeleted()) {
                    paths.add(item.getSdcardPath());
                }
            }
        }
        return paths;
    }

    private void done() {
        // Nothing is returned when no image is ticked, and the activity stays open.
        if (!selected().isEmpty()) {
            finishWith(selected().toArray(new String[0]));
        }
    }

    private void finishWith(String[] paths) {
        // Both modes return a String[] under "all_path", with one element for a single pick.
        setResult(RESULT_OK, new Intent().putExtra("all_path", paths));
        finish();
    }

    /** From an album's images Back goes to the albums. */
    @Override
    public void onBackPressed() {
        // The image grid's visibility is what marks the second level; Done is hidden too so that
        // it never shows at the album level.
        if (gv_image.getVisibility() == View.VISIBLE) {
            gv_image.setVisibility(View.GONE);
            tv_done.setVisibility(View.GONE);
            gv_album.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public CustomGallery getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the check box state is set on every call rather than only on
            // inflation; otherwise a reused row would show another image's tick.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.gallery_image_item, parent, false);
            Picasso.with(GalleryActivity.this).load(new File(getItem(position).getSdcardPath()))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.no_media)
                    .into((ImageView) row.findViewById(R.id.iv_gallery_image));
            CheckBox cb_gallery_image = (CheckBox) row.findViewById(R.id.cb_gallery_image);
            cb_gallery_image.setVisibility(multiple ? View.VISIBLE : View.GONE);
            cb_gallery_image.setChecked(getItem(position).isSeleted());
            return row;
        }
    }
}
