/*
 * Shows a comment thread in a RecyclerView. Row 0 is the post being discussed and every later row
 * is one comment. onBindViewHolder fills each row from the shared list of HomeClass items and
 * passes row 0 to DisplayMainPost, which picks the image, video or document layout and loads
 * pictures with Picasso. A long click on a comment the current user wrote opens a popup that
 * either starts the edit screen or walks through openDeleteCommentDialog, callDeleteCommentAPI and
 * parseJsonGetDeleteComment to remove the comment on the server, in the host activity, in the list
 * and in the local database. A scroll listener asks for more items through OnLoadMoreListener and
 * stays quiet until setLoaded is called.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONObject;

import web.khetivadi.app.LinkWebviewActivity;
import web.khetivadi.app.Profile.FriendsProfileActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.comment.CommentActivity;
import web.khetivadi.app.comment.CommentHolder;
import web.khetivadi.app.comment.EditCommentActivity;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

/**
 * RecyclerView adapter whose host context must be an Activity, since the constructor casts it;
 * item deletion also casts it to CommentActivity.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    /**
     * Both faces are loaded once in the constructor and applied to every name, comment and dialog
     * label.
     */
    Typeface tfShrutiNormal, tfShrutiBold;
    Context context;
    Activity activity;
    RecyclerView recyclerViewNew;
    /**
     * Same list object the caller passed in, so removals here also change the caller's list; index
     * 0 is the post, the rest are comments.
     */
    ArrayList<HomeClass> commentArrayList = new ArrayList<HomeClass>();
    ConnectionDetector mConnectionDetector;
    private EditText et_edit_comment;
    private Button btn_save;
    private Button btn_cancel;
    /**
     * Screen size in pixels, refreshed each time a holder is created; width is used as the height
     * of the multi-image block.
     */
    int height, width;
    /**
     * Overwritten with the views of whichever holder was created last, so they do not belong to
     * any particular bound row.
     */
    ImageView IMGS[];
    RelativeLayout RL_MAIN_IMAGEVIEWS[];
    TextView TEXTVIEWS[];
    LayoutInflater inflater;

    /**
     * Reset to empty before each document row is bound, so a URL that cannot be parsed shows an
     * empty name rather than the previous one.
     */
    String doc_name = "";
    private View view;
    /**
     * Copies of the current post's image URLs and file sizes, rebuilt by DisplayMainPost only when
     * the incoming lists are non-empty.
     */
    ArrayList<String> multiple_imageNew = new ArrayList<String>();
    ArrayList<String> multiple_filesizeNew = new ArrayList<String>();
    private TextView tv_delete_comment;
    private Button btn_delete_yes;
    private Button btn_delete_cancel;
    private String userId = "";
    private String updated_at = "";

    /**
     * Load-more state: isLoading blocks repeat callbacks until setLoaded clears it, and
     * visibleThreshold is how many rows before the end trigger a load.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;


    /**
     * The same list reference is kept rather than copied, and the two typefaces are read from
     * assets here so binding does not reload them.
     */
    public CommentAdapter(RecyclerView recyclerView, Context context, ArrayList<HomeClass> list) {
        this.context = context;
        activity = (Activity) context;
        this.commentArrayList = list;
        recyclerViewNew = recyclerView;
        mConnectionDetector = new ConnectionDetector(context);
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");
        // Paging is only wired up when the first page is full; for example a list of 9 items gets
        // no scroll listener, while 10 or more does.
        if (list.size() >= 10) {
            addLoadMoreScrollListener(recyclerViewNew);
        }
    }

    /**
     * Returns the view's on-screen bounds, or null for a null view or when the position lookup
     * throws NullPointerException; a view at (100, 200) sized 50×30 gives left 100, top 200, right
     * 150, bottom 230.
     */
    public static Rect locateView(View v) {
        Rect loc = null;
        int[] location = new int[2];
        if (v != null) {
            try {
                v.getLocationOnScreen(location);
            } catch (NullPointerException npe) {
                return loc;
            }
            loc = new Rect();
            loc.left = location[0];
            loc.top = location[1];
            loc.right = loc.left + v.getWidth();
            loc.bottom = loc.top + v.getHeight();
        }
        return loc;
    }

    /**
     * The RecyclerView must use a LinearLayoutManager; any exception while attaching, such as a
     * failed cast, is caught and no listener is added.
     */
    public void addLoadMoreScrollListener(RecyclerView mRecycler) {
        try {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();

            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are read fresh on every scroll event, so items added by a
                    // previous load are counted.
                    totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // With visibleThreshold 1 and 10 items, reaching last visible position 9 gives
                    // 10 <= 10 and fires, while position 8 gives 10 <= 9 and does not; the
                    // isLoading flag keeps further scrolling from firing again until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so later loads stay blocked
                        // until setLoaded is called.
                        isLoading = true;
                    }
                }

            });

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder uses the same layout; whether it acts as the post or a comment is decided in
        // onBindViewHolder by position.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter, parent, false);
        CommentHolder viewHolder = new CommentHolder(view);

        // The shared arrays are rebuilt for the new holder, and the screen metrics are read again
        // so width is ready before any binding uses it.
        IMGS = new ImageView[]{viewHolder.img_post_photo1, viewHolder.img_post_photo2, viewHolder.img_post_photo3, viewHolder.img_post_photo4, viewHolder.img_post_photo5};
        TEXTVIEWS = new TextView[]{viewHolder.tv_download_button_post_photo1, viewHolder.tv_download_button_post_photo2, viewHolder.tv_download_button_post_photo3, viewHolder.tv_download_button_post_photo4, viewHolder.tv_download_button_post_photo5};
        RL_MAIN_IMAGEVIEWS = new RelativeLayout[]{viewHolder.rl_post_photo1, viewHolder.rl_post_photo2, viewHolder.rl_post_photo3, viewHolder.rl_post_photo4, viewHolder.rl_post_photo5};

        IMGS[0] = viewHolder.img_post_photo1;
        IMGS[1] = viewHolder.img_post_photo2;
        IMGS[2] = viewHolder.img_post_photo3;
        IMGS[3] = viewHolder.img_post_photo4;
        IMGS[4] = viewHolder.img_post_photo5;

        TEXTVIEWS[0] = viewHolder.tv_download_button_post_photo1;
        TEXTVIEWS[1] = viewHolder.tv_download_button_post_photo2;
        TEXTVIEWS[2] = viewHolder.tv_download_button_post_photo3;
        TEXTVIEWS[3] = viewHolder.tv_download_button_post_photo4;
        TEXTVIEWS[4] = viewHolder.tv_download_button_post_photo5;

        RL_MAIN_IMAGEVIEWS[0] = viewHolder.rl_post_photo1;
        RL_MAIN_IMAGEVIEWS[1] = viewHolder.rl_post_photo2;
        RL_MAIN_IMAGEVIEWS[2] = viewHolder.rl_post_photo3;
        RL_MAIN_IMAGEVIEWS[3] = viewHolder.rl_post_photo4;
        RL_MAIN_IMAGEVIEWS[4] = viewHolder.rl_post_photo5;

        DisplayMetrics dimension = Common.getDeviceScreenHeightWidth(context);
        height = dimension.heightPixels;
        width = dimension.widthPixels;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, final int position) {
        // Keeps the holder from being reused for another position, so visibility and size changes
        // made for the post row are not carried into comment rows.
        holder.setIsRecyclable(false);
        // Position 0 shows the post card and hides the comment block; all other positions do the
        // reverse.
        if (position == 0) {
            holder.card_view.setVisibility(View.VISIBLE);
            holder.ll_comment.setVisibility(View.GONE);
        } else {
            holder.card_view.setVisibility(View.GONE);
            holder.ll_comment.setVisibility(View.VISIBLE);
        }
        // Comment fields are read for every row, including row 0, and captured as finals for the
        // click listeners below.
        final HomeClass currentListData = commentArrayList.get(position);

        //Getting the value from the adapter position
        final String commentText = currentListData.getComment();
        final String commenter_fName = currentListData.getCommenter_fname();
        final String commenter_lName = currentListData.getCommenter_lname();
        final String commenter_Profile_image = currentListData.getCommenter_profile_image();
        String com_id = currentListData.getCom_id();
        String post_id = currentListData.getPost_id();
        final String commenter_user_id = currentListData.getCommenter_user_id();
        String updated_at = currentListData.getUpdated_at();
        final String com_cityId = currentListData.getCommenter_city_id();
        String com_villageId = currentListData.getCommenter_village_id();
        final String com_cityName = currentListData.getCommenter_city_name();
        final String com_villageName = currentListData.getCommenter_village_name();

        // Row 0 also carries the post's own fields; they are passed to DisplayMainPost, which
        // fills the card made visible above.
        if (position == 0) {
            HomeClass homeClass = commentArrayList.get(0);
            String Id = homeClass.getId();
            String postOwner_userId = homeClass.getUserId();
            String postOwner_fName = homeClass.getFname();
            String postOwner_lName = homeClass.getLname();
            String postOwner_image = homeClass.getProfile_image();
            String postText = homeClass.getText();
            String dataType = homeClass.getType();
            String postImage = homeClass.getPostImage();
            String videoThumb = homeClass.getVideoThumbail();
            String active = homeClass.getActive();
            String isOldApp = homeClass.getIsOldApp();
            String created_at = homeClass.getCreated_at();
            String post_updated_at = homeClass.getUpdated_at();
            String postOwner_cityId = currentListData.getCity_id();
            String postOwner_villageId = currentListData.getVillage_id();
            String postOwner_cityName = currentListData.getCity_name();
            String postOwner_villageName = currentListData.getVillage_name();

            ArrayList<String> check_download = currentListData.getCheckDownload();
            ArrayList<String> multiple_image = currentListData.getMultiple_image();
            ArrayList<String> multiple_filesize = currentListData.getMultiple_filesize();

            DisplayMainPost(Id, postOwner_userId, postOwner_fName, postOwner_lName, postOwner_image,
                    postText, dataType, postImage, videoThumb, active, created_at, post_updated_at,
                    holder, position, check_download, multiple_image, multiple_filesize, postOwner_cityId, postOwner_cityName, postOwner_villageName);
        }
        // Name and text are set even on row 0, where the comment block is hidden.
        holder.tv_commenterName.setText(commenter_fName + " " + commenter_lName);
        holder.txt_comment.setText(commentText);

        holder.tv_commenterName.setTypeface(tfShrutiBold);
        holder.txt_comment.setTypeface(tfShrutiNormal);

        // Opens the commenter's profile, passing id, full name, photo and city and village so the
        // profile screen can show them.
        holder.tv_commenterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FriendsProfileActivity.class);
                i.putExtra("friendsId", commenter_user_id);
                i.putExtra("userName", commenter_fName + " " + commenter_lName);
                i.putExtra("ProfilePhoto", commenter_Profile_image);
                i.putExtra("city_id", com_cityId);
                i.putExtra("city_name", com_cityName);
                i.putExtra("village_name", com_villageName);
                activity.startActivity(i);
            }
        });
        final CharSequence relativeTimeStr;
        // The server time in "yyyy-MM-dd H:mm:ss" form is rewritten as "dd-MM-yyyy hh:mm aa" and
        // parsed back to a Date, then shown relative to now at one-second resolution, abbreviated.
        String date = Common.changeDateFormat(updated_at, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            Date past = format.parse(date);
            long now = System.currentTimeMillis();
            relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            holder.tv_postTime.setText(relativeTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tries Picasso's cache only first; the error callback then retries over the network,
        // showing the launcher icon if that also fails.
        if (commenter_Profile_image != null && !commenter_Profile_image.equals("")) {
            Picasso.with(context).load(commenter_Profile_image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(holder.iv_commenter_profile_image, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(context).load(commenter_Profile_image).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(holder.iv_commenter_profile_image);
                }
            });
        }

        // Tag is set so the tapped view carries its row position.
        holder.iv_commenter_profile_image.setTag(position);
        holder.iv_commenter_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FriendsProfileActivity.class);
                i.putExtra("friendsId", commenter_user_id);
                i.putExtra("userName", commenter_fName + " " + commenter_lName);
                i.putExtra("ProfilePhoto", commenter_Profile_image);
                i.putExtra("city_id", com_cityId);
                i.putExtra("city_name", com_cityName);
                i.putExtra("village_name", com_villageName);
                activity.startActivity(i);
            }
        });

        // The position stored here is what the edit and delete actions read back through
        // v.getTag().
        holder.ll_comment.setTag(position);
        // Nothing happens when offline or when the comment belongs to someone else; the event is
        // always consumed by returning true.
        holder.ll_comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (mConnectionDetector.isConnectingToInternet()) {
                    // The stored user id, with "userid" as the default, is compared with the
                    // comment's author to allow edit and delete.
                    String User_ID = AppPreference.getStringPref(context, "prefUserId", "userid");
                    if (commenter_user_id.equals(User_ID)) {
                        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View popupView = inflater.inflate(R.layout.pop_layout, null);
                        TextView tv_edit_comment = (TextView) popupView.findViewById(R.id.tv_edit_comment);
                        TextView tv_delete_comment = (TextView) popupView.findViewById(R.id.tv_delete_comment);
                        tv_edit_comment.setTypeface(tfShrutiNormal);
                        tv_delete_comment.setTypeface(tfShrutiNormal);
                        // Focusable popup with a plain background drawable, so touching outside it
                        // dismisses it.
                        final PopupWindow popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        popupWindow.showAsDropDown(v);
                        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 10);
                        // Delete goes through a confirmation dialog that reads the position from
                        // the long-pressed view's tag.
                        tv_delete_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openDeleteCommentDialog(v);
                                popupWindow.dismiss();
                            }
                        });

                        tv_edit_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Values are read from the list at click time using the tag, so
                                // they reflect the list as it is when the popup item is chosen.
                                String comment = commentArrayList.get((Integer) v.getTag()).getComment();
                                String comment_id = commentArrayList.get((Integer) v.getTag()).getCom_id();
                                String commenter_profile_image = commentArrayList.get((Integer) v.getTag()).getCommenter_profile_image();
                                Intent i = new Intent(context, EditCommentActivity.class);
                                i.putExtra("Comment", comment);
                                i.putExtra("CommentID", comment_id);
                                i.putExtra("profileImage", commenter_profile_image);
                                i.putExtra("position", position);
                                // The edited comment comes back to the host activity's
                                // onActivityResult with request code 5000, carrying the position
                                // sent above.
                                activity.startActivityForResult(i, 5000);
                                popupWindow.dismiss();
                            }
                        });

                    }
                }
                return true;
            }
        });

    }

    /**
     * Includes the post row, so a post with n comments reports n + 1 items.
     */
    @Override
    public int getItemCount() {
        return commentArrayList.size();
    }

    /**
     * Must be called after the OnLoadMoreListener finishes adding items, or the scroll listener
     * will never fire again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Builds a non-cancelable edit dialog; Save dismisses it and shows a connection toast when
     * offline.
     */
    private void openEditCommentDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.edit_comment_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(false);

        et_edit_comment = (EditText) view.findViewById(R.id.et_edit_comment);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        et_edit_comment.setTypeface(tfShrutiNormal);
        btn_save.setTypeface(tfShrutiNormal);
        btn_cancel.setTypeface(tfShrutiNormal);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mConnectionDetector.isConnectingToInternet()) {

                } else {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * DeleteView is the long-pressed comment block, whose tag holds its row position.
     */
    private void openDeleteCommentDialog(final android.view.View DeleteView) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme)).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.delete_comment_dialog, null);
        dialog.setView(view);
        dialog.setCancelable(false);

        tv_delete_comment = (TextView) view.findViewById(R.id.tv_delete_comment);
        btn_delete_yes = (Button) view.findViewById(R.id.btn_delete_yes);
        btn_delete_cancel = (Button) view.findViewById(R.id.btn_delete_cancel);

        tv_delete_comment.setTypeface(tfShrutiNormal);
        btn_delete_yes.setTypeface(tfShrutiNormal);
        btn_delete_cancel.setTypeface(tfShrutiNormal);

        // The dialog is dismissed first; the API call runs only when a connection is present,
        // otherwise a toast explains why nothing happened.
        btn_delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mConnectionDetector.isConnectingToInternet()) {
                    // The comment id and the position both come from the same tag, so the server
                    // request and the local removal refer to the same row.
                    String comID = commentArrayList.get((Integer) DeleteView.getTag()).getCom_id();
                    callDeleteCommentAPI(comID, (Integer) DeleteView.getTag());
                } else {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                }
            }
        });
        btn_delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the comment id with an API key and a hashed token, and hands a successful response to
     * parseJsonGetDeleteComment with the same position and id.
     */
    private void callDeleteCommentAPI(final String com_id, final int position) {
        // The progress dialog stays up until either response path dismisses it.
        Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
        final Map<String, String> params = new HashMap<>();
        params.put(ServiceApi.WEB_SERVICE_KEY.COM_ID, com_id);

        String strValue = "";
        // Values are joined in sorted key order with a trailing "|"; with only COM_ID present, an
        // id of 42 gives "42|" before hashing.
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue += value + "|";
        }
        strValue = Common.hashKey(strValue);

        // Key and token are added after hashing, so they are not part of the hashed string.
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);

        JsonObjectRequest request = new JsonObjectRequest("https://api.example/khetivadi/Api/deletecomment", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                try {
                    // A parse failure still dismisses the progress dialog.
                    parseJsonGetDeleteComment(jsonObject, position, com_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // A timeout toast is shown only when the server sent a response; the progress
                // dialog is dismissed in every error case.
                if (error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    NetworkResponse response = error.networkResponse;
                    Log.d("testerror", statusCode + " " + response.data);
                    Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "long");
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            // Sends a fixed User-agent header with the request.
            @Override
            public Map<String, String> getHeaders() {
                final Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // The adapter sets a timeout through Common and queues the request on the app-wide Volley
        // queue.
        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void parseJsonGetDeleteComment(JSONObject jsonObject, int position, String comId) {
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // The response is handled only if its text contains the message key; otherwise nothing
            // is shown and the row stays.
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String msg = jsonObject.getString(Constant.JSON_KEY.MSG);
                // Code "0" means failure and shows the server's message; any other code is taken
                // as success.
                if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
                    Common.displayCustomToast(activity, msg, "long");
                } else {
                    Common.displayCustomToast(activity, "સક્સેસ", "long");
                    // The host activity is told about the removal before the list changes, so it
                    // sees the position as it was before deletion.
                    CommentActivity deleteCommentUpdate = (CommentActivity) activity;
                    deleteCommentUpdate.deleteUpdate(position);
                    // After the item is removed, later rows shift down by one; their stored tags
                    // update only when they are bound again.
                    commentArrayList.remove(position);
                    notifyDataSetChanged();
                    notifyItemRemoved(position);
                    // The local copy of the comment is deleted by id so the offline cache matches
                    // the server.
                    DBConstant.dbHelper.deleteComment(DBConstant.sqliteDatabase, comId);
                }
            }
        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }

    }

    /**
     * Fills the post card for row 0. Everything after the header and text visibility depends on
     * dataType being non-empty; with an empty or null type the profile photo, time and text body
     * are left as they were.
     */
    public void DisplayMainPost(String id, String userID, final String postOwner_fName, final String postOwner_lName, final String postOwner_image, final String postText, String dataType, final String postImage, String videoThumb, String active, String created_at, String updated_at, CommentHolder holder, int position, ArrayList<String> check_download, final ArrayList<String> multiple_image, ArrayList<String> multiple_filesize, final String postOwner_city_id, final String postOwner_city_name, final String postOwner_village_name) {
        holder.tv_userName.setText(postOwner_fName + " " + postOwner_lName);
        holder.tv_userName.setTypeface(tfShrutiBold);
        holder.tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FriendsProfileActivity.class);
                i.putExtra("friendsId", userID);
                i.putExtra("userName", postOwner_fName + " " + postOwner_lName);
                i.putExtra("ProfilePhoto", postOwner_image);
                i.putExtra("city_id", postOwner_city_id);
                i.putExtra("city_name", postOwner_city_name);
                i.putExtra("village_name", postOwner_village_name);
                activity.startActivity(i);
            }
        });
        // Non-empty text hides every media view and shows the WebView; the type branch below can
        // then make images visible again.
        if (postText != null && !postText.equals("")) {
            holder.img_post_photo.setVisibility(View.GONE);
            holder.img_post_photo1.setVisibility(View.GONE);
            holder.img_post_photo2.setVisibility(View.GONE);
            holder.img_post_photo3.setVisibility(View.GONE);
            holder.img_post_photo4.setVisibility(View.GONE);
            holder.img_post_photo5.setVisibility(View.GONE);
            holder.iv_play_button.setVisibility(View.GONE);
            holder.ll_doc_layout.setVisibility(View.GONE);
            holder.myWebview.setVisibility(View.VISIBLE);
        } else {
            holder.myWebview.setVisibility(View.GONE);
        }

        // Type "1" shows images, "2" shows a thumbnail with a play button, and "3" shows a
        // document row.
        if (dataType != null && !dataType.equals("")) {
            if (dataType.equals("1")) {
                // A single postImage takes priority; multiple_image is used only when postImage is
                // empty.
                if (postImage != null && !postImage.equals("")) {
                    holder.iv_play_button.setVisibility(View.GONE);
                    holder.ll_doc_layout.setVisibility(View.GONE);
                    holder.img_post_photo.setVisibility(View.VISIBLE);
                    holder.img_post_photo.setTag(position);
                    // check_download entry "0" means the file is not stored locally, so the remote
                    // URL is shown blurred; any other value treats postImage as a local file path.
                    if (check_download.get(0).equals("0")) {
                        // set image from online as Blur Image using picasso.
                        setPicassoURLBlur(postImage, holder.img_post_photo, "blurImage");
                    } else {
                        // Set image after Download as Real image.
                        File file = new File(postImage);
                        Uri uri = Uri.fromFile(file);
                        setPicassoURI(String.valueOf(uri), holder.img_post_photo);
                    }
                } else {
                    if (multiple_image != null && multiple_image.size() > 0) {
                        holder.img_post_photo.setVisibility(View.GONE);
                        holder.iv_play_button.setVisibility(View.GONE);
                        holder.ll_doc_layout.setVisibility(View.GONE);
                        try {
                            // The image block's height is set to the screen width; for example on
                            // a 1080-pixel-wide screen the block is 1080 pixels tall.
                            ViewGroup.LayoutParams params = holder.ll_img_main.getLayoutParams();
                            params.height = width;
                            holder.ll_img_main.setLayoutParams(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (multiple_image != null && multiple_image.size() > 0) {
                            multiple_imageNew = new ArrayList<String>();
                            for (int i = 0; i < multiple_image.size(); i++) {
                                this.multiple_imageNew.add(multiple_image.get(i));
                            }
                        }
                        if (multiple_filesize != null && multiple_filesize.size() > 0) {
                            multiple_filesizeNew = new ArrayList<String>();
                            for (int i = 0; i < multiple_filesize.size(); i++) {
                                this.multiple_filesizeNew.add(multiple_filesize.get(i));
                            }
                        }

                        // With exactly one image the lower row of the grid is hidden.
                        if (multiple_imageNew.size() == 1) {
                            holder.ll_home_Adapter_images_view_below.setVisibility(View.GONE);
                        }

                        // This row's own views: the fields hold those of the row created last.
                        ImageView IMGS[] = {holder.img_post_photo1, holder.img_post_photo2, holder.img_post_photo3, holder.img_post_photo4, holder.img_post_photo5};
                        TextView TEXTVIEWS[] = {holder.tv_download_button_post_photo1, holder.tv_download_button_post_photo2, holder.tv_download_button_post_photo3, holder.tv_download_button_post_photo4, holder.tv_download_button_post_photo5};
                        RelativeLayout RL_MAIN_IMAGEVIEWS[] = {holder.rl_post_photo1, holder.rl_post_photo2, holder.rl_post_photo3, holder.rl_post_photo4, holder.rl_post_photo5};
                        // The views hold at most five images and check_download needs one entry
                        // per image; for example three URLs fill slots 0 to 2 and leave slots 3
                        // and 4 in their layout state.
                        for (int i = 0; i < multiple_imageNew.size(); i++) {
                            IMGS[i].setVisibility(View.VISIBLE);
                            RL_MAIN_IMAGEVIEWS[i].setVisibility(View.VISIBLE);

                            // For an image not yet downloaded, its byte count is formatted as a
                            // size label and a blurred preview is shown.
                            if (check_download.get(i).equals("0")) {
                                // set size of image.
                                if (multiple_filesizeNew.get(i).toString() != null && !multiple_filesizeNew.get(i).toString().equals("")) {
                                    String filesize = Common.formatFileSize(Long.parseLong(multiple_filesizeNew.get(i).toString()));
                                    TEXTVIEWS[i].setText(filesize);
                                }

                                setPicassoURLBlur(multiple_imageNew.get(i), IMGS[i], "blurImage");

                                IMGS[i].setTag(position);
                            } else {
                                // Downloaded images are read from their local path, and the play
                                // button is hidden.
                                holder.iv_play_button.setVisibility(View.GONE);
                                File file = new File(multiple_imageNew.get(i).toString());
                                Uri uri = Uri.fromFile(file);
                                setPicassoURI(String.valueOf(uri), IMGS[i]);
                                IMGS[i].setTag(position);
                            }
                        }
                    }
                }
            } else if (dataType.equals("2")) {
                // The play button starts visible and is hidden again below when the video is not
                // downloaded.
                holder.ll_doc_layout.setVisibility(View.GONE);
                holder.iv_play_button.setVisibility(View.VISIBLE);
                holder.img_post_photo.setVisibility(View.VISIBLE);
                // An empty thumbnail gives a black box 250 dp tall; a null thumbnail while not
                // downloaded leaves the image view untouched.
                if (check_download.get(0).equals("0")) {

                    holder.iv_play_button.setVisibility(View.GONE);
                    // set image from online as Blur Image using picasso.
                    if (videoThumb != null && !videoThumb.equals("")) {
                        setPicassoURLBlur(videoThumb, holder.img_post_photo, "blurImage");
                    } else if (videoThumb != null && videoThumb.equals("")) {
                        holder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        holder.img_post_photo.getLayoutParams().height = imgheight;
                        holder.img_post_photo.requestLayout();
                    }
                } else {
                    // Set image after Download as Real image.
                    if (videoThumb != null && !videoThumb.equals("")) {
                        // Downloaded videos use the thumbnail as a local file path, and any empty
                        // or null thumbnail falls back to the black 250 dp box.
                        File file = new File(videoThumb);
                        Uri uri = Uri.fromFile(file);
                        setPicassoURI(String.valueOf(uri), holder.img_post_photo);
                    } else {
                        holder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        holder.img_post_photo.getLayoutParams().height = imgheight;
                        holder.img_post_photo.requestLayout();
                    }
                }
            } else if (dataType.equals("3")) {
                holder.iv_play_button.setVisibility(View.GONE);
                holder.img_post_photo.setVisibility(View.GONE);
                holder.ll_doc_layout.setVisibility(View.VISIBLE);

                // Cleared first so a name from a previous bind is not reused when this URL is
                // empty or cannot be parsed.
                doc_name = "";
                if (postImage != null && !postImage.equals("")) {
                    String extension = Common.getFileExt(postImage);

                    // Matching is case-sensitive on the exact spellings listed; any other
                    // extension leaves the icon as it was.
                    if (extension.equals("pdf") || extension.equals("PDF")) {
                        holder.iv_doc.setImageResource(R.mipmap.ic_pdf_small);
                    } else if (extension.equals("txt") || extension.equals("TXT")) {
                        holder.iv_doc.setImageResource(R.mipmap.ic_txt_small);
                    } else if (extension.equals("docx") || extension.equals("DOC") || extension.equals("ODT")) {
                        holder.iv_doc.setImageResource(R.mipmap.ic_doc_small);
                    } else if (extension.equals("XLS") || extension.equals("XLSX") || extension.equals("xlsx")) {
                        holder.iv_doc.setImageResource(R.mipmap.ic_xls_small);
                    } else if (extension.equals("PPT") || extension.equals("PPS") || extension.equals("PPTX") || extension.equals("pptx") || extension.equals("ppt")) {
                        holder.iv_doc.setImageResource(R.mipmap.ic_ppt_small);
                    }
                }

                // The shown name is the file part of the URL; a malformed URL is logged and leaves
                // the name empty.
                if (postImage != null && !postImage.equals("")) {
                    try {
                        doc_name = Common.getFileNameFromUrl(new URL(postImage));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                holder.txt_doc_name.setText(doc_name);
                holder.ll_doc_layout.setTag(position);
            }

            // Same cache-then-network loading as the commenter photo, applied to the post owner's
            // picture.
            if (postOwner_image != null && !postOwner_image.equals("")) {
                Picasso.with(context).load(postOwner_image).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(holder.iv_profile_image, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso.with(context).load(postOwner_image).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(holder.iv_profile_image);
                    }
                });
            }
            holder.iv_profile_image.setTag(position);
            holder.iv_profile_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, FriendsProfileActivity.class);
                    i.putExtra("friendsId", userID);
                    i.putExtra("userName", postOwner_fName + " " + postOwner_lName);
                    i.putExtra("ProfilePhoto", postOwner_image);
                    i.putExtra("city_id", postOwner_city_id);
                    i.putExtra("city_name", postOwner_city_name);
                    i.putExtra("village_name", postOwner_village_name);
                    activity.startActivity(i);
                }
            });

            final CharSequence relativeTimeStr;
            // The post uses created_at, while comment rows use updated_at; both go through the
            // same rewrite, parse and relative-time steps.
            String post_date = Common.changeDateFormat(created_at, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                Date past = format.parse(post_date);
                long now = System.currentTimeMillis();
                relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                holder.tv_main_postTime.setText(relativeTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A full HTML page with the asset font is built around the text here, but the WebView
            // below is given the raw postText.
            String text = postText;

            String pageContent = "<html>\n" +
                    "<head>\n" +
                    "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/fonts/shruti.ttf\")\n" +
                    "}\n" +
                    "body {\n" +
                    "    font-family: MyFont;\n" +
                    "    font-size: medium;\n" +
                    "    text-align: justify;\n" +
                    "}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>";
            pageContent += text;
            pageContent += "</body>\n" +
                    "</html>";

            holder.myWebview.setPadding(0, 0, 0, 0);
            // An empty base URL and history URL are passed, so the post text is rendered as given,
            // with UTF-8 encoding.
            holder.myWebview.loadDataWithBaseURL("", postText, "text/html", "UTF-8", "");

            holder.myWebview.setWebViewClient(new WebViewClient() {
                // Returns true, which stops the WebView from loading the URL itself, for every
                // link except PDFs, which return false.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String ext = null;
                    boolean check = true;
                    // The MIME type is guessed from the URL; only "application/pdf" goes to an
                    // external viewer, with a toast if no app can open it.
                    ext = Common.getMimeType(url);
                    if (ext != null && ext.equals("application/pdf")) {

                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Common.displayCustomToast(activity, context.getResources().getString(R.string.cannt_find_pdf_viewer_app), "short");
                        }
                        check = false;
                    } else {

                        // Every other link opens in LinkWebviewActivity with the URL as the "url"
                        // extra.
                        Intent intent = new Intent(context, LinkWebviewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                    return check;
                }
            });
        }

    }

    /**
     * The third argument picks the mode: "blurImage" blurs the network image, and any other value
     * loads it from cache first without blur.
     */
    public void setPicassoURLBlur(final String ImageUrl, final ImageView view, final String blurImage) {
        if (blurImage.equals("blurImage")) {
            // Blur radius 25 with sampling 1; if loading fails, the same URL is tried again
            // without the blur.
            Picasso.with(context).load(ImageUrl).placeholder(R.mipmap.ic_launcher).transform(new BlurTransformation(context, 25, 1)).error(R.mipmap.ic_launcher).into(view, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Picasso.with(context).load(ImageUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view);
                }
            });

        } else {
            // OFFLINE reads only Picasso's cache; the error callback retries over the network with
            // the profile placeholder.
            Picasso.with(context).load(ImageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(view, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    //Try again online if cache failed
                    Picasso.with(context).load(ImageUrl).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(view);
                }
            });
        }
    }

    public void setPicassoURI(final String ImageUri, final ImageView view) {
        Picasso.with(context).load(ImageUri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // On failure the same load is tried once more with no callback, so a second
                // failure just leaves the error image.
                Picasso.with(context).load(ImageUri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view);
            }
        });
    }

}
