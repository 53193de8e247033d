/*
 * Shows photo albums as tiles, each a square thumbnail with the album's name, and reports taps by
 * position to an optional listener. getView reuses rows through a holder kept in the row's tag and
 * sizes the image once, when the row is created. It loads the album's picture from a local file
 * with Picasso.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import web.khetivadi.app.R;
import web.khetivadi.app.interfaces.OnAlbumClickListner;
import web.khetivadi.app.model.ImageModel;
import web.khetivadi.app.util.Common;

public class GalleryFolderListAdapter extends ArrayAdapter<ImageModel> {
    Context context;
    Activity activity;
    int layoutResourceId;
    ArrayList<ImageModel> dataList;
    private LayoutInflater infalter;
    private OnAlbumClickListner albumClickListner;
    int height = 0;
    int width = 0;

    /**
     * The cast requires the Context to be an Activity. Each tile is half the screen width and
     * square: on a 1080-pixel-wide screen, both sides are 540 pixels.
     */
    public GalleryFolderListAdapter(Context context, int layoutResourceId, ArrayList<ImageModel> dataList) {
        super(context, layoutResourceId, dataList);
        this.context = context;
        this.activity = (Activity) context;
        this.layoutResourceId = layoutResourceId;
        this.dataList = dataList;
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = Common.getDeviceScreenHeightWidth(context);
        width = metrics.widthPixels / 2;
        height = width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final FolderListviewHolder holder;
        // Views are looked up and sized only when a row is first inflated; a recycled row gets its
        // holder back from the tag stored by setTag.
        if (row == null) {
            row = infalter.inflate(layoutResourceId, parent, false);
            holder = new FolderListviewHolder();
            holder.iv_albumIcon = (ImageView) row.findViewById(R.id.iv_albumIcon);
            holder.txt_albumName = (TextView) row.findViewById(R.id.txt_albumName);
            holder.iv_albumIcon.getLayoutParams().width = width;
            holder.iv_albumIcon.getLayoutParams().height = height;
            row.setTag(holder);
        } else {
            holder = (FolderListviewHolder) row.getTag();
        }
        ImageModel currentData = dataList.get(position);
        holder.txt_albumName.setText(currentData.getName());
        // With no file path the icon is cleared, so a recycled tile keeps no earlier album's
        // picture.
        if (currentData.getFilePath() != null && !currentData.getFilePath().equals("")) {
            // A missing or unreadable file shows no_media, while the launcher icon shows during
            // the load.
            Picasso.with(context).load(new File(currentData.getFilePath()))
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.no_media)
                    .into(holder.iv_albumIcon);
        } else {
            Picasso.with(context).cancelRequest(holder.iv_albumIcon);
            holder.iv_albumIcon.setImageDrawable(null);
        }
        // The handler is replaced on every call, so a tap reports this position and not the one
        // the recycled row first showed; with no listener set, a tap does nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAlbumClickListner() != null) {
                    albumClickListner.OnItemAlbumClick(position);
                }
            }
        });
        return row;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public ImageModel getItem(int position) {
        return dataList.get(position);
    }

    public class FolderListviewHolder {
        ImageView iv_albumIcon;
        TextView txt_albumName;
    }

    public OnAlbumClickListner getAlbumClickListner() {
        return albumClickListner;
    }

    public void setAlbumClickListner(OnAlbumClickListner albumClickListner) {
        this.albumClickListner = albumClickListner;
    }
}
