/*
 * Caches the views of one post row in a list: post text and time, five numbered photo slots with
 * containers and download labels, a document block, a play button and web view, share icons, a
 * progress overlay and a last-comment area. The constructor looks the views up once by id, so
 * whoever binds a recycled row reads these public fields directly instead of searching the layout
 * each time. HomeViewHolder extends this class and repeats the same lookups into fields of its
 * own.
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

public class FriendsProfileViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are public and mutable, so any binding code reads and writes them directly.
     * iv_download_button is typed and cast as a TextView despite its prefix, and the layout must
     * supply a TextView at that id.
     */
    public TextView txt_doc_name,iv_download_button,tv_download_button_post_photo1,tv_be_first_to_comment,tv_commenterName,txt_Lastcomment,
            tv_download_button_post_photo2,tv_download_button_post_photo3,tv_download_button_post_photo4,txt_comment,
            tv_download_button_post_photo5,tv,tv_postTime,tv_CommentTime,tv_text_item;

    /**
     * The numbered containers are looked up from ids with the same numeric suffix as the photo and
     * download-label fields, one to five.
     */
    public RelativeLayout ll_progress_layout,rl_comment_display,rl_post_photo1,rl_post_photo2,rl_post_photo3,rl_post_photo4,rl_post_photo5;

    public ImageView img_post_photo,img_post_photo1,img_post_photo2,img_post_photo3,img_post_photo4,img_post_photo5,
            ivFaceBook,ivWhatsApp,ivShare,iv_doc,ivComment,iv_play_button;

    public CircleImageView iv_commenter_profile_image;

    public ProgressBar mProgress;

    public WebView myWebview;

    public LinearLayout ll_doc_layout,ll_comment,ll_last_comment,ll_img_main,ll_no_comment,ll_home_Adapter_images_view_below;

    /**
     * findViewById returns null for an id absent from this row's layout, so the matching field
     * stays null. A view present with a different class makes its cast throw ClassCastException
     * here, when the holder is created rather than when it is bound.
     */
    public FriendsProfileViewHolder(View itemView) {
        super(itemView);
        iv_download_button=(TextView)itemView.findViewById(R.id.iv_download_button);
        tv_postTime=(TextView)itemView.findViewById(R.id.tv_postTime);
        txt_doc_name=(TextView)itemView.findViewById(R.id.txt_doc_name);
        txt_comment=(TextView)itemView.findViewById(R.id.txt_comment);
        txt_Lastcomment=(TextView)itemView.findViewById(R.id.txt_Lastcomment);
        tv_commenterName=(TextView)itemView.findViewById(R.id.tv_commenterName);
        tv_be_first_to_comment=(TextView)itemView.findViewById(R.id.tv_be_first_to_comment);
        tv_CommentTime=(TextView)itemView.findViewById(R.id.tv_CommentTime);

        tv_download_button_post_photo1=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo1);
        tv_download_button_post_photo2=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo2);
        tv_download_button_post_photo3=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo3);
        tv_download_button_post_photo4=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo4);
        tv_download_button_post_photo5=(TextView)itemView.findViewById(R.id.tv_download_button_post_photo5);

        ivComment=(ImageView)itemView.findViewById(R.id.ivComment);

        ll_progress_layout=(RelativeLayout)itemView.findViewById(R.id.ll_progress_layout);
        // mProgress comes from the id circularProgressbar, whose name differs from the field's, so
        // a search of the layouts for mProgress will not find it.
        mProgress=(ProgressBar)itemView.findViewById(R.id.circularProgressbar);
        tv=(TextView)itemView.findViewById(R.id.tv);

        img_post_photo=(ImageView)itemView.findViewById(R.id.img_post_photo);
        img_post_photo1=(ImageView)itemView.findViewById(R.id.img_post_photo1);
        img_post_photo2=(ImageView)itemView.findViewById(R.id.img_post_photo2);
        img_post_photo3=(ImageView)itemView.findViewById(R.id.img_post_photo3);
        img_post_photo4=(ImageView)itemView.findViewById(R.id.img_post_photo4);
        img_post_photo5=(ImageView)itemView.findViewById(R.id.img_post_photo5);

        iv_play_button=(ImageView)itemView.findViewById(R.id.iv_play_button);
        ivWhatsApp=(ImageView)itemView.findViewById(R.id.ivWhatsApp);
        ivFaceBook=(ImageView)itemView.findViewById(R.id.ivFaceBook);
        ivShare=(ImageView)itemView.findViewById(R.id.ivShare);
        iv_doc=(ImageView)itemView.findViewById(R.id.iv_doc);
        // The commenter image must be a CircleImageView from the hdodenhof library in the layout,
        // or this cast fails.
        iv_commenter_profile_image=(CircleImageView)itemView.findViewById(R.id.iv_commenter_profile_image);
        ll_doc_layout=(LinearLayout)itemView.findViewById(R.id.ll_doc_layout);
        ll_comment=(LinearLayout)itemView.findViewById(R.id.ll_comment);
        ll_last_comment=(LinearLayout)itemView.findViewById(R.id.ll_last_comment);
        ll_no_comment=(LinearLayout)itemView.findViewById(R.id.ll_no_comment);
        ll_img_main=(LinearLayout)itemView.findViewById(R.id.ll_img_main);
        ll_home_Adapter_images_view_below=(LinearLayout)itemView.findViewById(R.id.ll_home_Adapter_images_view_below);

        rl_comment_display=(RelativeLayout)itemView.findViewById(R.id.rl_comment_display);

        rl_post_photo1=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo1);
        rl_post_photo2=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo2);
        rl_post_photo3=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo3);
        rl_post_photo4=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo4);
        rl_post_photo5=(RelativeLayout)itemView.findViewById(R.id.rl_post_photo5);

        // Held as a plain WebView, so only the standard WebView methods are reachable through this
        // field without a further cast.
        myWebview=(WebView)itemView.findViewById(R.id.myWebview);
    }
}
