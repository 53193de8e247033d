/*
 * Shows categories in a RecyclerView, each row a round image and a name drawn in a font loaded
 * from the app's assets. onCreateViewHolder inflates a row, and the holder looks up its views
 * once. onBindViewHolder fills in the name, chooses where the image comes from by the connection
 * state, and has the holder attach a click handler that passes the row's category to the listener
 * given at construction. The list is held by reference, so changes to it show only after the
 * adapter is notified.
 */
package web.khetivadi.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import web.khetivadi.app.R;
import web.khetivadi.app.interfaces.OnItemClickListener;
import web.khetivadi.app.model.categoryClass;
import web.khetivadi.app.util.ConnectionDetector;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.viewHolder> {
    private View view;
    private Context context;
    private LayoutInflater infalter;

    OnItemClickListener listener;
    private ArrayList<categoryClass> catArraylist;
    ConnectionDetector mConnectionDetector;
    Typeface tfShruti;

    /**
     * The font is loaded from assets once per adapter and reused for every row; the inflater
     * fetched here is the one onCreateViewHolder uses.
     */
    public CategoryAdapter(Context mContext, OnItemClickListener listener,
                           ArrayList<categoryClass> catList) {
        this.context = mContext;
        this.listener = listener;
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.catArraylist = catList;
        mConnectionDetector = new ConnectionDetector(mContext);
        tfShruti = Typeface.createFromAsset(context.getAssets(),
                "fonts/shruti.ttf");
    }

    @Override
    public void onBindViewHolder(final CategoryAdapter.viewHolder holder, int position) {
        final categoryClass catClass = catArraylist.get(position);

        String id = catClass.getId();
        String pid = catClass.getParentId();
        String catName = catClass.getCategoryName();
        final String catImage = catClass.getCategoryImage();

        // Rows with a null or empty name are cleared, so a recycled row keeps no earlier name.
        if (catName != null && !catName.equals("")){
            holder.tv_cat_name.setText(catName);
            holder.tv_cat_name.setTypeface(tfShruti);
        } else {
            holder.tv_cat_name.setText("");
        }

        // With no image path the row shows the layout's own picture, not the previous category's.
        if (catImage != null && !catImage.equals("")) {
            // When online, the string is treated as a URL: Picasso first tries only its cache
            // (OFFLINE policy), and onError repeats the load without that policy so the image is
            // fetched from the network.
            if (mConnectionDetector.isConnectingToInternet()) {
                Picasso.with(context).load(catImage)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.civ_category_img, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                //Try again online if cache failed
                                Picasso.with(context)
                                        .load(catImage)
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher)
                                        .into(holder.civ_category_img);
                            }
                        });
            }else {
                // When offline, the same string is treated as a local file path, turned into a
                // file Uri and loaded through Picasso.
                Uri uri = Uri.fromFile(new File(catImage));
                Picasso.with(context).load(uri)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(holder.civ_category_img, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // Retries the file once without the cache-only policy; this retry
                                // has no callback, so a second failure just leaves the error
                                // image.
                                Picasso.with(context)
                                        .load(uri)
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher)
                                        .into(holder.civ_category_img);
                            }
                        });

            }
        } else {
            // Cancelling the pending request stops an earlier load from landing in this recycled
            // view after the launcher icon is set.
            Picasso.with(context).cancelRequest(holder.civ_category_img);
            holder.civ_category_img.setImageResource(R.mipmap.ic_launcher);
        }
        // Binding on every call makes a click report the category now in this row, not the one
        // first bound to the view.
        holder.bind(catArraylist.get(position), listener);

    }

    @Override
    public CategoryAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = infalter.inflate(R.layout.adapter_category_display, parent, false);
        return new CategoryAdapter.viewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so a null list passed at construction fails here.
        return catArraylist.size();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_category;
        public CircleImageView civ_category_img;
        public TextView tv_cat_name;

        public viewHolder(View view) {
            super(view);
            rl_category = (RelativeLayout) view.findViewById(R.id.rl_category);
            civ_category_img = (CircleImageView) view.findViewById(R.id.civ_category_img);
            tv_cat_name = (TextView) view.findViewById(R.id.tv_cat_name);

        }

        /**
         * Replaces any earlier click handler on the row; the listener must not be null, since
         * onClick calls it directly.
         */
        public void bind(final categoryClass item, final OnItemClickListener listener) {
            rl_category.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
