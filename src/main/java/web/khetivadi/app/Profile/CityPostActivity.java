/*
 * Shows the posts of one city in a pull-to-refresh list, loaded page by page from a web service
 * when online and from the local SQLite store when offline. onCreate reads the city from the
 * intent, callCityPostAPI sends a signed request, and parseJsonGetCityPost turns the reply into
 * HomeClass items, writes them to the database and hands them to CityPostAdapter, whose load-more
 * callback runs addItems for the next page. The fields page, createdAt, isLoadMore and
 * cityPostArrayList are shared by these calls, the adapter callbacks and onActivityResult, which
 * all index into the same list. Three AsyncTask classes copy post media and profile images into
 * the app image folder, then point list items and database rows at the local files.
 */
package web.khetivadi.app.Profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baoyz.widget.PullRefreshLayout;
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
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CityPostAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.DownloadCityPostListener;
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
 * use to show city wise post list
 */
public class CityPostActivity extends Activity implements PostListHost, View.OnClickListener, DownloadCityPostListener {
    Context context;
    PullRefreshLayout pullRefreshLayout;
    CityPostAdapter cityPostAdapter;
    /**
     * True only while a first-page request is pending; onCreate and refresh set it, and addItems
     * clears it. parseJsonGetCityPost reads it to decide whether the first item's created_at is
     * kept in createdAt.
     */
    boolean isLoadMore = false;
    /**
     * createdAt holds created_at of the first item of the first page. addItems copies it into
     * lastCreatedDate, which is sent as LASTDATETIME with every later page, so all later pages
     * carry the same value.
     */
    String createdAt = "",lastCreatedDate="";
    /**
     * Current page number, starting at 1. addItems increments it before each load-more request,
     * and refresh sets it back to 1. parseJsonGetCityPost treats page > 1 as "append to the
     * existing adapter" and page 1 as "build a new adapter".
     */
    int page = 1;
    /**
     * getCityPostList stores the cursor it reads here and closes it when done, so afterwards the
     * field refers to a closed cursor.
     */
    public static Cursor cursor;

