/*
 * Extends the post row holder with a poster name and profile image, and declares again most of the
 * parent's view fields under the same names, which hide the parent's. super(itemView) first fills
 * the parent's fields; this constructor then repeats the lookups into the hiding fields, so both
 * sets point to the same views of the row. Code holding the object as HomeViewHolder reads these
 * copies, while code holding it as FriendsProfileViewHolder reads the parent's.
 */
package web.khetivadi.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import web.khetivadi.app.util.ScaleImageView;

public class HomeViewHolder extends FriendsProfileViewHolder {

    /**
     * A field here named like a parent field hides it rather than replacing it. Assigning either
     * copy after construction leaves the other unchanged, so the two can drift apart.
     */
    public TextView tv_userName,txt_doc_name,iv_download_button,
            tv_download_button_post_photo1,tv_be_first_to_comment,tv_commenterName,txt_Lastcomment,
            tv_download_button_post_photo2,tv_download_button_post_photo3,tv_download_button_post_photo4,
            tv_download_button_post_photo5,tv,tv_postTime,tv_text_item,txt_comment,tv_CommentTime;

    public RelativeLayout ll_progress_layout,rl_comment_display,rl_post_photo1,rl_post_photo2,rl_post_photo3,rl_post_photo4,rl_post_photo5;

    public ImageView img_post_photo2,img_post_photo3,img_post_photo4,img_post_photo5,
            ivFaceBook,ivWhatsApp,ivShare,iv_doc,iv_play_button,ivComment;

    /**
     * iv_profile_image is new in this class. The parent has only the commenter image.
     */
    public CircleImageView iv_profile_image,iv_commenter_profile_image;

    /**
     * The same id the parent reads as an ImageView is held here as a ScaleImageView, giving access
     * to that class's own methods through this field.
     */
    public ScaleImageView img_post_photo1;

    public ProgressBar mProgress;

    public WebView myWebview;

    public LinearLayout ll_doc_layout,ll_comment,ll_last_comment,ll_img_main,ll_no_comment,ll_home_Adapter_images_view_below;

    /**
     * Declared apart from the other ImageViews but filled the same way, from the id
     * img_post_photo.
     */
    public ImageView img_post_photo;

    public HomeViewHolder(View itemView) {
        // The parent constructor runs first and performs its own lookups, so most ids are searched
        // twice. This cost falls once per holder creation, not on every bind.
        super(itemView);
        tv_userName=(TextView)itemView.findViewById(R.id.tv_userName);
        tv_postTime=(TextView)itemView.findViewById(R.id.tv_postTime);
        txt_doc_name=(TextView)itemView.findViewById(R.id.txt_doc_name);
        txt_comment=(TextView)itemView.findViewById(R.id.txt_comment);
        txt_Lastcomment=(TextView)itemView.findViewById(R.id.txt_Lastcomment);
        tv_commenterName=(TextView)itemView.findViewById(R.id.tv_commenterName);
        tv_be_first_to_comment=(TextView)itemView.findViewById(R.id.tv_be_first_to_comment);
        tv_CommentTime=(TextView)itemView.findViewById(R.id.tv_CommentTime);
        iv_download_button=(TextView)itemView.findViewById(R.id.iv_download_button);

        tv_download_button_post_photo1=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo1);
        tv_download_button_post_photo2=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo2);
        tv_download_button_post_photo3=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo3);
        tv_download_button_post_photo4=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo4);
        tv_download_button_post_photo5=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo5);

        ll_img_main=(LinearLayout)itemView.findViewById(R.id.ll_img_main);

        img_post_photo=(ImageView)itemView.findViewById(R.id.img_post_photo);

        // The layout must place a ScaleImageView at img_post_photo1, or this cast throws
        // ClassCastException.
        img_post_photo1=(ScaleImageView)itemView.findViewById(R.id.img_post_photo1);
        img_post_photo2=(ImageView)itemView.findViewById(R.id.img_post_photo2);
        img_post_photo3=(ImageView)itemView.findViewById(R.id.img_post_photo3);
        img_post_photo4=(ImageView)itemView.findViewById(R.id.img_post_photo4);
        img_post_photo5=(ImageView)itemView.findViewById(R.id.img_post_photo5);


        ivComment=(ImageView)itemView.findViewById(R.id.ivComment);

        iv_play_button=(ImageView)itemView.findViewById(R.id.iv_play_button);
        ivWhatsApp=(ImageView)itemView.findViewById(R.id.ivWhatsApp);
        ivFaceBook=(ImageView)itemView.findViewById(R.id.ivFaceBook);
        ivShare=(ImageView)itemView.findViewById(R.id.ivShare);
        iv_doc=(ImageView)itemView.findViewById(R.id.iv_doc);
        // Looked up only here. A layout without iv_profile_image leaves the field null.
        iv_profile_image=(CircleImageView)itemView.findViewById(R.id.iv_profile_image);
        iv_commenter_profile_image=(CircleImageView)itemView.findViewById(R.id.iv_commenter_profile_image);
        ll_doc_layout=(LinearLayout)itemView.findViewById(R.id.ll_doc_layout);
        ll_comment=(LinearLayout)itemView.findViewById(R.id.ll_comment);
        ll_last_comment=(LinearLayout)itemView.findViewById(R.id.ll_last_comment);
        ll_no_comment=(LinearLayout)itemView.findViewById(R.id.ll_no_comment);
        ll_home_Adapter_images_view_below=(LinearLayout)itemView.findViewById(R.id.ll_home_Adapter_images_view_below);
        ll_progress_layout=(RelativeLayout)itemView.findViewById(R.id.ll_progress_layout);

        rl_comment_display=(RelativeLayout)itemView.findViewById(R.id.rl_comment_display);

        rl_post_photo1=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo1);
        rl_post_photo2=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo2);
        rl_post_photo3=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo3);
        rl_post_photo4=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo4);
        rl_post_photo5=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo5);

        // As in the parent, the progress bar comes from the id circularProgressbar rather than an
        // id matching the field name.
        mProgress=(ProgressBar)itemView.findViewById(R.id.circularProgressbar);
        tv=(TextView)itemView.findViewById(R.id.tv);

        myWebview=(WebView)itemView.findViewById(R.id.myWebview);
    }
}
