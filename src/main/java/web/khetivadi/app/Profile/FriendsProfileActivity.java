/*
 * Shows one user's posts as a paged, pull-to-refresh list under a header with that user's name,
 * photo, city and village. Online, callGetPostAPI sends a request carrying a hashed token, and
 * parseJsonGetPost turns each returned post into a HomeClass item. It swaps in local file paths
 * for media already in the app image folder, writes the item to the local database and, for posts
 * whose user id matches the stored login id, starts DownloadFile or DownloadMultipleImage.
 * Offline, getPostList rebuilds the list from a cursor over that database. friednsInfoArrayList is
 * shared by every path: the adapter shows it, and the download tasks and onActivityResult update
 * it by index. Paging relies on page, createdAt and isLoadMore, and isOnCreate keeps onResume from
 * repeating the load that init starts.
 */
package web.khetivadi.app.Profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.widget.PullRefreshLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import web.khetivadi.app.CustomView.PreCachingLayoutManager;
import web.khetivadi.app.CustomView.TouchImageView;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.FriendsProfileAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.DownloadFriendsProfileDataListener;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.CrashReportHandler;
import web.khetivadi.app.util.ServiceApi;

/**
 * Passes itself to FriendsProfileAdapter as the adapter's fourth constructor argument. It also
 * handles clicks on the toolbar back arrow, the header photo and the city name. All list state
 * lives in instance fields. Volley callbacks and the onPostExecute of the download tasks read and
 * replace these fields on the main thread.
 */
public class FriendsProfileActivity extends Activity implements PostListHost, View.OnClickListener, DownloadFriendsProfileDataListener {
    Activity activity;
    /**
     * Checked before every load. Its answer picks the web service or the local database, and also
     * decides whether ProfilePhoto is loaded as a URL or as a file path.
     */
    ConnectionDetector mConnectionDetector;
    private Context context;
    RecyclerView rvNewsList;
    LinearLayout ll_last_comment;

