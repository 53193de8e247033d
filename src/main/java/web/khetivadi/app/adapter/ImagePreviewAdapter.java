/*
 * Shows preview thumbnails of chosen gallery images in a RecyclerView. Each bind reads the item's
 * storage path and loads that file through Picasso into the holder's image, showing the launcher
 * icon while loading and on failure.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import web.khetivadi.app.ImageListing.ImagePreviewHolder;
import web.khetivadi.app.R;
import web.khetivadi.app.model.CustomGallery;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewHolder> {

    View view;
    ArrayList<CustomGallery> imageArrayList = new ArrayList<>();
    Activity activity;
    Context context;

    /**
     * The Context is cast to Activity, so it must be one; the given list replaces the empty
     * default and is read by reference.
     */
    public ImagePreviewAdapter(Context context, ArrayList<CustomGallery> imageArrayList) {
        this.context = context;
        this.activity = (Activity) context;
        this.imageArrayList = imageArrayList;
    }

    @Override
    public ImagePreviewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_image_preview, viewGroup, false);
        return new ImagePreviewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImagePreviewHolder holder, int position) {
        CustomGallery currentlistData = imageArrayList.get(position);
        String image = currentlistData.getSdcardPath();
        // Rows without a path are cleared, so a recycled holder keeps no earlier image.
        if (image != null && !image.equals("")) {
            // The string is read as a file path and turned into a file Uri for Picasso.
            final Uri uri = Uri.fromFile(new File(image));
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.img_preview, new Callback() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onError() {
                            // On failure the same file is loaded once more; this retry has no
                            // callback, so a second failure leaves the error icon.
                            Picasso.with(context)
                                    .load(uri)
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(holder.img_preview);
                        }
                    });
        } else {
            // Cancelling first keeps a late load for an earlier item from filling this holder
            // after it is cleared.
            Picasso.with(context).cancelRequest(holder.img_preview);
            holder.img_preview.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return imageArrayList.size();
    }
}
