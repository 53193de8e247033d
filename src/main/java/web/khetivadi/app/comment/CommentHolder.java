/*
 * Looks up every view of one comment row once, when the holder is built, and keeps them in public
 * fields so the adapter can bind a comment without searching the view tree again. Nothing else is
 * stored or computed; all binding and visibility logic lives with whatever code fills these
 * fields.
 */
package web.khetivadi.app.comment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import web.khetivadi.app.R;

/**
 * ViewHolder for the RecyclerView of the comment activity.
 * Holds references to the views of a single comment item.
 */

public class CommentHolder extends RecyclerView.ViewHolder {
    /**
     * All fields are public and assigned only in the constructor; they stay null until then, and
     * afterwards they are null for any id that the inflated row layout does not contain.
     */
    public TextView tv_commenterName, tv_postTime, txt_comment, tv_userName, tv_download_button_post_photo1, tv_download_button_post_photo2, tv_download_button_post_photo3,tv_download_button_post_photo4,tv_download_button_post_photo5,txt_doc_name;
    public TextView tv_main_postTime;
    public CircleImageView iv_commenter_profile_image, iv_profile_image;
    public LinearLayout ll_comment, ll_doc_layout;
    public RelativeLayout rl_post_photo1, rl_post_photo2, rl_post_photo3,rl_post_photo4,rl_post_photo5;
    public ImageView img_post_photo1, img_post_photo2, img_post_photo3, iv_play_button, iv_doc, img_post_photo,img_post_photo4,img_post_photo5;
    public WebView myWebview;
    public LinearLayout ll_img_main;

    public LinearLayout ll_home_Adapter_images_view_below;

    public CardView card_view;

    /**
     * Each lookup is scoped to itemView, so the references belong to this row alone. RecyclerView
     * reuses the holder for other positions, so binding code has to set or reset every view it
     * touches rather than rely on the state the layout started with.
     */
    public CommentHolder(View itemView) {
        super(itemView);
        // A cast throws ClassCastException if the layout declares a different view type under the
        // same id. A missing id gives null instead, which only fails later, when the field is
        // used.
        iv_commenter_profile_image = (CircleImageView) itemView.findViewById(R.id.iv_commenter_profile_image);
        iv_profile_image = (CircleImageView) itemView.findViewById(R.id.iv_profile_image);
        tv_commenterName = (TextView) itemView.findViewById(R.id.tv_commenterName);
        txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
        tv_postTime = (TextView) itemView.findViewById(R.id.tv_postTime);
        tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
        tv_main_postTime = (TextView) itemView.findViewById(R.id.tv_main_postTime);
        txt_doc_name = (TextView) itemView.findViewById(R.id.txt_doc_name);
        tv_download_button_post_photo1 = (TextView) itemView.findViewById(R.id.tv_download_button_post_photo1);
        tv_download_button_post_photo2 = (TextView) itemView.findViewById(R.id.tv_download_button_post_photo2);
        tv_download_button_post_photo3 = (TextView) itemView.findViewById(R.id.tv_download_button_post_photo3);
        tv_download_button_post_photo4 = (TextView) itemView.findViewById(R.id.tv_download_button_post_photo4);
        tv_download_button_post_photo5 = (TextView) itemView.findViewById(R.id.tv_download_button_post_photo5);
        img_post_photo = (ImageView) itemView.findViewById(R.id.img_post_photo);
        img_post_photo1 = (ImageView) itemView.findViewById(R.id.img_post_photo1);
        img_post_photo2 = (ImageView) itemView.findViewById(R.id.img_post_photo2);
        img_post_photo3 = (ImageView) itemView.findViewById(R.id.img_post_photo3);
        img_post_photo4 = (ImageView) itemView.findViewById(R.id.img_post_photo4);
        img_post_photo5 = (ImageView) itemView.findViewById(R.id.img_post_photo5);
        iv_play_button = (ImageView) itemView.findViewById(R.id.iv_play_button);
        iv_doc = (ImageView) itemView.findViewById(R.id.iv_doc);
        ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        ll_doc_layout = (LinearLayout) itemView.findViewById(R.id.ll_doc_layout);
        ll_img_main = (LinearLayout) itemView.findViewById(R.id.ll_img_main);
        ll_home_Adapter_images_view_below = (LinearLayout) itemView.findViewById(R.id.ll_home_Adapter_images_view_below);
        rl_post_photo1 = (RelativeLayout) itemView.findViewById(R.id.rl_post_photo1);
        rl_post_photo2 = (RelativeLayout) itemView.findViewById(R.id.rl_post_photo2);
        rl_post_photo3 = (RelativeLayout) itemView.findViewById(R.id.rl_post_photo3);
        rl_post_photo4 = (RelativeLayout) itemView.findViewById(R.id.rl_post_photo4);
        rl_post_photo5 = (RelativeLayout) itemView.findViewById(R.id.rl_post_photo5);
        // The WebView is looked up like any other view here; nothing in this holder loads content
        // into it.
        myWebview = ((WebView) itemView.findViewById(R.id.myWebview));
        card_view = (CardView) itemView.findViewById(R.id.card_view);

    }

}
