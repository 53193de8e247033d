/*
 * Caches the views of one post row: poster name, profile image and time, five numbered photo slots
 * with containers and download labels, a document block, a play button and a web view. It also
 * holds a delete checkbox and a triangle corner label. It extends RecyclerView.ViewHolder
 * directly, so it shares no fields with FriendsProfileViewHolder and has no comment, share or
 * progress views.
 */
package web.khetivadi.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.shts.android.library.TriangleLabelView;

import web.khetivadi.app.util.ScaleImageView;

public class MyPostViewHolder extends  RecyclerView.ViewHolder{
    public TextView tv_text_item, tv_userName,txt_doc_name,
            tv_download_button_post_photo1,tv_download_button_post_photo2,
            tv_download_button_post_photo3,tv_download_button_post_photo4,
            tv_download_button_post_photo5,tv_postTime;

    public ImageView img_post_photo,img_post_photo2,
            img_post_photo3,img_post_photo4,img_post_photo5,
            iv_doc,iv_play_button;

    public CircleImageView iv_profile_image;

    public WebView myWebview;

    /**
     * The layout must supply a ScaleImageView at img_post_photo1 for this cast to succeed.
     */
    public ScaleImageView img_post_photo1;

    /**
     * A CheckBox keeps its checked state when its row is recycled. Binding code has to set it for
     * every item, or a reused row shows the previous item's tick.
     */
    public CheckBox chb_delete;

    public LinearLayout ll_doc_layout,ll_img_main,ll_home_Adapter_images_view_below;

    /**
     * The corner label comes from the jp.shts TriangleLabelView library, and the layout must use
     * that class at tlv_visibility.
     */
    public TriangleLabelView tlv_visibility;

    public RelativeLayout rl_post_photo1,rl_post_photo2,rl_post_photo3,rl_post_photo4,rl_post_photo5;

    /**
     * Each lookup runs once when the holder is created. An id missing from the inflated layout
     * leaves its field null, and a view of another class makes its cast throw.
     */
    public MyPostViewHolder(View itemView) {
        super(itemView);
        tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
        tv_postTime=(TextView)itemView.findViewById(R.id.tv_postTime);
        txt_doc_name=(TextView)itemView.findViewById(R.id.txt_doc_name);
        tv_download_button_post_photo1=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo1);
        tv_download_button_post_photo2=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo2);
        tv_download_button_post_photo3=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo3);
        tv_download_button_post_photo4=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo4);
        tv_download_button_post_photo5=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo5);

        img_post_photo=(ImageView)itemView.findViewById(R.id.img_post_photo);
        img_post_photo1=(ScaleImageView)itemView.findViewById(R.id.img_post_photo1);
        img_post_photo2=(ImageView)itemView.findViewById(R.id.img_post_photo2);
        img_post_photo3=(ImageView)itemView.findViewById(R.id.img_post_photo3);
        img_post_photo4=(ImageView)itemView.findViewById(R.id.img_post_photo4);
        img_post_photo5=(ImageView)itemView.findViewById(R.id.img_post_photo5);

        iv_doc=(ImageView)itemView.findViewById(R.id.iv_doc);
        iv_play_button=(ImageView)itemView.findViewById(R.id.iv_play_button);
        iv_profile_image=(CircleImageView)itemView.findViewById(R.id.iv_profile_image);

        chb_delete=(CheckBox)itemView.findViewById(R.id.chb_delete);
        tlv_visibility=(TriangleLabelView)itemView.findViewById(R.id.tlv_visibility);

        ll_doc_layout=(LinearLayout)itemView.findViewById(R.id.ll_doc_layout);
        ll_img_main=(LinearLayout)itemView.findViewById(R.id.ll_img_main);
        ll_home_Adapter_images_view_below=(LinearLayout)itemView.findViewById(R.id.ll_home_Adapter_images_view_below);

        rl_post_photo1=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo1);
        rl_post_photo2=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo2);
        rl_post_photo3=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo3);
        rl_post_photo4=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo4);
        rl_post_photo5=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo5);

        // Held as a plain WebView, like the other holders' web view fields.
        myWebview=(WebView)itemView.findViewById(R.id.myWebview);
    }
}
