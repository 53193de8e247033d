package web.khetivadi.app.Profile;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A screen whose posts FriendsProfileAdapter shows (FriendsProfileActivity, and CityPostActivity
 * through CityPostAdapter): what the rows call back on it.
 */
public abstract class PostListActivity extends Activity {

    /**
     * Marks image imageIndex of the post at position as downloaded ("1").
     */
    public abstract void setCheckDownloadPosition(int position, String status, int imageIndex);

    /**
     * Keeps the tapped row's comment views, which the result of CommentActivity (request 2000)
     * updates.
     */
    public abstract void lastItemClick(TextView textViewComment, TextView tv_be_first_to_comment, CircleImageView iv_commenter_profile_image, LinearLayout ll_last_comment, TextView tv_commenterName, TextView txt_Lastcomment, TextView txt_comment_time, LinearLayout ll_no_comment);

    public abstract void showProgress();

    public abstract void hideProgress();
}