    /**
     * Backing list shared with CityPostAdapter, so an index into it is an adapter position.
     * Download tasks, setCheckDownloadPositionCityPost and onActivityResult all read or change
     * items by that index.
     */
    ArrayList<HomeClass> cityPostArrayList = new ArrayList<>();
    /**
     * Rows that getMultipleimage returned for the post currently read from the cursor in
     * getCityPostList.
     */
    ArrayList<HomeClass> MultipleImageArrayList = new ArrayList<>();
    private Activity activity;
    private ConnectionDetector mConnectionDetector;
    private ImageView iv_toolbar_left;
    private TextView toolbar_title, tv_no_post_found;
    private RecyclerView rvCityPost;
    private ProgressBar pbDownload;
    Typeface tfShrutiBold, tfShrutiNormal;
    private String cityID = "";
    private String cityName = "";
    private PreCachingLayoutManager linearLayoutManager;
    /**
     * Scratch lists reused while parsing. parseJsonGetCityPost creates a fresh multiple_image and
     * multiple_filesize for each post, because each HomeClass keeps the list it is given.
     * multiple_image_new is rebuilt each time local paths replace remote URLs.
     */
    private ArrayList<String> multiple_image = new ArrayList<>();
    private ArrayList<String> multiple_image_new = new ArrayList<>();
    private ArrayList<String> multiple_filesize = new ArrayList<>();
    /**
     * Views of the last list item the user opened, stored by lastItemClick. onActivityResult
     * writes the returned comment data into them directly.
     */
    TextView textViewComment, tv_be_first_to_comment, txt_comment_time, tv_commenterName, txt_Lastcomment;
    LinearLayout ll_last_comment,ll_no_comment;
    CircleImageView iv_commenter_profile_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_post);
        context = this;
        activity = this;
        mConnectionDetector = new ConnectionDetector(context);

        CrashReportHandler.attach(this);

        // Without extras, cityID and cityName stay empty. init must run after this block because
        // it copies cityName into the toolbar title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cityID = extras.getString("city_id");
            cityName = extras.getString("city_name");
        }

        init(); // initializarion of components

        setOnClickListner(); // set OnClickListner to the components

        // Online start requests page 1 with an empty last date. isLoadMore is set after the call
        // is queued, but the reply is delivered later on the main thread, so the flag is already
        // true when the reply is parsed.
        if (mConnectionDetector.isConnectingToInternet()) {
            callCityPostAPI("1", ""); // Api code to get data
            isLoadMore = true;
        } else {
            // Offline start shows the posts cached in the database for this city.
            getCityPostList(DBConstant.dbHelper.getCityWisePost(DBConstant.sqliteDatabase, cityID));
        }
    }

    /**
     * Method sets Onclick listener to the views
     */
    private void setOnClickListner() {
        iv_toolbar_left.setOnClickListener(this);
    }

    /**
     * user defined method to initialize components
     */
    private void init() {
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(cityName);
        toolbar_title.setPadding(0, 0, 30, 0);
        toolbar_title.setTypeface(tfShrutiNormal);

        tv_no_post_found = (TextView) findViewById(R.id.tv_no_post_found);
        tv_no_post_found.setTypeface(tfShrutiNormal);

        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);

        rvCityPost = (RecyclerView) findViewById(R.id.rvCityPost);
        linearLayoutManager = new PreCachingLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager gets one screen height of extra layout space, so rows just beyond the
        // visible area are laid out in advance.
        linearLayoutManager.setExtraLayoutSpace(Common.getScreenHeight(this));
        rvCityPost.setLayoutManager(linearLayoutManager);
        rvCityPost.setItemAnimator(new DefaultItemAnimator());

        pbDownload = (ProgressBar) findViewById(R.id.pbDownload);

        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayout.setRefreshStyle(3);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 3000 ms delay the list is replaced with an empty one, so the next reply
                // starts from scratch. page is reset after the request is queued, which is in time
                // because the reply arrives later; with page at 1, the parser then builds a new
                // adapter. Offline, the list is rebuilt from the database. The spinner is stopped
                // at once in both cases, while the request may still be running.
                pullRefreshLayout.postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        cityPostArrayList = new ArrayList<>();

                        if (mConnectionDetector.isConnectingToInternet()) {
                            callCityPostAPI("1", "");
                            isLoadMore = true;
                            page = 1;
                        } else {
                            getCityPostList(DBConstant.dbHelper.getCityWisePost(DBConstant.sqliteDatabase, cityID));
                        }
                        pullRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Each call creates a Handler on the calling thread's looper and shows the bar after 500 ms,
     * while hideProgress hides it after 1500 ms. Both delays start independently, so calling
     * showProgress and then hideProgress at the same moment makes the bar visible from 500 ms to
     * 1500 ms, about one second.
     */
    public void showProgress() {
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message message) {
                pbDownload.setVisibility(View.VISIBLE);
            }

        };
        h.sendMessageDelayed(new Message(), 500);
    }

    public void hideProgress() {
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message message) {
                pbDownload.setVisibility(View.GONE);
            }

        };
        h.sendMessageDelayed(new Message(), 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While offline, every resume reloads the list and rebuilds the adapter from the database.
        // Online, the list in memory is kept. On an offline start this runs right after onCreate's
        // own load, so the cached rows are read twice.
        if (!mConnectionDetector.isConnectingToInternet()) {
            getCityPostList(DBConstant.dbHelper.getCityWisePost(DBConstant.sqliteDatabase, cityID));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result with request code 2000 that carries the new comment count and
        // last-comment details for one list position.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data != null) {
                String comment_count = data.getStringExtra("comment_count");
                String commenter_fName = data.getStringExtra("commenter_fName");
                String commenter_lName = data.getStringExtra("commenter_lName");
                String CommentText = data.getStringExtra("CommentText");
                String CommentUpdateDate = data.getStringExtra("CommentDate");
                // If the position extra is missing it defaults to 0, so the first item is the one
                // updated.
                int position = data.getIntExtra("position", 0);
                final String commenter_Profile_image = data.getStringExtra("commenter_Profile_image");
                // The model is updated first, so a later rebind of this row shows the new comment.
                // The stored views are then patched directly, so the change is visible without
                // notifying the adapter.
                cityPostArrayList.get(position).setCommenter_fname(commenter_fName);
                cityPostArrayList.get(position).setCommenter_lname(commenter_lName);
                cityPostArrayList.get(position).setComment(CommentText);
                cityPostArrayList.get(position).setCom_count(comment_count);
                cityPostArrayList.get(position).setCommenter_profile_image(commenter_Profile_image);
                cityPostArrayList.get(position).setComment_updated_date(CommentUpdateDate);

                // Picasso first tries its offline cache only. onError repeats the load with the
                // normal network policy, so a cached avatar appears without a network round trip.
                if (commenter_Profile_image != null && !commenter_Profile_image.equals("")) {
                    Picasso.with(context)
                            .load(commenter_Profile_image)
                            .networkPolicy(NetworkPolicy.OFFLINE)
                            .placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher)
                            .into(iv_commenter_profile_image, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Picasso.with(context)
                                            .load(commenter_Profile_image)
                                            .placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher)
                                            .into(iv_commenter_profile_image);
                                }
                            });
                }

                // The count is compared as text: "0" means no comments. Any other value shows the
                // count, the commenter's name and the comment text.
                if (!comment_count.equals("0")) {
                    textViewComment.setText(comment_count + " " + context.getResources().getString(R.string.comments));
                    ll_last_comment.setVisibility(View.VISIBLE);
                    if(ll_no_comment != null) {
                        ll_no_comment.setVisibility(View.GONE);
                    }
                    tv_commenterName.setText(commenter_fName + " " + commenter_lName);
                    tv_commenterName.setTypeface(tfShrutiNormal);
                    txt_Lastcomment.setText(CommentText);
                    txt_Lastcomment.setTypeface(tfShrutiNormal);

                    // The server date is converted from "yyyy-MM-dd H:mm:ss" to "dd-MM-yyyy hh:mm
                    // aa", parsed back into a Date, and shown as an abbreviated span relative to
                    // now. If parsing fails, the exception is printed and the time text keeps its
                    // old value.
                    String com_date = Common.changeDateFormat(CommentUpdateDate, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        Date past = simpleDateFormat.parse(com_date);
                        long now = System.currentTimeMillis();
                        CharSequence relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        txt_comment_time.setText(relativeTimeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("back ");
                } else {
                    // With no comments, both the last-comment block and the no-comment block are
                    // hidden. The "no comment" text is written only once lastItemClick has
                    // captured tv_be_first_to_comment.
                    ll_last_comment.setVisibility(View.GONE);
                    if(ll_no_comment != null) {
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

    /**
     * Method to add items of load more
     */
    private void addItems() {
        // Called from the adapter's load-more callback, which has already shown the progress
        // dialog. Example: after page 1, page becomes 2 and the request carries createdAt from
        // page 1's first item.
        try {
            page += 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (page > 1) {
            lastCreatedDate = createdAt;
        }

        if (mConnectionDetector.isConnectingToInternet()) {
            // Clearing isLoadMore keeps this page's reply from overwriting createdAt.
            isLoadMore = false;
            callCityPostAPI(String.valueOf(page), lastCreatedDate);
        } else {
            // Offline, only the dialog is closed, and page keeps its incremented value.
            Common.ProgressDialogDismiss();
        }
    }

    /**
     * Api for get city data
     */
    private void callCityPostAPI(String pageNum, String CreatedDate) {

        // Shows a blocking progress dialog with a fixed message. The reply handler, the error
        // handler or the parser closes it.
        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");

        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PAGE, pageNum);
        params.put(ServiceApi.WEB_SERVICE_KEY.LASTDATETIME, CreatedDate);
        params.put(ServiceApi.WEB_SERVICE_KEY.CITY_ID, cityID);

        // sort key in array
        String strValue = "";
        // The token is built from the parameter values sorted by key name, each followed by "|".
        // For example, values 2, D and 7 in key order give "2|D|7|", and an empty LASTDATETIME
        // adds just "|". The hash is computed before API_KEY and API_TOKEN are added, so those two
        // are not part of it.
        SortedSet<String> keys = new TreeSet<String>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue += value + "|";
        }
        String hashkey = Common.hashKey(strValue);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, hashkey);

        // Volley sends this as a POST with the parameter map as the JSON body. The reply is parsed
        // on the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.example/khetivadi/Api/getCityPost", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseJsonGetCityPost(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A toast appears only when the server sent back a response with a status. Errors
                // without a network response, such as a timeout, just close the dialog.
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                    Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "long");
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries a fixed User-agent header.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // Common applies the app's timeout and retry policy before the request joins the app-wide
        // Volley queue.
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Parses the city post api response
     *
     * @param jsonObject
     */
    private void parseJsonGetCityPost(JSONObject jsonObject) {
        try {
            // The dialog is closed before parsing, so it closes even when the reply has no usable
            // data.
            Common.ProgressDialogDismiss();

            Log.i("get response", "get response" + "" + jsonObject);
            // Whether a key is present is checked by searching the serialized text for its name,
            // not with has().
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                final String status = jsonObject.getString(Constant.JSON_KEY.CODE);
                // Status "0" shows the server message as a toast and leaves the list untouched.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {
                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                        JSONArray responseArray = jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE);
                        for (int i = 0; i < responseArray.length(); i++) {
                            multiple_image = new ArrayList<>();
                            multiple_filesize = new ArrayList<>();
                            JSONObject response = responseArray.getJSONObject(i);
                            String Id = response.getString(Constant.JSON_KEY.ID);
                            String userId = response.getString(Constant.JSON_KEY.USER_ID);
                            String fname = response.getString(Constant.JSON_KEY.FNAME);
                            String lname = response.getString(Constant.JSON_KEY.LNAME);
                            String profile_image = response.getString(Constant.JSON_KEY.IMAGE);
                            String text = response.getString(Constant.JSON_KEY.TEXT);
                            final String post_image = response.getString(Constant.JSON_KEY.POST_IMAGE);
                            String type = response.getString(Constant.JSON_KEY.TYPE);
                            String video_thumbnail = response.getString(Constant.JSON_KEY.VIDEO_THUMB);
                            String active = response.getString(Constant.JSON_KEY.ACTIVE);
                            String city_id = response.getString(Constant.JSON_KEY.CITY_ID);
                            String village_id = response.getString(Constant.JSON_KEY.VILLAGE_ID);
                            String city_name = response.getString(Constant.JSON_KEY.CITY_NAME);
                            String village_name = response.getString(Constant.JSON_KEY.VILLAGE_NAME);

                            // Only the first item of a first-page reply sets createdAt; load-more
                            // replies leave it unchanged.
                            if (i == 0 && isLoadMore) {
                                createdAt = response.getString(Constant.JSON_KEY.CREATED_AT);
                            }
                            String updatedAt = response.getString(Constant.JSON_KEY.UPDATED_AT);
                            String com_fName = response.getString(Constant.JSON_KEY.COM_FNAME);
                            String com_lName = response.getString(Constant.JSON_KEY.COM_LNAME);
                            String com_image = response.getString(Constant.JSON_KEY.COM_IMAGE);
                            String comment = response.getString(Constant.JSON_KEY.COMMENT);
                            String com_id = response.getString(Constant.JSON_KEY.COM_ID);
                            String com_count = response.getString(Constant.JSON_KEY.COM_COUNT);
                            String com_update_date = response.getString(Constant.JSON_KEY.COM_UPDATED_DATE);
                            // CATEGORY_ID is optional and defaults to "". The other fields are
                            // read with getString, which throws when a key is missing. That
                            // exception reaches the outer catch and stops the rest of the page:
                            // items already added stay in the list, but the adapter is not
                            // notified.
                            String categoryId = "";
                            if (response.has(Constant.JSON_KEY.CATEGORY_ID)) {
                                categoryId = response.getString(Constant.JSON_KEY.CATEGORY_ID);
                            }
                            String com_user_id = response.getString(Constant.JSON_KEY.COM_USER_ID);
                            String com_city_id = response.getString(Constant.JSON_KEY.COM_CITY_ID);
                            String com_village_id = response.getString(Constant.JSON_KEY.COM_VILLAGE_ID);
                            String com_city_name = response.getString(Constant.JSON_KEY.COM_CITY_NAME);
                            String com_village_name = response.getString(Constant.JSON_KEY.COM_VILLAGE_NAME);

                            // getJSONArray throws when the array key is absent, so every post must
                            // carry this array, even if empty. Each entry gives one URL and one
                            // value, stored at the same index in the two lists.
                            if (response.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE) != null && response.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE).length() > 0) {
                                JSONArray post_image_array = response.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE);
                                int numberOfItemsInResp = post_image_array.length();
                                for (int j = 0; j < numberOfItemsInResp; j++) {
                                    JSONObject imageObject = post_image_array.getJSONObject(j);
                                    String imagePath = imageObject.getString(Constant.JSON_KEY.IMAGEPATH);
                                    // The FILEPATH value is what goes into the file size list.
                                    String fileSize = imageObject.getString(Constant.JSON_KEY.FILEPATH);
                                    multiple_image.add(imagePath);
                                    multiple_filesize.add(fileSize);
                                }
                            }

                            HomeClass homeClass = new HomeClass();
                            homeClass.setId(Id);
                            homeClass.setUserId(userId);
                            homeClass.setFname(fname);
                            homeClass.setLname(lname);
                            homeClass.setProfile_image(profile_image);
                            homeClass.setText(text);
                            homeClass.setPostImage(post_image);
                            homeClass.setType(type);
                            homeClass.setVideoThumbail(video_thumbnail);
                            homeClass.setActive(active);
                            homeClass.setCreated_at(response.getString(Constant.JSON_KEY.CREATED_AT));
                            homeClass.setUpdated_at(updatedAt);
                            homeClass.setCommenter_fname(com_fName);
                            homeClass.setCommenter_lname(com_lName);
                            homeClass.setCommenter_profile_image(com_image);
                            homeClass.setComment(comment);
                            homeClass.setCom_id(com_id);
                            homeClass.setCom_count(com_count);
                            homeClass.setComment_updated_date(com_update_date);
                            homeClass.setCategoryId(categoryId);
                            homeClass.setCheck("false");
                            // PhotoVideoFileUrl keeps the remote URL, while PostImage may be
                            // switched to a local path below.
                            homeClass.setPhotoVideoFileUrl(post_image);
                            homeClass.setPost_id(Id);
                            homeClass.setMultiple_image(multiple_image);
                            homeClass.setMultiple_filesize(multiple_filesize);
                            // The sharing list is the same list object as multiple_image, which
                            // holds remote URLs. The display list may be replaced below with one
                            // that mixes in local paths.
                            homeClass.setMultiple_imageForSharing(multiple_image);
                            homeClass.setCity_id(city_id);
                            homeClass.setVillage_id(village_id);
                            homeClass.setCity_name(city_name);
                            homeClass.setVillage_name(village_name);
                            homeClass.setCommenter_user_id(com_user_id);
                            homeClass.setCommenter_city_id(com_city_id);
                            homeClass.setCommenter_village_id(com_village_id);
                            homeClass.setCommenter_city_name(com_city_name);
                            homeClass.setCommenter_village_name(com_village_name);
                            String file_size = "";
                            // FILE_SIZE is optional. It is detected by text search and defaults to
                            // "".
                            if (response.toString().contains(Constant.JSON_KEY.FILE_SIZE))
                                file_size = response.getString(Constant.JSON_KEY.FILE_SIZE);
                            homeClass.setFileSize(file_size);

                            // Three cases set the per-file download flags, where "1" means a local
                            // copy exists: a single image when there is no thumbnail and
                            // post_image is set, a multi-image post when post_image is empty, and
                            // a video otherwise.
                            if (video_thumbnail.equals("")) {
                                if (!post_image.equals("")) {
                                    ArrayList<String> checkDownload = new ArrayList<>();
                                    // The local name is the text after the last '/'. For example,
                                    // ".../p/abc.jpg" becomes "abc.jpg", which is looked up in the
                                    // app image folder. An existing file replaces the URL as
                                    // PostImage.
                                    String fileNameImage = post_image.substring(post_image.lastIndexOf('/') + 1);
                                    final File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                                    if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                        homeClass.setPostImage(imageFilePath.getAbsolutePath());
                                        checkDownload.add("1");
                                        homeClass.setCheckDownload(checkDownload);
                                    } else {
                                        checkDownload.add("0");
                                        homeClass.setCheckDownload(checkDownload);
                                    }
                                } else {
                                    // For each URL, the local file is used when present, otherwise
                                    // the URL stays. For example, with three URLs where only the
                                    // second is cached, the display list is [url1, local2, url3]
                                    // and the flags are ["0","1","0"].
                                    if (multiple_image.size() > 0) {
                                        multiple_image_new = new ArrayList<>();
                                        ArrayList<String> checkDownload = new ArrayList<>();
                                        for (int j = 0; j < multiple_image.size(); j++) {
                                            String fileNameImage = multiple_image.get(j).substring(multiple_image.get(j).lastIndexOf('/') + 1);
                                            final File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                                            if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                                multiple_image_new.add(imageFilePath.getAbsolutePath());
                                                checkDownload.add("1");
                                            } else {
                                                checkDownload.add("0");
                                                multiple_image_new.add(multiple_image.get(j));
                                            }
                                        }
                                        homeClass.setCheckDownload(checkDownload);
                                        homeClass.setMultiple_image(multiple_image_new);
                                    }
                                }
                            } else {
                                // Video posts get two flags, the first for the video file and the
                                // second for its thumbnail. For example, ["1","0"] means only the
                                // video is cached.
                                ArrayList<String> checkDownload = new ArrayList<>();
                                String fileNameVideo = post_image.substring(post_image.lastIndexOf('/') + 1);
                                final File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                                if (fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                                    homeClass.setPostImage(videoFilePath.getAbsolutePath());
                                    checkDownload.add("1");
                                    homeClass.setCheckDownload(checkDownload);
                                } else {
                                    checkDownload.add("0");
                                    homeClass.setCheckDownload(checkDownload);
                                }
                                String fileNameVideoThumb = video_thumbnail.substring(video_thumbnail.lastIndexOf('/') + 1);
                                final File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                                if (fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                                    homeClass.setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                                    checkDownload.add("1");
                                    homeClass.setCheckDownload(checkDownload);
                                } else {
                                    checkDownload.add("0");
                                    homeClass.setCheckDownload(checkDownload);
                                }

                            }

                            // Only posts written by the logged-in user are downloaded right away.
                            // The preference falls back to "userid" when no user id is stored.
                            String login_id = AppPreference.getStringPref(context, "prefUserId", "userid");
                            if (login_id.equals(userId)) {
                                if (!post_image.equals("")) {
                                    // The current list size is the index this post receives at the
                                    // add below. For example, with 10 items it gets position 10,
                                    // which the task later uses to update it. The task receives
                                    // the post URL and the thumbnail URL, which may be "".
                                    new DownloadFile(Id, userId, fname, lname, profile_image, text, post_image, type, video_thumbnail, active, response.getString(Constant.JSON_KEY.CREATED_AT), updatedAt, com_fName, com_lName, com_image, comment, com_id, com_count, com_update_date, cityPostArrayList.size()).execute(post_image, video_thumbnail);
                                } else {
                                    if (multiple_image.size() > 0) {
                                        new DownloadMultipleImage(cityPostArrayList.size()).execute(multiple_image);
                                    }
                                }
                            }
                            // Every post's author image is downloaded, whoever wrote the post.
                            new DownloadUserProfileImage(userId, profile_image).execute(profile_image);

                            // The item is added to the list and then stored in the post, comment
                            // and multi-image tables. Integer.parseInt throws for a non-numeric
                            // id, which the outer catch stops.
                            cityPostArrayList.add(homeClass);
                            DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(Id), homeClass);
                            DBConstant.dbHelper.insertPostInComment(DBConstant.sqliteDatabase, homeClass);
                            DBConstant.dbHelper.insertComments(DBConstant.sqliteDatabase, homeClass);
                            DBConstant.dbHelper.insertMultipleImage(DBConstant.sqliteDatabase,homeClass);
                        }

                        if (responseArray.length() > 0) {
                            // Load-more pages only notify the existing adapter. A first page
                            // builds a new adapter over the list and registers the load-more
                            // callback that leads to addItems.
                            if (page > 1) {
                                cityPostAdapter.notifyDataSetChanged();
                            } else {
                                rvCityPost.setVisibility(View.VISIBLE);
                                cityPostAdapter = new CityPostAdapter(rvCityPost, context, cityPostArrayList, this);
                                rvCityPost.setAdapter(cityPostAdapter);
                                // Scrolls one pixel down and back, so the list ends where it
                                // started.
                                rvCityPost.smoothScrollBy(0, 1);
                                rvCityPost.smoothScrollBy(0, -1);
                                cityPostAdapter.notifyDataSetChanged();
                                cityPostAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
                                        addItems();
                                    }
                                });
                            }
                            // Tells the adapter the load has finished.
                            cityPostAdapter.setLoaded();
                        } else {
                            // An empty page clears isLoadMore and skips setLoaded.
                            isLoadMore = false;
                        }

                        // Shows the list, or the "no post" text when it is empty.
                        if (cityPostArrayList.size() > 0) {
                            tv_no_post_found.setVisibility(View.GONE);
                            pullRefreshLayout.setVisibility(View.VISIBLE);
                            rvCityPost.setVisibility(View.VISIBLE);
                        } else {
                            pullRefreshLayout.setVisibility(View.GONE);
                            tv_no_post_found.setVisibility(View.VISIBLE);
                            rvCityPost.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure closes the dialog and drops the rest of the reply.
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }

    }

    @Override
    public void setCheckDownloadPosition(int position, String status, int imagePos) {
        // Forwards to the city-post variant, so both listener entry points update the same list.
        setCheckDownloadPositionCityPost(position, status, imagePos);
    }

    @Override
    public void setCheckDownloadPositionCityPost(int position, String status, int imagePos) {
        // Marks one file of one post as downloaded by setting its flag to "1". imagePos must be a
        // valid index into that item's flag list, because ArrayList.set throws otherwise.
        ArrayList<String> checkDownload = cityPostArrayList.get(position).getCheckDownload();
        checkDownload.set(imagePos, "1");
        cityPostArrayList.get(position).setCheckDownload(checkDownload);
    }

    /**
     * Keeps the views of the clicked item so its last comment can be updated on return
     */
    public void lastItemClick(TextView textViewComment, TextView tv_be_first_to_comment, CircleImageView iv_commenter_profile_image, LinearLayout ll_last_comment, TextView tv_commenterName, TextView txt_Lastcomment, TextView txt_comment_time,LinearLayout ll_no_comment) {
        // When the two optional views are passed as null, the views stored earlier are kept.
        this.textViewComment = textViewComment;
        if (tv_be_first_to_comment != null) {
            this.tv_be_first_to_comment = tv_be_first_to_comment;
        }
        this.iv_commenter_profile_image = iv_commenter_profile_image;
        this.ll_last_comment = ll_last_comment;
        this.tv_commenterName = tv_commenterName;
        this.txt_Lastcomment = txt_Lastcomment;
        this.txt_comment_time = txt_comment_time;
        if(ll_no_comment != null) {
            this.ll_no_comment = ll_no_comment;
        }
    }

    /**
     * Rebuilds the list from a database cursor. Only posts whose Active column is "1" are shown,
     * and for every other row a toast is shown instead. A null cursor changes nothing, and an
     * empty one shows the "no post" text.
     */
    public void getCityPostList(Cursor postCursor) {
        HomeClass homePostItem;
        CityPostActivity.cursor = postCursor;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The list is replaced only when the cursor has rows, so an empty cursor
                    // leaves the old list in memory.
                    cityPostArrayList = new ArrayList<>();
                    do {
                        ArrayList<String> checkDownload = new ArrayList<>();
                        MultipleImageArrayList = new ArrayList<>();
                        homePostItem = new HomeClass();
                        // Column names must match the table read by getCityWisePost, because
                        // getColumnIndex returns -1 for an unknown name.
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

                        homePostItem.setId(id);
                        homePostItem.setUserId(userId);
                        homePostItem.setFname(fname);
                        homePostItem.setLname(lname);
                        homePostItem.setProfile_image(profile_image);
                        homePostItem.setText(text);
                        homePostItem.setPostImage(post_image);
                        homePostItem.setType(type);
                        homePostItem.setVideoThumbail(video_thumbnail);
                        homePostItem.setActive(active);
                        homePostItem.setCreated_at(createdAt);
                        homePostItem.setUpdated_at(updatedAt);
                        homePostItem.setCommenter_fname(com_fName);
                        homePostItem.setCommenter_lname(com_lName);
                        homePostItem.setCommenter_profile_image(com_image);
                        homePostItem.setComment(comment);
                        homePostItem.setCom_id(com_id);
                        homePostItem.setCom_count(com_count);
                        homePostItem.setComment_updated_date(com_update_date);
                        homePostItem.setFileSize(fileSize);
                        homePostItem.setCheck("false");
                        homePostItem.setPhotoVideoFileUrl(photoVideoFileUrl);
                        // Type "1" with an empty post image is a multi-image post. Each image row
                        // overwrites the previous one, so the item keeps the lists of the last
                        // row. The flag column holds comma-separated values, for example "1,0,1"
                        // becomes ["1","0","1"].
                        if (type.equals("1")) {
                            if (post_image.equals("")) {
                                MultipleImageArrayList = DBConstant.dbHelper.getMultipleimage(id);
                                for (int j = 0; j < MultipleImageArrayList.size(); j++) {
                                    homePostItem.setMultiple_image(MultipleImageArrayList.get(j).getMultiple_image());
                                    homePostItem.setMultiple_filesize(MultipleImageArrayList.get(j).getMultiple_filesize());
                                    homePostItem.setMultiple_imageForSharing(MultipleImageArrayList.get(j).getMultiple_imageForSharing());
                                }
                                List<String> items = Arrays.asList(checkdownloadFlag.split(","));
                                for (int k = 0; k < items.size(); k++) {
                                    checkDownload.add(items.get(k));
                                }
                                homePostItem.setCheckDownload(checkDownload);

                            } else {
                                // Other posts store the whole column as one flag.
                                checkDownload.add(checkdownloadFlag);
                                homePostItem.setCheckDownload(checkDownload);

                            }
                        } else {
                            checkDownload.add(checkdownloadFlag);
                            homePostItem.setCheckDownload(checkDownload);

                        }
                        if (active.equals("1")) {
                            cityPostArrayList.add(homePostItem);
                        } else {
                            // A toast is shown for each inactive post, so three pending posts give
                            // three toasts.
                            Common.displayCustomToast(activity, getResources().getString(R.string.post_will_show_after_approved_by_admin), "long");
                        }

                    } while (cursor.moveToNext());

                }

                try {

                    if (cityPostArrayList.size() > 0) {
                        tv_no_post_found.setVisibility(View.GONE);
                        pullRefreshLayout.setVisibility(View.VISIBLE);
                        rvCityPost.setVisibility(View.VISIBLE);
                    } else {
                        pullRefreshLayout.setVisibility(View.GONE);
                        tv_no_post_found.setVisibility(View.VISIBLE);
                        rvCityPost.setVisibility(View.GONE);
                    }
                    // A new adapter is built each time, and no load-more listener is registered
                    // here, so the cached list does not page.
                    cityPostAdapter = new CityPostAdapter(rvCityPost, context, cityPostArrayList, this);
                    rvCityPost.setAdapter(cityPostAdapter);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else {
                pullRefreshLayout.setVisibility(View.GONE);
                tv_no_post_found.setVisibility(View.VISIBLE);
                rvCityPost.setVisibility(View.GONE);
            }
            // The cursor is closed once read; the static field still refers to it.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Downloads a post's main file and optional thumbnail for one list position. Of the values
     * copied in the constructor, onPostExecute uses the position, the post URL and the thumbnail
     * URL.
     */
    public class DownloadFile extends AsyncTask<String, Integer, String> {
        String strFolderName = "";
        String postIdNew = "", userIdNew = "", fnameNew = "", lnameNew = "", profile_imagNew = "", mTitleNew = "", mUploadedPhotoNew = "", dataTypeNew = "", video_thumbnailNew = "", activeNew = "", created_atNew = "", updatedAtNew = "", commenter_fNameNew = "", commenter_lNameNew = "", commenter_profile_imageNew = "", commentTextNew = "", comment_idNew = "", comment_countNew = "", comment_updated_dateNew = "", fileSizeNew = "", categoryIdNew = "";
        int position = 0;

        public DownloadFile(String postId, String userId, String fname, String lname, String profile_image, String mTitle, String mUploadedPhoto, String dataType, String video_thumbnail, String active, String created_at, String updatedAt, String commenter_fName, String commenter_lName, String commenter_profile_image, String commentText, String comment_id, String comment_count, String comment_updated_date, int pos) {
            postIdNew = postId;
            userIdNew = userId;
            fnameNew = fname;
            lnameNew = lname;
            profile_imagNew = profile_image;
            mTitleNew = mTitle;
            mUploadedPhotoNew = mUploadedPhoto;
            dataTypeNew = dataType;
            video_thumbnailNew = video_thumbnail;
            activeNew = active;
            created_atNew = created_at;
            updatedAtNew = updatedAt;
            commenter_fNameNew = commenter_fName;
            commenter_lNameNew = commenter_lName;
            commenter_profile_imageNew = commenter_profile_image;
            commentTextNew = commentText;
            comment_idNew = comment_id;
            comment_countNew = comment_count;
            comment_updated_dateNew = comment_updated_date;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                String urlString = aurl[0];
                URL url = new URL(aurl[0]);
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                conexion.setRequestProperty("Accept-Encoding", "identity");
                conexion.getContentLength();
                conexion.connect();
                String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);
                File imageFilePath = new File(Common.getAppDirImage() + "/" + fileName);
                // The bytes are read through url.openStream(), which opens its own connection,
                // separate from the one configured above.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(imageFilePath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
                // An empty thumbnail URL skips the second copy.
                if (!aurl[1].equals("")) {
                    String urlStringThumb = aurl[1];
                    URL VideoThumb = new URL(aurl[1]);
                    String fileNameVideo = urlStringThumb.substring(urlStringThumb.lastIndexOf('/') + 1);
                    File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                    conexion.getContentLength();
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
            if (result != null && cityPostArrayList != null && cityPostArrayList.size() > position) {
                Log.e("File Downloaded:- ", "File Downloaded");
                // Local paths are derived again from the URL file names and applied only if those
                // files exist, the same way the parser does it.
                if (video_thumbnailNew.equals("")) {
                    String fileNameImage = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                    final File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                    if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                        cityPostArrayList.get(position).setPostImage(imageFilePath.getAbsolutePath());
                    }
                } else {
                    String fileNameVideo = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                    final File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                    if (fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                        cityPostArrayList.get(position).setPostImage(videoFilePath.getAbsolutePath());
                    }
                    String fileNameVideoThumb = video_thumbnailNew.substring(video_thumbnailNew.lastIndexOf('/') + 1);
                    final File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                    if (fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                        cityPostArrayList.get(position).setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                    }
                }
                // The flag list is replaced with a single "1", also for video posts that held two
                // flags.
                ArrayList<String> checkDownload = new ArrayList<>();
                checkDownload.add("1");
                cityPostArrayList.get(position).setCheckDownload(checkDownload);
                // Notifies the adapter, then writes the item, now with local paths, back to the
                // post table.
                cityPostAdapter.notifyDataSetChanged();
                cityPostAdapter.notifyItemChanged(position);
                DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(cityPostArrayList.get(position).getId()), cityPostArrayList.get(position));
            }
        }
    }

    /**
     * Downloads every image of a multi-image post for one list position. The result list keeps the
     * input order.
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
        protected ArrayList<String> doInBackground(ArrayList<String>... params) {
            ArrayList<String> result = new ArrayList<>();
            ArrayList<String> passed = params[ 0 ];
            // Each URL has its own try block, so one failure does not stop the others. A failed
            // entry keeps its remote URL in the result.
            for (int i = 0; i < passed.size(); i++) {
                try {
                    String urlString = passed.get(i);
                    URL url = new URL(passed.get(i));
                    HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                    conexion.setRequestProperty("Accept-Encoding", "identity");
                    conexion.getContentLength();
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
                    output.flush();
                    output.close();
                    input.close();
                    conexion.getInputStream().close();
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

        protected void onProgressUpdate(Integer... progress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // An empty result keeps the current images and leaves an empty flag list.
            if (cityPostArrayList != null && cityPostArrayList.size() > position) {
                Log.e("File Downloaded:- ", "File Downloaded");
                ArrayList<String> checkDownload = new ArrayList<>();
                if (result.size() > 0) {

                    // Local paths are derived again by file name, the same way the parser does it.
                    // For example, results [local1, url2] give images [local1, url2] and flags
                    // ["1","0"].
                    multiple_image_new = new ArrayList<>();
                    for (int j = 0; j < result.size(); j++) {
                        String fileNameImage = result.get(j).substring(result.get(j).lastIndexOf('/') + 1);
                        final File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                        if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                            multiple_image_new.add(imageFilePath.getAbsolutePath());
                            checkDownload.add("1");
                        } else {
                            multiple_image_new.add(result.get(j));
                            checkDownload.add("0");
                        }
                    }
                    cityPostArrayList.get(position).setMultiple_image(multiple_image_new);
                }
                cityPostArrayList.get(position).setCheckDownload(checkDownload);
                cityPostAdapter.notifyDataSetChanged();
                cityPostAdapter.notifyItemChanged(position);
                // Both the multi-image table and the post row are updated with the new paths.
                DBConstant.dbHelper.updateMultipleImage(DBConstant.sqliteDatabase, cityPostArrayList.get(position));
                DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(cityPostArrayList.get(position).getId()), cityPostArrayList.get(position));
            }
        }
    }

    /**
     * Downloads a post author's profile image into the app image folder and records its local path
     * for that user.
     */
    public class DownloadUserProfileImage extends AsyncTask<String, Integer, String> {
        String userIdNew = "", mUploadedPhotoNew = "";

        public DownloadUserProfileImage(String userId, String image) {
            userIdNew = userId;
            mUploadedPhotoNew = image;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                String urlString = aurl[0];
                URL url = new URL(aurl[0]);
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                conexion.setRequestProperty("Accept-Encoding", "identity");
                conexion.getContentLength();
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
                output.flush();
                output.close();
                input.close();
                conexion.getInputStream().close();
                if (imageFilePath.exists()) {
                    Log.e("File Exist:- ", "File Exist");
                }

            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        protected void onPostExecute(String unused) {

            Log.e("UserImage Downloaded: ", "userImage downloded");
            // The existence check is independent of the download, so a file cached earlier is also
            // recorded.
            String fileNameImage = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
            final File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
            if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                // Stores the local image path against the user id in the database.
                DBConstant.dbHelper.updatUserImage(DBConstant.sqliteDatabase, userIdNew, imageFilePath.getAbsolutePath());
            }
        }
    }
}