    /**
     * The comment-related views here are not found in init. lastItemClick stores them from the row
     * the user last opened, and onActivityResult writes into them.
     */
    TextView txt_Lastcomment, txt_comment_time, tv_commenterName, tv_village_icon, tv_city_icon, tv_VillageName, tv_cityName, toolbar_title, tv_be_first_to_comment, textViewComment;
    CircleImageView iv_commenter_profile_image, iv_profile_image;
    ImageView iv_toolbar_left;
    Typeface tfShrutiNormal;
    /**
     * friendsId, userName, ProfilePhoto, cityID, cityName and villageName come from the launching
     * intent. createdAt and lastCreatedDate carry the paging date (see isLoadMore).
     */
    public String createdAt = "", lastCreatedDate = "", friendsId = "", userName = "", cityID = "", ProfilePhoto = "", cityName = "", villageName = "", action = "";
    LinearLayout ll_no_comment, ll_village, ll_city;
    private TextView tv_no_post_found;
    /**
     * One-based number of the last requested page. addItems raises it before each request, and
     * parseJsonGetPost treats any page above 1 as an append to the adapter it already built.
     */
    int page = 1;
    /**
     * Controls whether createdAt is recorded. It is true after a first-page request, false while
     * addItems requests a later page, and false again when a page comes back empty. Trace: page 1
     * is requested with isLoadMore true, so createdAt takes the first post's CREATED_AT. Scrolling
     * calls addItems, which sends that value as the last date for page 2 with isLoadMore false, so
     * page 2 leaves createdAt alone and page 3 reuses the same date.
     */
    boolean isLoadMore = false;
    /**
     * The list behind the adapter. The indexes used by the download tasks and onActivityResult are
     * positions in whichever instance of this list is current when they run.
     */
    ArrayList<HomeClass> friednsInfoArrayList = new ArrayList<>();
    /**
     * Scratch list, filled for each cursor row in getPostList from the multiple-image table.
     */
    ArrayList<HomeClass> MultipleImageArrayList = new ArrayList<>();
    PullRefreshLayout pullRefreshLayout;
    /**
     * Set in onCreate and cleared in onPause. The first onResume after creation therefore skips
     * the reload that init has already started, while every later resume reloads page 1.
     */
    boolean isOnCreate = false;
    private PreCachingLayoutManager linearLayoutManager;
    FriendsProfileAdapter friendsProfileAdapter;
    /**
     * Static, so it outlives the activity. getPostList stores each cursor it is given here and
     * closes it before returning.
     */
    public static Cursor cursor;
    ProgressBar pbDownload;
    /**
     * Per-post scratch lists used while parsing. multiple_image and multiple_filesize are
     * recreated for every post and handed to that post's item. multiple_image_new receives the
     * same images, with local paths in place of URLs where the file is already on disk.
     */
    private ArrayList<String> multiple_image = new ArrayList<>(), multiple_image_new = new ArrayList<>(), multiple_filesize = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_up, 0);
        // The window is made full screen before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.friends_profile_activity);
        activity = this;
        context = this;
        // The connection helper is created before init, which queries the connection state to
        // choose its first load.
        mConnectionDetector = new ConnectionDetector(context);
        CrashReportHandler.attach(this);
        // Marks the activity as freshly created, so onResume does not start a second load
        // alongside the one init starts.
        isOnCreate = true;
        Bundle extras = getIntent().getExtras();
        // Bundle.getString returns null for a missing key, so any of these fields can be null, not
        // just empty. init and the image loaders therefore test for null as well as "".
        if (extras != null) {
            friendsId = extras.getString("friendsId");
            userName = extras.getString("userName");
            ProfilePhoto = extras.getString("ProfilePhoto");
            cityID = extras.getString("city_id");
            cityName = extras.getString("city_name");
            villageName = extras.getString("village_name");
        }
        // init must run after the extras are read, because it shows userName, cityName and
        // villageName and requests posts for friendsId.
        init();
        setOnClickListner();
    }

    //Initialize the Views
    private void init() {
        // Shruti is the text font for names and messages. tf holds the icon font, used only for
        // the city and village icon views.
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setText(userName);
        toolbar_title.setTypeface(tfShrutiNormal);
        toolbar_title.setPadding(0, 0, 30, 0);
        rvNewsList = (RecyclerView) findViewById(R.id.rvNewsList);
        linearLayoutManager = new PreCachingLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passes the screen height to the custom layout manager as extra layout space.
        linearLayoutManager.setExtraLayoutSpace(Common.getScreenHeight(FriendsProfileActivity.this));
        rvNewsList.setLayoutManager(linearLayoutManager);
        rvNewsList.setItemAnimator(new DefaultItemAnimator());

        iv_profile_image = (CircleImageView) findViewById(R.id.iv_profile_image);
        tv_cityName = (TextView) findViewById(R.id.tv_cityName);
        tv_VillageName = (TextView) findViewById(R.id.tv_VillageName);
        tv_city_icon = (TextView) findViewById(R.id.tv_city_icon);
        tv_village_icon = (TextView) findViewById(R.id.tv_village_icon);
        ll_village = (LinearLayout) findViewById(R.id.ll_village);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);

        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);

        tv_no_post_found = (TextView) findViewById(R.id.tv_no_post_found);
        tv_no_post_found.setTypeface(tfShrutiNormal);

        pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
        // The city row is shown only when a non-null, non-empty name came in; otherwise it is set
        // to GONE so it takes no space. The village row below follows the same rule.
        if (cityName != null && !cityName.equals("")) {
            tv_city_icon.setTypeface(tf);
            tv_cityName.setText(cityName);
            tv_cityName.setTypeface(tfShrutiNormal);
            ll_city.setVisibility(View.VISIBLE);
        } else {
            ll_city.setVisibility(View.GONE);
        }
        if (villageName != null && !villageName.equals("")) {
            tv_village_icon.setTypeface(tf);
            tv_VillageName.setText(villageName);
            tv_VillageName.setTypeface(tfShrutiNormal);
            ll_village.setVisibility(View.VISIBLE);
        } else {
            ll_village.setVisibility(View.GONE);
        }
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // First load. Online, page 1 is requested with an empty last date, and isLoadMore is set
        // so that response records createdAt. Offline, this user's cached posts are read from the
        // local database instead.
        if (mConnectionDetector.isConnectingToInternet()) {
            callGetPostAPI(page, lastCreatedDate, friendsId);
            isLoadMore = true;
        } else {
            getPostList(DBConstant.dbHelper.getUserWisePost(DBConstant.sqliteDatabase, friendsId));
        }
        pullRefreshLayout.setRefreshStyle(3);
        // listen refresh event
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 3000 ms after the pull. The spinner is cleared as soon as the
                // request is queued, not when its response arrives.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh list is needed because parseJsonGetPost only appends; without
                        // it, page 1 would be added after the posts already shown.
                        friednsInfoArrayList = new ArrayList<>();
                        if (mConnectionDetector.isConnectingToInternet()) {
                            callGetPostAPI(1, "", friendsId);
                            isLoadMore = true;
                            // page is reset after the call, but the call is passed 1 directly. The
                            // asynchronous response therefore finds page equal to 1 and builds a
                            // new adapter.
                            page = 1;
                        } else {
                            getPostList(DBConstant.dbHelper.getUserWisePost(DBConstant.sqliteDatabase, friendsId));
                        }
                        pullRefreshLayout.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
    }

    private void setOnClickListner() {
        // Only these three views are wired to this activity's onClick.
        iv_toolbar_left.setOnClickListener(this);
        iv_profile_image.setOnClickListener(this);
        tv_cityName.setOnClickListener(this);
    }

    //get activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 with RESULT_OK and a non-null intent is handled. The returned
        // extras replace the latest-comment fields of the item at "position" (0 when the extra is
        // missing). They are then drawn into the views saved by lastItemClick, which must have
        // been called for that row first.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final String comment_count = data.getStringExtra("comment_count");
                    final String commenter_fName = data.getStringExtra("commenter_fName");
                    final String commenter_lName = data.getStringExtra("commenter_lName");
                    final String CommentText = data.getStringExtra("CommentText");
                    final String CommentUpdateDate = data.getStringExtra("CommentDate");
                    final int position = data.getIntExtra("position", 0);
                    final String commenter_Profile_image = data.getStringExtra("commenter_Profile_image");
                    // The item is updated as well as the views, so the row keeps the new comment
                    // when the adapter binds it again.
                    friednsInfoArrayList.get(position).setCommenter_fname(commenter_fName);
                    friednsInfoArrayList.get(position).setCommenter_lname(commenter_lName);
                    friednsInfoArrayList.get(position).setComment(CommentText);
                    friednsInfoArrayList.get(position).setCom_count(comment_count);
                    friednsInfoArrayList.get(position).setCommenter_profile_image(commenter_Profile_image);
                    friednsInfoArrayList.get(position).setComment_updated_date(CommentUpdateDate);
                    if (commenter_Profile_image != null && !commenter_Profile_image.equals("")) {
                        // Picasso first tries only its cache (NetworkPolicy.OFFLINE). onError
                        // repeats the load with the default policy, which may use the network.
                        // Every image load in this class uses the same two steps.
                        Picasso.with(context)
                                .load(commenter_Profile_image)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.mipmap.personal_pic)
                                .error(R.mipmap.ic_launcher)
                                .into(iv_commenter_profile_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Picasso.with(context)
                                                .load(commenter_Profile_image)
                                                .placeholder(R.mipmap.personal_pic)
                                                .error(R.mipmap.ic_launcher)
                                                .into(iv_commenter_profile_image);
                                    }

                                });
                    }
                    // The count arrives as a string, and only the exact text "0" counts as no
                    // comments. Any other value shows the last-comment block with the commenter's
                    // full name, the text and a relative time, and hides the no-comment block if
                    // one was saved.
                    if (!comment_count.equals("0")) {
                        textViewComment.setText(comment_count + " " + context.getResources().getString(R.string.comments));
                        ll_last_comment.setVisibility(View.VISIBLE);
                        if (ll_no_comment != null) {
                            ll_no_comment.setVisibility(View.GONE);
                        }
                        tv_commenterName.setText(commenter_fName + " " + commenter_lName);
                        tv_commenterName.setTypeface(tfShrutiNormal);
                        txt_Lastcomment.setText(CommentText);
                        txt_Lastcomment.setTypeface(tfShrutiNormal);
                        // The date is converted from "yyyy-MM-dd H:mm:ss" to "dd-MM-yyyy hh:mm aa"
                        // and parsed back into a Date. DateUtils turns that into a span relative
                        // to now, with second resolution and abbreviated units. A parse failure is
                        // caught and leaves the previous time text in place.
                        String com_date = Common.changeDateFormat(CommentUpdateDate, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
                        SimpleDateFormat simpledateformat = null;
                        Date date = null;
                        try {
                            simpledateformat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                            date = simpledateformat.parse(com_date);
                            long when = System.currentTimeMillis();
                            CharSequence relativeTimeStr = DateUtils.getRelativeTimeSpanString(date.getTime(), when, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                            txt_comment_time.setText(relativeTimeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("back ");
                    } else {
                        // With zero comments, both the last-comment and no-comment blocks are
                        // hidden. The counter text switches to the no-comment string only when an
                        // add-comment view was saved.
                        ll_last_comment.setVisibility(View.GONE);
                        if (ll_no_comment != null) {
                            ll_no_comment.setVisibility(View.GONE);
                        }
                        if (tv_be_first_to_comment != null) {
                            textViewComment.setText(context.getResources().getString(R.string.no_comment_found));
                            tv_be_first_to_comment.setTypeface(tfShrutiNormal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the comment views of the clicked item so onActivityResult can update them
     */
    public void lastItemClick(final TextView textViewComment, TextView textViewCommentAddComment, CircleImageView iv_commenter_profile_image, LinearLayout ll_last_comment, TextView
            tv_commenterName, TextView txt_Lastcomment, TextView
                                      txt_comment_time, LinearLayout ll_no_comment) {
        this.textViewComment = textViewComment;
        // Null arguments leave the previously saved add-comment and no-comment views in place
        // rather than clearing them. The other six views are overwritten on every call.
        if (textViewCommentAddComment != null) {
            this.tv_be_first_to_comment = textViewCommentAddComment;
        }
        this.iv_commenter_profile_image = iv_commenter_profile_image;
        this.ll_last_comment = ll_last_comment;
        this.tv_commenterName = tv_commenterName;
        this.txt_Lastcomment = txt_Lastcomment;
        this.txt_comment_time = txt_comment_time;
        if (ll_no_comment != null) {
            this.ll_no_comment = ll_no_comment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is replaced on every resume, including the first. On that first resume, the
        // response requested by init fills this new instance.
        friednsInfoArrayList = new ArrayList<>();
        if (!isOnCreate) {
            // Later resumes reload page 1 from the server or, offline, from the cache, and reset
            // the paging state as a pull-to-refresh does.
            if (mConnectionDetector.isConnectingToInternet()) {
                callGetPostAPI(1, "", friendsId);
                isLoadMore = true;
                page = 1;
            } else {
                getPostList(DBConstant.dbHelper.getUserWisePost(DBConstant.sqliteDatabase, friendsId));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. The city name opens CityPostActivity with cityID and
        // cityName. The header photo opens the zoomable photo dialog.
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
            case R.id.tv_cityName:
                Intent intent = new Intent(this, CityPostActivity.class);
                intent.putExtra("city_id", cityID);
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
            case R.id.iv_profile_image:
                displayPostPicDialog(context);
                break;
        }
    }

    //Animation when activity will be finish
    @Override
    protected void onPause() {
        super.onPause();
        // Besides setting the exit animation, this clears isOnCreate, so every later onResume
        // reloads.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
        isOnCreate = false;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish, the same as the toolbar back arrow.
        finish();
    }

    /**
     * Method call for the Get Post API
     *
     * @param pageCount       - page of posts to request
     * @param lastCreatedDate - createdAt date used for paging
     * @param friendsId       - user whose posts are requested
     */
    private void callGetPostAPI(int pageCount, final String lastCreatedDate, final String friendsId) {
        // The progress dialog stays up until parseJsonGetPost or one of the error paths dismisses
        // it.
        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PAGE, String.valueOf(pageCount));
        params.put(ServiceApi.WEB_SERVICE_KEY.LASTDATETIME, lastCreatedDate);
        params.put("user_id", friendsId);
        String strValue = "";
        // The token hashes the parameter values in ascending key order, each followed by "|". For
        // example, if the sorted values are "1", "" and "42", the string passed to Common.hashKey
        // is "1||42|"; an empty date still adds its separator.
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue = strValue + value + "|";
        }
        strValue = Common.hashKey(strValue);
        // The API key and token are added after hashing, so neither is part of the hashed string.
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);
        // With a non-null JSON body, Volley sends this as a POST. The success and error callbacks
        // run on the main thread, which lets them touch views directly.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest("https://api.example/khetivadi/Api/getUserPost", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                try {
                    // parseJsonGetPost catches its own errors, so this catch only sees exceptions
                    // that escape it. Either way the dialog is dismissed.
                    parseJsonGetPost(responce);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A toast appears only when the server returned a status code. Failures with no
                // response, such as a timeout, just close the dialog.
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                    Common.displayCustomToast(activity, "\u0a95\u0aa8\u0ac7\u0a95\u0ab6\u0aa8 \u0a9f\u0abe\u0a88\u0aae \u0a86\u0a89\u0a9f.", "long");
                }
                Common.ProgressDialogDismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // The timeout is applied before the request joins the application-wide queue.
        Common.setVolleyConnectionTimeout(jsonObjRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjRequest);
    }

    /**
     * Parsing the get Post data responce and setting in the HomeClass.
     */
    private void parseJsonGetPost(JSONObject responce) {
        ArrayList<HomeClass> feedItem = new ArrayList<>();
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + responce);
            // The key test looks at the whole JSON text, so the key name appearing anywhere in the
            // body is enough to enter this branch.
            if (responce.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = responce.getString(Constant.JSON_KEY.MSG);
                String status = responce.getString(Constant.JSON_KEY.CODE);
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {
                    if (responce.toString().contains(Constant.JSON_KEY.RESPONSE)) {

                        JSONArray Jarray = responce.getJSONArray(Constant.JSON_KEY.RESPONSE);
                        for (int i = 0; i < Jarray.length(); i++) {
                            // New lists for each post keep one post's images out of the next,
                            // since each item holds on to the list object it is given.
                            multiple_image = new ArrayList<>();
                            multiple_filesize = new ArrayList<>();
                            JSONObject object = Jarray.getJSONObject(i);
                            String Id = object.getString(Constant.JSON_KEY.ID);
                            String userId = object.getString(Constant.JSON_KEY.USER_ID);
                            String fname = object.getString(Constant.JSON_KEY.FNAME);
                            String lname = object.getString(Constant.JSON_KEY.LNAME);
                            String profile_image = object.getString(Constant.JSON_KEY.IMAGE);
                            String text = object.getString(Constant.JSON_KEY.TEXT);
                            String post_image = object.getString(Constant.JSON_KEY.POST_IMAGE);
                            String type = object.getString(Constant.JSON_KEY.TYPE);
                            String video_thumbnail = object.getString(Constant.JSON_KEY.VIDEO_THUMB);
                            String active = object.getString(Constant.JSON_KEY.ACTIVE);
                            // Only the first post of a response fetched while isLoadMore is true
                            // sets createdAt. See isLoadMore for the paging trace.
                            if (i == 0 && isLoadMore) {
                                createdAt = object.getString(Constant.JSON_KEY.CREATED_AT);
                            }

                            String updatedAt = object.getString(Constant.JSON_KEY.UPDATED_AT);

                            // These fields describe the post's latest comment. getString throws on
                            // any missing key, so the server must send all of them for every post.
                            String com_fName = object.getString(Constant.JSON_KEY.COM_FNAME);
                            String com_lName = object.getString(Constant.JSON_KEY.COM_LNAME);
                            String com_image = object.getString(Constant.JSON_KEY.COM_IMAGE);
                            String comment = object.getString(Constant.JSON_KEY.COMMENT);
                            String com_id = object.getString(Constant.JSON_KEY.COM_ID);
                            String com_count = object.getString(Constant.JSON_KEY.COM_COUNT);
                            String com_update_date = object.getString(Constant.JSON_KEY.COM_UPDATED_DATE);

                            String categoryId = object.getString(Constant.JSON_KEY.CATEGORY_ID);

                            String city_id = object.getString(Constant.JSON_KEY.CITY_ID);
                            String village_id = object.getString(Constant.JSON_KEY.VILLAGE_ID);
                            String city_name = object.getString(Constant.JSON_KEY.CITY_NAME);
                            String village_name = object.getString(Constant.JSON_KEY.VILLAGE_NAME);

                            String com_user_id = object.getString(Constant.JSON_KEY.COM_USER_ID);
                            String com_city_id = object.getString(Constant.JSON_KEY.COM_CITY_ID);
                            String com_village_id = object.getString(Constant.JSON_KEY.COM_VILLAGE_ID);
                            String com_city_name = object.getString(Constant.JSON_KEY.COM_CITY_NAME);
                            String com_village_name = object.getString(Constant.JSON_KEY.COM_VILLAGE_NAME);
                            // getJSONArray throws when the key is absent instead of returning
                            // null, so a post without the image array ends the parse through the
                            // outer catch. An empty array simply leaves both lists empty.
                            if (object.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE) != null && object.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE).length() > 0) {
                                JSONArray jsonArrayImages = object.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE);
                                int numberOfItemsInResp = jsonArrayImages.length();
                                for (int j = 0; j < numberOfItemsInResp; j++) {
                                    JSONObject jsonObject = jsonArrayImages.getJSONObject(j);
                                    String imagePath = jsonObject.getString(Constant.JSON_KEY.IMAGEPATH);
                                    String fileSize = jsonObject.getString(Constant.JSON_KEY.FILEPATH);
                                    multiple_image.add(imagePath);
                                    multiple_filesize.add(fileSize);
                                }
                            }
                            // The item starts with the server URLs. The media checks below may
                            // swap them for local file paths.
                            HomeClass item = new HomeClass();
                            item.setId(Id);
                            item.setUserId(userId);
                            item.setFname(fname);
                            item.setLname(lname);
                            item.setProfile_image(profile_image);
                            item.setText(text);
                            item.setPostImage(post_image);
                            item.setType(type);
                            item.setVideoThumbail(video_thumbnail);
                            item.setActive(active);
                            // CREATED_AT is read again here, so every item keeps its own date,
                            // independent of the createdAt field.
                            item.setCreated_at(object.getString(Constant.JSON_KEY.CREATED_AT));
                            item.setUpdated_at(updatedAt);
                            item.setCommenter_fname(com_fName);
                            item.setCommenter_lname(com_lName);
                            item.setCommenter_profile_image(com_image);
                            item.setComment(comment);
                            item.setCom_id(com_id);
                            item.setCom_count(com_count);
                            item.setComment_updated_date(com_update_date);
                            item.setCategoryId(categoryId);
                            item.setCheck("false");
                            item.setPhotoVideoFileUrl(post_image);
                            item.setPost_id(Id);
                            // The same list object serves as both the display list and the sharing
                            // list. The multi-image branch below replaces only the display list
                            // with local paths, so sharing keeps the server URLs.
                            item.setMultiple_image(multiple_image);
                            item.setMultiple_filesize(multiple_filesize);
                            item.setMultiple_imageForSharing(multiple_image);
                            item.setCity_id(city_id);
                            item.setVillage_id(village_id);
                            item.setCity_name(city_name);
                            item.setVillage_name(village_name);
                            item.setCommenter_user_id(com_user_id);
                            item.setCommenter_city_id(com_city_id);
                            item.setCommenter_village_id(com_village_id);
                            item.setCommenter_city_name(com_city_name);
                            item.setCommenter_village_name(com_village_name);

                            // FILE_SIZE is optional and becomes "" when the post's JSON text does
                            // not mention it.
                            String file_size = "";
                            if (object.toString().contains(Constant.JSON_KEY.FILE_SIZE)) {
                                file_size = object.getString(Constant.JSON_KEY.FILE_SIZE);
                            }
                            item.setFileSize(file_size);
                            // Media resolution keeps one checkDownload flag per file: "1" when a
                            // file named after the URL's last path segment already exists in the
                            // app image folder, "0" otherwise. For a post_image ending in
                            // "/uploads/abc.jpg", the file checked is Common.getAppDirImage() +
                            // "/abc.jpg". If it exists, postImage becomes its absolute path and
                            // the flags are ["1"].
                            if (video_thumbnail.equals("")) {

                                if (!post_image.equals("")) {
                                    ArrayList<String> checkDownload = new ArrayList<>();
                                    // With no '/' in the URL, lastIndexOf returns -1, so the whole
                                    // string becomes the file name.
                                    String fileNameImage = post_image.substring(post_image.lastIndexOf('/') + 1);
                                    File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                                    if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                        item.setPostImage(imageFilePath.getAbsolutePath());
                                        checkDownload.add("1");
                                        item.setCheckDownload(checkDownload);
                                    } else {
                                        checkDownload.add("0");
                                        item.setCheckDownload(checkDownload);
                                    }
                                } else {
                                    // Multi-image posts get one flag per image in the same order.
                                    // multiple_image_new holds a local path or the original URL at
                                    // each index, so three images with only the second saved give
                                    // flags ["0","1","0"]. When this array is empty too,
                                    // setCheckDownload is not called for the item.
                                    if (multiple_image.size() > 0) {
                                        multiple_image_new = new ArrayList<>();
                                        ArrayList<String> checkDownload = new ArrayList<>();
                                        for (int j = 0; j < multiple_image.size(); j++) {
                                            String fileNameImage = multiple_image.get(j).substring(multiple_image.get(j).lastIndexOf('/') + 1);
                                            File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                                            if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                                multiple_image_new.add(imageFilePath.getAbsolutePath());
                                                checkDownload.add("1");
                                            } else {
                                                checkDownload.add("0");
                                                multiple_image_new.add(multiple_image.get(j));
                                            }
                                        }
                                        item.setMultiple_image(multiple_image_new);
                                        item.setCheckDownload(checkDownload);
                                    }
                                }
                            } else {
                                // Video posts carry the video URL in post_image. The flag list
                                // gets two entries, the first for the video file and the second
                                // for the thumbnail, so a video saved without its thumbnail gives
                                // ["1","0"].
                                ArrayList<String> checkDownload = new ArrayList<>();
                                String fileNameVideo = post_image.substring(post_image.lastIndexOf('/') + 1);
                                File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                                if (fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                                    item.setPostImage(videoFilePath.getAbsolutePath());
                                    checkDownload.add("1");
                                    item.setCheckDownload(checkDownload);
                                } else {
                                    checkDownload.add("0");
                                    item.setCheckDownload(checkDownload);
                                }

                                String fileNameVideoThumb = video_thumbnail.substring(video_thumbnail.lastIndexOf('/') + 1);
                                File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                                if (fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                                    item.setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                                    checkDownload.add("1");
                                    item.setCheckDownload(checkDownload);
                                } else {
                                    checkDownload.add("0");
                                    item.setCheckDownload(checkDownload);
                                }
                            }
                            // Downloads start only for posts whose user id equals the stored login
                            // id, which falls back to "userid" when no preference is saved. The
                            // index handed to each task is the current list size, which is exactly
                            // the index the item receives when it is added just below.
                            String login_id = AppPreference.getStringPref(context, "prefUserId", "userid");
                            if (login_id.equals(userId)) {
                                if (!post_image.equals("")) {
                                    // The two URLs become sUrl[0] and sUrl[1] in
                                    // DownloadFile.doInBackground. An empty thumbnail skips the
                                    // second download.
                                    new DownloadFile(Id, userId, fname, lname, profile_image, text, post_image, type, video_thumbnail, active, object.getString(Constant.JSON_KEY.CREATED_AT),
                                            updatedAt, com_fName, com_lName, com_image, comment, com_id, com_count, com_update_date,
                                            friednsInfoArrayList.size()).execute(post_image, video_thumbnail);
                                } else {
                                    if (multiple_image.size() > 0) {
                                        // Multi-image posts are downloaded by a separate task that
                                        // receives the post's whole URL list.
                                        new DownloadMultipleImage(friednsInfoArrayList.size()).execute(multiple_image);
                                    }
                                }
                            }
                            friednsInfoArrayList.add(item);

                            // The header photo is loaded again for every post in the page. Online,
                            // ProfilePhoto is treated as a URL; offline, as the path of a local
                            // file.
                            if (ProfilePhoto != null && !ProfilePhoto.equals("")) {
                                if (mConnectionDetector.isConnectingToInternet()) {
                                    Picasso.with(context)
                                            .load(ProfilePhoto)
                                            .networkPolicy(NetworkPolicy.OFFLINE)
                                            .placeholder(R.mipmap.personal_pic)
                                            .error(R.mipmap.ic_launcher)
                                            .into(iv_profile_image, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {
                                                    Picasso.with(context)
                                                            .load(ProfilePhoto)
                                                            .placeholder(R.mipmap.personal_pic)
                                                            .error(R.mipmap.ic_launcher)
                                                            .into(iv_profile_image);
                                                }

                                            });
                                } else {
                                    // Offline, the same cache-first load and retry run against a
                                    // file URI built from ProfilePhoto.
                                    Uri uri = Uri.fromFile(new File(ProfilePhoto));
                                    Picasso.with(context)
                                            .load(uri)
                                            .networkPolicy(NetworkPolicy.OFFLINE)
                                            .placeholder(R.mipmap.personal_pic)
                                            .error(R.mipmap.ic_launcher)
                                            .into(iv_profile_image, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {
                                                    Picasso.with(context)
                                                            .load(uri)
                                                            .placeholder(R.mipmap.personal_pic)
                                                            .error(R.mipmap.ic_launcher)
                                                            .into(iv_profile_image);
                                                }

                                            });
                                }
                            }
                            // Every parsed post is written to the local tables that the offline
                            // path reads back. Integer.parseInt throws on a non-numeric id, which
                            // the outer catch turns into an aborted page.
                            DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(Id), item);
                            DBConstant.dbHelper.insertPostInComment(DBConstant.sqliteDatabase, item);
                            DBConstant.dbHelper.insertComments(DBConstant.sqliteDatabase, item);
                            DBConstant.dbHelper.insertMultipleImage(DBConstant.sqliteDatabase, item);

                        }
                        // A non-empty page either refreshes the existing adapter (page above 1,
                        // items already appended) or, for page 1, builds a new adapter over the
                        // list and attaches the load-more handler. setLoaded is called in both
                        // cases. An empty page clears isLoadMore and leaves the adapter as it was.
                        if (Jarray.length() > 0) {
                            if (page > 1) {
                                friendsProfileAdapter.notifyDataSetChanged();
                            } else {
                                rvNewsList.setVisibility(View.VISIBLE);
                                friendsProfileAdapter = new FriendsProfileAdapter(rvNewsList, context, friednsInfoArrayList, this);
                                rvNewsList.setAdapter(friendsProfileAdapter);
                                rvNewsList.smoothScrollBy(0, 1);
                                rvNewsList.smoothScrollBy(0, -1);
                                friendsProfileAdapter.notifyDataSetChanged();

                                friendsProfileAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // Load-more shows the same progress dialog before addItems
                                        // asks for the next page.
                                        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
                                        addItems();
                                    }
                                });
                            }
                            friendsProfileAdapter.setLoaded();
                        } else {
                            isLoadMore = false;
                        }
                        // The empty-state text shows only when the whole list, not just this page,
                        // is empty.
                        if (friednsInfoArrayList.size() > 0) {
                            tv_no_post_found.setVisibility(View.GONE);
                            pullRefreshLayout.setVisibility(View.VISIBLE);
                            rvNewsList.setVisibility(View.VISIBLE);
                        } else {
                            pullRefreshLayout.setVisibility(View.GONE);
                            tv_no_post_found.setVisibility(View.VISIBLE);
                            rvNewsList.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /**
     * Moves paging forward by one page. Since page never drops below 1, the incremented value is
     * always above 1, so lastCreatedDate always takes createdAt, the date saved from page 1.
     * Online, the next page is requested with isLoadMore cleared, so createdAt stays fixed.
     * Offline, the dialog is closed and the whole cached list is reloaded instead of a single
     * page.
     */
    private void addItems() {
        try {
            page = page + 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (page > 1) {
            lastCreatedDate = createdAt;
        }
        if (mConnectionDetector.isConnectingToInternet()) {
            isLoadMore = false;
            callGetPostAPI(page, lastCreatedDate, friendsId);
        } else {
            Common.ProgressDialogDismiss();
            getPostList(DBConstant.dbHelper.getUserWisePost(DBConstant.sqliteDatabase, friendsId));
        }
    }

    @Override
    public void setCheckDownloadPosition(int position, String status, int imagePos) {
        ArrayList<String> checkDownload = new ArrayList<>();
        checkDownload = friednsInfoArrayList.get(position).getCheckDownload();
        String oldFlag = checkDownload.get(imagePos);
        checkDownload.set(imagePos, "1");
        friednsInfoArrayList.get(position).setCheckDownload(checkDownload);
    }


    public void showProgress() {
        // Shows pbDownload 500 ms after the call, through a Handler bound to the calling thread's
        // Looper. It must therefore be called from a thread that has a Looper, such as the main
        // thread.
        Handler h = new Handler() {
            public void handleMessage(android.os.Message msg) {
                pbDownload.setVisibility(View.VISIBLE);
            }
        };
        h.sendMessageDelayed(new android.os.Message(), 500);
    }

    public void hideProgress() {
        // Hides pbDownload 1500 ms after the call. When called right after showProgress, the bar
        // appears at 500 ms and disappears at 1500 ms, so even a quick download shows it for one
        // second.
        Handler h = new Handler() {
            public void handleMessage(Message msg) {
                pbDownload.setVisibility(View.GONE);
            }
        };
        h.sendMessageDelayed(new Message(), 1500);
    }

    /**
     * Rebuilds the list from a cursor of cached posts. A null cursor changes nothing, and an empty
     * one shows the no-post text. Otherwise each row becomes a HomeClass item, only rows with
     * Active "1" are kept, and a new adapter is set over the list. The cursor is closed before
     * returning, so callers must not use it afterwards.
     */
    public void getPostList(Cursor postCursor) {
        cursor = postCursor;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The list is replaced only when the cursor has a first row, so a failed
                    // moveToFirst keeps the previous items.
                    friednsInfoArrayList = new ArrayList<>();
                    do {
                        ArrayList<String> checkDownload = new ArrayList<>();
                        // Fresh lists for each row keep each item's flags and image rows separate
                        // from the previous row's.
                        MultipleImageArrayList = new ArrayList<>();
                        String id = cursor.getString(cursor.getColumnIndex("Id"));
                        String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                        String fname = cursor.getString(cursor.getColumnIndex("FName"));
                        String lname = cursor.getString(cursor.getColumnIndex("LName"));
                        String profile_image = cursor.getString(cursor.getColumnIndex("ProfileImage"));
                        String text = cursor.getString(cursor.getColumnIndex("Text"));
                        String post_image = cursor.getString(cursor.getColumnIndex("PostImage"));
                        String type = cursor.getString(cursor.getColumnIndex("Type"));
                        String video_thumbnail = cursor.getString(cursor.getColumnIndex("VideoThumbnail"));
                        String active = cursor.getString(cursor.getColumnIndex("Active"));

                        // This local createdAt shadows the paging field, so reading the cache
                        // never changes the date used for the next online page.
                        String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
                        String updatedAt = cursor.getString(cursor.getColumnIndex("updatedAt"));

                        String com_fName = cursor.getString(cursor.getColumnIndex("com_fName"));
                        String com_lName = cursor.getString(cursor.getColumnIndex("com_lName"));
                        String com_image = cursor.getString(cursor.getColumnIndex("com_image"));
                        String comment = cursor.getString(cursor.getColumnIndex("comment"));
                        String com_id = cursor.getString(cursor.getColumnIndex("com_id"));
                        String com_count = cursor.getString(cursor.getColumnIndex("com_count"));
                        String com_update_date = cursor.getString(cursor.getColumnIndex("com_update_date"));
                        String checkdownloadFlag = cursor.getString(cursor.getColumnIndex("setCheckDownload"));
                        String fileSize = cursor.getString(cursor.getColumnIndex("setFileSize"));
                        String photoVideoFileUrl = cursor.getString(cursor.getColumnIndex("setPhotoVideoFileUrl"));
                        String city_id = cursor.getString(cursor.getColumnIndex("setCityId"));
                        String village_id = cursor.getString(cursor.getColumnIndex("setvillageId"));
                        String city_name = cursor.getString(cursor.getColumnIndex("setCityName"));
                        String village_name = cursor.getString(cursor.getColumnIndex("setVillageName"));

                        HomeClass item = new HomeClass();
                        item.setId(id);
                        item.setUserId(userId);
                        item.setFname(fname);
                        item.setLname(lname);
                        item.setProfile_image(profile_image);
                        item.setText(text);
                        item.setPostImage(post_image);
                        item.setType(type);
                        item.setVideoThumbail(video_thumbnail);
                        item.setActive(active);
                        item.setCreated_at(createdAt);
                        item.setUpdated_at(updatedAt);
                        item.setCommenter_fname(com_fName);
                        item.setCommenter_lname(com_lName);
                        item.setCommenter_profile_image(com_image);
                        item.setComment(comment);
                        item.setCom_id(com_id);
                        item.setCom_count(com_count);
                        item.setComment_updated_date(com_update_date);
                        item.setFileSize(fileSize);
                        item.setCheck("false");
                        item.setPhotoVideoFileUrl(photoVideoFileUrl);
                        item.setCity_id(city_id);
                        item.setVillage_id(village_id);
                        item.setCity_name(city_name);
                        item.setVillage_name(village_name);
                        // Type "1" with an empty post image marks a multi-image post, whose image
                        // lists come from the multiple-image table. If that table returns several
                        // rows for the id, the last row's lists are the ones kept.
                        if (type.equals("1") && post_image.equals("")) {
                            MultipleImageArrayList = DBConstant.dbHelper.getMultipleimage(id);
                            for (int i = 0; i < MultipleImageArrayList.size(); i++) {
                                item.setMultiple_image(MultipleImageArrayList.get(i).getMultiple_image());
                                item.setMultiple_filesize(MultipleImageArrayList.get(i).getMultiple_filesize());
                                item.setMultiple_imageForSharing(MultipleImageArrayList.get(i).getMultiple_imageForSharing());
                            }
                            // The stored flag column holds the flags joined with commas, so
                            // "1,0,1" becomes ["1","0","1"], one per image in order.
                            List<String> myList = Arrays.asList(checkdownloadFlag.split(","));
                            for (int j = 0; j < myList.size(); j++) {
                                checkDownload.add(myList.get(j));
                            }
                            item.setCheckDownload(checkDownload);

                        } else {
                            // Single-file posts keep the whole flag column as one entry.
                            checkDownload.add(checkdownloadFlag);
                            item.setCheckDownload(checkDownload);
                        }
                        // Inactive posts are left out of the list, and each one shows a toast
                        // saying it will appear after approval.
                        if (active.equals("1")) {
                            friednsInfoArrayList.add(item);
                        } else {
                            Common.displayCustomToast(activity, getResources().getString(R.string.post_will_show_after_approved_by_admin), "long");
                        }
                    } while (cursor.moveToNext());
                }
                // The header photo uses the same URL-or-file choice as parseJsonGetPost.
                if (ProfilePhoto != null && !ProfilePhoto.equals("")) {
                    if (mConnectionDetector.isConnectingToInternet()) {
                        Picasso.with(context)
                                .load(ProfilePhoto)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.mipmap.personal_pic)
                                .error(R.mipmap.ic_launcher)
                                .into(iv_profile_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Picasso.with(context)
                                                .load(ProfilePhoto)
                                                .placeholder(R.mipmap.personal_pic)
                                                .error(R.mipmap.ic_launcher)
                                                .into(iv_profile_image);
                                    }

                                });
                    } else {
                        Uri uri= Uri.fromFile(new File(ProfilePhoto));
                        Picasso.with(context)
                                .load(uri)
                                .networkPolicy(NetworkPolicy.OFFLINE)
                                .placeholder(R.mipmap.personal_pic)
                                .error(R.mipmap.ic_launcher)
                                .into(iv_profile_image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Picasso.with(context)
                                                .load(uri)
                                                .placeholder(R.mipmap.personal_pic)
                                                .error(R.mipmap.ic_launcher)
                                                .into(iv_profile_image);
                                    }

                                });
                    }
                }
                try {
                    if (friednsInfoArrayList.size() > 0) {
                        tv_no_post_found.setVisibility(View.GONE);
                        pullRefreshLayout.setVisibility(View.VISIBLE);
                        rvNewsList.setVisibility(View.VISIBLE);
                    } else {
                        pullRefreshLayout.setVisibility(View.GONE);
                        tv_no_post_found.setVisibility(View.VISIBLE);
                        rvNewsList.setVisibility(View.GONE);
                    }
                    // Each cache load builds a new adapter over the rebuilt list. Exceptions here
                    // are caught and ignored, so the views stay as they were.
                    friendsProfileAdapter = new FriendsProfileAdapter(rvNewsList, context, friednsInfoArrayList, this);
                    rvNewsList.setAdapter(friendsProfileAdapter);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else {
                // A cursor with no rows switches to the empty state without touching the list.
                pullRefreshLayout.setVisibility(View.GONE);
                tv_no_post_found.setVisibility(View.VISIBLE);
                rvNewsList.setVisibility(View.GONE);
            }
            // Closed after whichever branch ran, since the static field still holds a reference to
            // it.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Downloads all images of one post, in order, into the app image folder, each named after the
     * last segment of its URL. The result has one entry per URL: the saved file's path, or the
     * original URL when the copy threw. position is the post's index in friednsInfoArrayList when
     * the task was started.
     */
    public class DownloadMultipleImage extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {
        int position = 0;

        public DownloadMultipleImage(int pos) {
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(ArrayList<String>... sUrl) {
            ArrayList<String> result = new ArrayList<>();
            ArrayList<String> passed = sUrl[0];
            // Images are fetched one after another on the task's background thread.
            for (int i = 0; i < passed.size(); i++) {

                try {
                    String urlString = passed.get(i);
                    URL url = new URL(passed.get(i));
                    HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                    // Requests the body without content encoding, so the bytes written are the
                    // file itself.
                    conexion.setRequestProperty("Accept-Encoding", "identity");
                    int fileLength = conexion.getContentLength();
                    conexion.connect();
                    String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);

                    File imageFilePath = new File(Common.getAppDirImage() + "/" + fileName);
                    // The bytes are read through url.openStream() and copied in 1024-byte chunks
                    // until read returns -1.
                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(imageFilePath);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    conexion.getInputStream().close();
                    // A path is added only if the file exists after writing. A failure that throws
                    // adds the URL instead, so indexes stay aligned with the input.
                    if (imageFilePath.exists()) {
                        Log.e("File Exist:- ", "File Exist");
                        result.add(String.valueOf(imageFilePath));
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    result.add(passed.get(i));
                }
            }
            return result;

        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            if (friednsInfoArrayList != null && friednsInfoArrayList.size() > position) {
                Log.e("File Downloaded:- ", "File Downloaded");
                ArrayList<String> checkDownload = new ArrayList<>();
                // An empty result leaves the images unchanged but still replaces the flags with an
                // empty list.
                if (result.size() > 0) {
                    multiple_image_new = new ArrayList<>();
                    for (int j = 0; j < result.size(); j++) {
                        String fileNameImage = result.get(j).substring(result.get(j).lastIndexOf('/') + 1);
                        File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                        if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                            multiple_image_new.add(imageFilePath.getAbsolutePath());
                            checkDownload.add("1");
                        } else {
                            multiple_image_new.add(result.get(j));
                            checkDownload.add("0");
                        }
                    }
                    friednsInfoArrayList.get(position).setMultiple_image(multiple_image_new);
                }
                friednsInfoArrayList.get(position).setCheckDownload(checkDownload);
                friendsProfileAdapter.notifyDataSetChanged();
                friendsProfileAdapter.notifyItemChanged(position);
                DBConstant.dbHelper.updateMultipleImage(DBConstant.sqliteDatabase, friednsInfoArrayList.get(position));
                DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(friednsInfoArrayList.get(position).getId()), friednsInfoArrayList.get(position));
            }
        }
    }

    /**
     * Downloads one post's main file and, for videos, its thumbnail into the app image folder,
     * then points the item at position to the local files. The constructor copies the post's
     * fields; onPostExecute reads only the photo URL, the thumbnail URL and position.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        String strFolderName = "";
        String postIdNew = "", userIdNew = "", fnameNew = "", lnameNew = "", profile_imagNew = "", mTitleNew = "", mUploadedPhotoNew = "",
                dataTypeNew = "", video_thumbnailNew = "", activeNew = "", created_atNew = "", updatedAtNew = "", commenter_fNameNew = "",
                commenter_lNameNew = "", commenter_profile_imageNew = "", commentTextNew = "", comment_idNew = "", comment_countNew = "",
                comment_updated_dateNew = "", fileSizeNew = "", categoryIdNew = "";
        int position = 0;

        public DownloadFile(String postId, String userId, String fname, String lname, String profile_image, String mTitle,
                            String mUploadedPhoto, String dataType, String video_thumbnail, String active, String created_at, String updated_at,
                            String commenter_fName, String commenter_lName, String commenter_profile_image,
                            String commentText, String comment_id, String comment_count, String comment_updated_date, int pos) {
            this.postIdNew = postId;
            this.userIdNew = userId;
            this.fnameNew = fname;
            this.lnameNew = lname;
            this.profile_imagNew = profile_image;
            this.mTitleNew = mTitle;
            this.mUploadedPhotoNew = mUploadedPhoto;
            this.dataTypeNew = dataType;
            this.video_thumbnailNew = video_thumbnail;
            this.activeNew = active;
            this.created_atNew = created_at;
            this.updatedAtNew = updated_at;
            this.commenter_fNameNew = commenter_fName;
            this.commenter_lNameNew = commenter_lName;
            this.commenter_profile_imageNew = commenter_profile_image;
            this.commentTextNew = commentText;
            this.comment_idNew = comment_id;
            this.comment_countNew = comment_count;
            this.comment_updated_dateNew = comment_updated_date;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                String urlString = sUrl[0];
                URL url = new URL(sUrl[0]);
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                conexion.setRequestProperty("Accept-Encoding", "identity");
                int fileLength = conexion.getContentLength();
                conexion.connect();
                String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);

                File imageFilePath = new File(Common.getAppDirImage() + "/" + fileName);
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(imageFilePath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }

                // The thumbnail is copied while the main file's output is still open; both outputs
                // are closed before the path is returned.
                if (!sUrl[1].equals("")) {
                    String urlStringThumb = sUrl[1];
                    URL VideoThumb = new URL(sUrl[1]);
                    String fileNameVideo = urlStringThumb.substring(urlStringThumb.lastIndexOf('/') + 1);
                    File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                    fileLength = conexion.getContentLength();
                    InputStream inputVideo = new BufferedInputStream(VideoThumb.openStream());
                    OutputStream outputVideo = new FileOutputStream(videoFilePath);
                    byte dataVideo[] = new byte[1024];
                    long totalVideo = 0;
                    int countVideo;
                    while ((countVideo = inputVideo.read(dataVideo)) != -1) {
                        totalVideo += countVideo;
                        outputVideo.write(dataVideo, 0, countVideo);
                    }
                    inputVideo.close();
                    outputVideo.close();
                }
                output.flush();
                output.close();
                input.close();
                conexion.getInputStream().close();
                if (imageFilePath.exists()) {
                    Log.e("File Exist:- ", "File Exist");
                }
                return String.valueOf(imageFilePath);
            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed download (null) leaves the post as it was, still to download.
            if (result != null && friednsInfoArrayList != null && friednsInfoArrayList.size() > position) {
                Log.e("File Downloaded:- ", "File Downloaded");
                // An empty thumbnail URL marks an image post: postImage becomes the local path if
                // that file exists. For a video, the video file and the thumbnail are checked and
                // swapped in separately.
                if (video_thumbnailNew.equals("")) {
                    String fileNameImage = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                    File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                    if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                        friednsInfoArrayList.get(position).setPostImage(imageFilePath.getAbsolutePath());
                    }
                } else {
                    String fileNameVideo = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                    File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                    if (fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                        friednsInfoArrayList.get(position).setPostImage(videoFilePath.getAbsolutePath());
                    }

                    String fileNameVideoThumb = video_thumbnailNew.substring(video_thumbnailNew.lastIndexOf('/') + 1);
                    File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                    if (fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                        friednsInfoArrayList.get(position).setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                    }
                }
                // After a download that returned a path, the flags become a single "1", for video
                // posts as well, replacing the two-entry list set while parsing.
                ArrayList<String> checkDownload = new ArrayList<>();
                checkDownload.add("1");
                friednsInfoArrayList.get(position).setCheckDownload(checkDownload);
                friendsProfileAdapter.notifyDataSetChanged();
                friendsProfileAdapter.notifyItemChanged(position);
                // The post is written to the store again, now carrying its local paths for offline
                // use.
                DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(friednsInfoArrayList.get(position).getId()), friednsInfoArrayList.get(position));
            }
        }
    }

    /**
     * Method call when we want to display the user profile pic
     */
    public void displayPostPicDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_pic);
        final TouchImageView img_profile_image = (TouchImageView) dialog.findViewById(R.id.img_profile_image);
        img_profile_image.setMaxZoom(4f);
        final TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        final ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        name.setText(userName);
        name.setTypeface(tfShrutiNormal);
        iv_close.setColorFilter(context.getResources().getColor(R.color.white));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (ProfilePhoto != null && !ProfilePhoto.equals("")) {
            if (mConnectionDetector.isConnectingToInternet()) {
                Picasso.with(context)
                        .load(ProfilePhoto)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.mipmap.personal_pic)
                        .error(R.mipmap.ic_launcher)
                        .into(img_profile_image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(context)
                                        .load(ProfilePhoto)
                                        .placeholder(R.mipmap.personal_pic)
                                        .error(R.mipmap.ic_launcher)
                                        .into(img_profile_image);
                            }

                        });
            } else {
                Uri uri= Uri.fromFile(new File(ProfilePhoto));
                Picasso.with(context)
                        .load(uri)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .placeholder(R.mipmap.personal_pic)
                        .error(R.mipmap.ic_launcher)
                        .into(img_profile_image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(context)
                                        .load(uri)
                                        .placeholder(R.mipmap.personal_pic)
                                        .error(R.mipmap.ic_launcher)
                                        .into(img_profile_image);
                            }

                        });
            }

        }
        // The dialog is shown whether or not a photo was available to load.
        dialog.show();
    }
}
