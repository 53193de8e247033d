/*
 * Holds the img_preview ImageView found in each preview item view, so binding code can set its
 * image without another lookup.
 */
package web.khetivadi.app.ImageListing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import web.khetivadi.app.R;

public class ImagePreviewHolder extends RecyclerView.ViewHolder{

    public ImageView img_preview;

    public ImagePreviewHolder(View itemView) {
        super(itemView);
        img_preview =(ImageView) itemView.findViewById(R.id.img_preview);

    }

}
