package web.khetivadi.app.Profile;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import web.khetivadi.app.interfaces.DownloadListener;

/**
 * A screen whose posts FriendsProfileAdapter shows (FriendsProfileActivity, CityPostActivity
 * through CityPostAdapter, and the Home tab's HomeFragment): what the rows call back on it.
 * setCheckDownloadPosition (DownloadListener) marks image imageIndex of the post at position as
 * downloaded ("1").
 */
public interface PostListHost extends DownloadListener {

    /**
     * Keeps the tapped row's comment views, which the result of CommentActivity (request 2000)
     * updates.
     */
    void lastItemClick(TextView textViewComment, TextView tv_be_first_to_comment, CircleImageView iv_commenter_profile_image, LinearLayout ll_last_comment, TextView tv_commenterName, TextView txt_Lastcomment, TextView txt_comment_time, LinearLayout ll_no_comment);

    /**
     * The host shows and hides its own progress indicator; rows only ask for it through these two
     * calls.
     */
    void showProgress();

    void hideProgress();

    /**
     * Activity's or Fragment's own: the result comes back to the host.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
