/*
 * Shows one post followed by its comments, fetching pages from a web service when online or from
 * the local SQLite store when offline, and lets the user add a comment. onCreate and onResume pick
 * the source; callGetCommentsAPI sends a signed request and parseJsonGetComment turns the reply
 * into HomeClass rows in commentArrayList (post first, comments after), saving them to the
 * database. The adapter's load-more callback runs addItems, which asks for the next page keyed by
 * page number and an anchor creation time. Posting goes through CallPostCommentAPI and
 * parseJsonPostComment, which append the new comment. LastCommentArrayList keeps the
 * latest-comment summary that onBackPressed returns to the caller.
 */
package web.khetivadi.app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alvimex.custom.keyboard.CustomKeyBoard;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import web.khetivadi.app.CustomView.PreCachingLayoutManager;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CommentAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.model.LastCommentClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.CrashReportHandler;
import web.khetivadi.app.util.ServiceApi;

/**
 * Handles clicks on the toolbar back icon and the send icon itself; the DrawableTouchListner
 * callbacks are required by the keyboard interface and are left empty here.
 */
public class CommentActivity extends Activity implements View.OnClickListener, DrawableTouchListner {
    Activity activity;
    public ImageView iv_toolbar_left, iv_post_comment, iv_play_button, iv_doc;
    public CircleImageView iv_profile_image;
    public TextView toolbar_title = null;
    Context context;
    ConnectionDetector mConnectionDetector;
    public WebView myWebview;
    public TextView tv_userName, tv_postTime, txt_doc_name;
    public RelativeLayout rl_comment_display;
    /**
     * Static, so it is shared by every instance; it holds whichever cursor getComments or
     * getCommentPost was handed last, and both close it after reading.
     */
    public static Cursor cursor;
    public ImageView img_post_photo;
    public LinearLayout ll_shareing, ll_doc_layout;
    /**
     * Sent as the last-datetime parameter: empty for page 1, then set by addItems to createdAt so
     * every later page is anchored to the same time.
     */
    public String lastCreatedDate = "";

    Typeface tfShrutiNormal;
    Typeface tfShrutiBold;

    private RecyclerView rvCommentList;
    private PreCachingLayoutManager linearLayoutManager;
    private EditText et_post_comment;
    private TextView tv_no_comment_found;
    private CommentAdapter commentAdapter;
    public CustomKeyBoard customKeyBoard;
    /**
     * Keyboard language preference: "0" or "" binds the in-app keyboard to the comment field, and
     * "1" makes a send also hide the system input method.
     */
    String prefLang = "0";
    String doc_name = "", filePath = "";

    /**
     * True after a first-page network request from onCreate or onResume and false once addItems
     * asks for a later page; it decides whether createdAt is recorded and whether an empty result
     * shows the no-more-comments toast.
     */
    boolean isLoadMore = false;
    /**
     * Set in onCreate and cleared in onPause, so the onResume that directly follows creation does
     * not reload, while every later resume reloads from page 1.
     */
    boolean isOnCreate = false;

    /**
     * Rows shown by the adapter, which receives this same list: the post (when it was loaded) at
     * index 0, then comments in arrival order.
     */
    ArrayList<HomeClass> commentArrayList = new ArrayList<>();
    /**
     * New summaries are inserted at index 0 and only index 0 is ever read, so it always reflects
     * the most recently parsed summary.
     */
    ArrayList<LastCommentClass> LastCommentArrayList = new ArrayList<>();
    ArrayList<HomeClass> MultipleImageArrayList = new ArrayList<>();

    /**
     * One-based page counter, incremented by addItems and reset to 1 by onResume.
     */
    int page = 1;
    /**
     * List position passed in by the caller; it is echoed back unchanged in the result of
     * onBackPressed.
     */
    int position = 0;
    private String postID = "";
    /**
     * Creation time of the first comment in a first-page network reply; addItems copies it into
     * lastCreatedDate.
     */
    private String createdAt = "";

    /**
     * Remote image paths of the post; a fresh list is made for each post parsed so earlier
     * HomeClass objects keep their own list.
     */
    private ArrayList<String> multiple_image = new ArrayList<>();
    /**
     * Display list for a multi-image post: the local file path where an image is already saved,
     * otherwise the remote path.
     */
    private ArrayList<String> multiple_image_new = new ArrayList<>();
    private ArrayList<String> multiple_image_Uri = new ArrayList<>();
    private ArrayList<String> multiple_filepath = new ArrayList<>();

    private String notificationPost_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the bottom; onPause sets the matching exit animation.
        overridePendingTransition(R.anim.bottom_up, 0);
        setContentView(R.layout.activity_comment);
        activity = this;
        context = this;
        mConnectionDetector = new ConnectionDetector(context);
        CrashReportHandler.attach(this);
        // Keeps the soft keyboard closed when the screen opens; input goes through the custom
        // keyboard unless the preference says otherwise.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        isOnCreate = true;

        Intent intent = getIntent();
        // A non-empty intent action is taken as the post id itself; only when there is none are
        // the id and the list position read from the extras.
        if (intent != null && intent.getAction() != null && !intent.getAction().equals("")) {

            postID = intent.getAction();

        } else if (intent != null && intent.getExtras() != null) {
            try {
                postID = intent.getStringExtra("post_id");
                position = intent.getIntExtra("position", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The views have to exist before the keyboard is bound to the comment field and suggestion
        // list by their ids just below.
        init();
        setOnClickListner();

        customKeyBoard = new CustomKeyBoard(activity, R.id.keyboard, R.xml.qwerty);
        // The preference is read with an empty-string fallback handled below, so both "0" and ""
        // count as using the in-app keyboard.
        prefLang = AppPreference.getStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage");
        if (prefLang.equals("0") || prefLang.equals("")) {
            customKeyBoard.registerEditText(R.id.et_post_comment, R.id.rv_suggestion);
        }

        // Volley delivers the reply later on the main thread, so isLoadMore is already true by the
        // time parseJsonGetComment runs for this first page.
        if (mConnectionDetector.isConnectingToInternet()) {
            callGetCommentsAPI(page + "", lastCreatedDate, postID);
            isLoadMore = true;
        } else {
            // Offline, the post is rebuilt from the database only while the list is still empty on
            // page 1, so it lands at index 0 ahead of the cached comments.
            if (page == 1 && commentArrayList.size() == 0) {
                getCommentPost(DBConstant.dbHelper.getPost(DBConstant.sqliteDatabase, postID));
            }
            getComments(DBConstant.dbHelper.getCommnets(DBConstant.sqliteDatabase, page + "", lastCreatedDate, postID));
        }
    }

    private void init() {
        // Both faces are loaded from the app assets once here and reused for the title, hint text
        // and empty-state label.
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        /**
         * Toolbar
         */
        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);

        iv_post_comment = (ImageView) findViewById(R.id.iv_post_comment);

        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.comments));
        toolbar_title.setTypeface(tfShrutiNormal);

        rvCommentList = (RecyclerView) findViewById(R.id.rvCommentList);
        // The layout manager is given one screen height of extra layout space, so rows just
        // outside the visible area are laid out ahead of scrolling.
        linearLayoutManager = new PreCachingLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setExtraLayoutSpace(Common.getScreenHeight(this));
        rvCommentList.setLayoutManager(linearLayoutManager);
        rvCommentList.setItemAnimator(new DefaultItemAnimator());

        tv_no_comment_found = (TextView) findViewById(R.id.tv_no_comment_found);
        et_post_comment = (EditText) findViewById(R.id.et_post_comment);
        et_post_comment.setHint(getString(R.string.write_your_comment_here));

        et_post_comment.setTypeface(tfShrutiNormal);
        tv_no_comment_found.setTypeface(tfShrutiNormal);
    }

    /**
     * set listner
     */
    private void setOnClickListner() {
        iv_toolbar_left.setOnClickListener(this);
        iv_post_comment.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 5000 with RESULT_OK; the extras carry the edited comment text,
        // its new date and the row position to update.
        if (resultCode == RESULT_OK && requestCode == 5000) {
            if (data != null) {
                try {
                    // The keyboard is rebuilt and re-bound to the comment field, following the
                    // same preference rule as onCreate.
                    customKeyBoard = new CustomKeyBoard(activity, R.id.keyboard, R.xml.qwerty);
                    prefLang = AppPreference.getStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage");
                    if (prefLang.equals("0") || prefLang.equals("")) {
                        customKeyBoard.registerEditText(R.id.et_post_comment, R.id.rv_suggestion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String CommentText = data.getStringExtra("Comment");
                String CommentUpdateDate = data.getStringExtra("CommentDate");
                int pos = data.getIntExtra("position", 0);
                // When the edited row is the comment held in the latest-comment summary, the
                // summary is updated too so onBackPressed hands back the edited text and date.
                if (commentArrayList.get(pos).getCom_id().equals(LastCommentArrayList.get(0).getCom_id())) {
                    LastCommentArrayList.get(0).setComment(CommentText);
                    LastCommentArrayList.get(0).setCom_updated_date(CommentUpdateDate);
                }
                commentArrayList.get(pos).setComment(CommentText);
                commentArrayList.get(pos).setUpdated_at(CommentUpdateDate);
                // The adapter shares commentArrayList, so a full refresh is enough to show the
                // edited row.
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void callGetCommentsAPI(String pageNum, String CreatedDate, String postId) {
        // The progress dialog stays up until the reply is parsed or the error listener runs; both
        // dismiss it.
        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
        Map<String, String> params = new HashMap<>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PAGE, pageNum);
        params.put(ServiceApi.WEB_SERVICE_KEY.LASTDATETIME, CreatedDate);
        params.put(ServiceApi.WEB_SERVICE_KEY.POST_ID, postId);

        // The token is a hash of the parameter values taken in sorted key order, each followed by
        // "|": values 1, empty and 42 in that order give "1||42|" before Common.hashKey is
        // applied.
        String strValue = "";
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue += value + "|";
        }
        strValue = Common.hashKey(strValue);

        // The API key and token are added after hashing, so neither is part of the signed string.
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);

        // The parameter map becomes the JSON body of the request; a successful reply goes to
        // parseJsonGetComment and any exception thrown there dismisses the dialog.
        JsonObjectRequest request = new JsonObjectRequest("https://webservice.example/khetivadi/Api/getcomment", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseJsonGetComment(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The timeout toast is shown only when the server sent an HTTP response; the
                // dialog is dismissed in every error case.
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                    Common.displayCustomToast(activity, "\u0a95\u0aa8\u0ac7\u0a95\u0ab6\u0aa8 \u0a9f\u0abe\u0a88\u0aae \u0a86\u0a89\u0a9f.", "long");
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request from this screen sends this fixed User-agent header.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // The app-wide timeout settings are applied before the request joins the shared
        // application queue.
        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void parseJsonGetComment(JSONObject jsonObject) {
        try {
            // Dismissed first so the dialog closes whatever the reply contains.
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // This test looks for the key name as a substring of the whole serialized reply, not
            // only among the top-level keys.
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                String status = jsonObject.getString(Constant.JSON_KEY.CODE);
                // A code of "0" marks a failed request; the server's message is shown and the list
                // is left untouched.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {
                    // The main post is added only once, ahead of the first page of comments
                    if (jsonObject.toString().contains(Constant.JSON_KEY.MAINPOST)) {
                        JSONArray mainPostArray = jsonObject.getJSONArray(Constant.JSON_KEY.MAINPOST);
                        for (int i = 0; i < mainPostArray.length(); i++) {
                            // Checked for each element of the array, so only the first post parsed
                            // into an empty page-1 list is added and later elements are skipped.
                            if (page == 1 && commentArrayList.size() == 0) {
                                // Fresh lists per post, so that this HomeClass does not share
                                // lists with one built earlier.
                                multiple_image = new ArrayList<>();
                                multiple_filepath = new ArrayList<>();
                                ArrayList<String> checkDownload = new ArrayList<>();

                                JSONObject post = mainPostArray.getJSONObject(i);
                                final HomeClass homeClass = new HomeClass();
                                String Id = post.getString(Constant.JSON_KEY.ID);
                                String postOwner_userId = post.getString(Constant.JSON_KEY.USER_ID);
                                String postOwner_fName = post.getString(Constant.JSON_KEY.FNAME);
                                String postOwner_lName = post.getString(Constant.JSON_KEY.LNAME);
                                String postOwner_image = post.getString(Constant.JSON_KEY.IMAGE);
                                String postText = post.getString(Constant.JSON_KEY.TEXT);
                                String type = post.getString(Constant.JSON_KEY.TYPE);
                                String postImage = post.getString(Constant.JSON_KEY.POST_IMAGE);
                                String videoThumb = post.getString(Constant.JSON_KEY.VIDEO_THUMB);
                                String active = post.getString(Constant.JSON_KEY.ACTIVE);
                                String isOldApp = post.getString(Constant.JSON_KEY.IS_OLD_APP);
                                String created_at = post.getString(Constant.JSON_KEY.CREATED_AT);
                                String updated_at = post.getString(Constant.JSON_KEY.UPDATED_AT);
                                String postOwner_cityId = post.getString(Constant.JSON_KEY.CITY_ID);
                                String postOwner_villageId = post.getString(Constant.JSON_KEY.VILLAGE_ID);
                                String postOwner_cityName = post.getString(Constant.JSON_KEY.CITY_NAME);
                                String postOwner_villageName = post.getString(Constant.JSON_KEY.VILLAGE_NAME);

                                /*Post image*/
                                if (post.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE) != null && post.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE).length() > 0) {
                                    JSONArray post_image_array = post.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE);
                                    int numberOfItemsInResp = post_image_array.length();
                                    for (int j = 0; j < numberOfItemsInResp; j++) {
                                        JSONObject imageObject = post_image_array.getJSONObject(j);
                                        String imagePath = imageObject.getString(Constant.JSON_KEY.IMAGEPATH);
                                        String fileSize = imageObject.getString(Constant.JSON_KEY.FILEPATH);
                                        multiple_image.add(imagePath);
                                        multiple_filepath.add(fileSize);
                                    }
                                }
                                homeClass.setId(Id);
                                homeClass.setUserId(postOwner_userId);
                                homeClass.setFname(postOwner_fName);
                                homeClass.setLname(postOwner_lName);
                                homeClass.setProfile_image(postOwner_image);
                                homeClass.setText(postText);
                                homeClass.setType(type);
                                homeClass.setPostImage(postImage);
                                homeClass.setVideoThumbail(videoThumb);
                                homeClass.setActive(active);
                                homeClass.setIsOldApp(isOldApp);
                                homeClass.setCreated_at(created_at);
                                homeClass.setUpdated_at(updated_at);
                                homeClass.setPost_id(Id);
                                homeClass.setCity_id(postOwner_cityId);
                                homeClass.setVillage_id(postOwner_villageId);
                                homeClass.setCity_name(postOwner_cityName);
                                homeClass.setVillage_name(postOwner_villageName);
                                homeClass.setMultiple_image(multiple_image);
                                homeClass.setMultiple_filesize(multiple_filepath);
                                // The sharing list keeps the remote paths even when the display
                                // list is later swapped for local ones.
                                homeClass.setMultiple_imageForSharing(multiple_image);

                                // An empty video thumbnail marks an image post; a non-empty one
                                // marks a video post, whose file path is carried in postImage.
                                if (videoThumb.equals("")) {
                                    if (!postImage.equals("")) {
                                        // The local copy is looked up by the text after the last
                                        // '/', so a post image "a/b/abc.jpg" is looked for as
                                        // "abc.jpg" in the app image folder.
                                        String fileNameImage = postImage.substring(postImage.lastIndexOf('/') + 1);
                                        File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);
                                        if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                            homeClass.setPostImage(imageFilePath.getAbsolutePath());
                                            // A "1" flag means the file is already saved and the
                                            // row points at the local absolute path; "0" leaves
                                            // the remote path in place.
                                            checkDownload.add("1");
                                            homeClass.setCheckDownload(checkDownload);
                                        } else {
                                            checkDownload.add("0");
                                            homeClass.setCheckDownload(checkDownload);
                                        }
                                    } else if (multiple_image.size() > 0) {
                                        multiple_image_new = new ArrayList<>();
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
                                        homeClass.setMultiple_image(multiple_image_new);
                                        homeClass.setCheckDownload(checkDownload);
                                    }
                                } else {
                                    // A video post gets two flags, the first for the video file
                                    // and the second for its thumbnail, each checked in the same
                                    // folder.
                                    String fileNameVideo = postImage.substring(postImage.lastIndexOf('/') + 1);
                                    File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                                    if (fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                                        homeClass.setPostImage(videoFilePath.getAbsolutePath());
                                        checkDownload.add("1");
                                        homeClass.setCheckDownload(checkDownload);
                                    } else {
                                        checkDownload.add("0");
                                        homeClass.setCheckDownload(checkDownload);
                                    }

                                    String fileNameVideoThumb = videoThumb.substring(videoThumb.lastIndexOf('/') + 1);
                                    File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                                    if (fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                                        homeClass.setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                                        checkDownload.add("1");
                                        homeClass.setCheckDownload(checkDownload);
                                    } else {
                                        checkDownload.add("0");
                                        homeClass.setCheckDownload(checkDownload);
                                    }
                                }
                                // The post is stored with its image list so the offline path can
                                // rebuild it through getCommentPost.
                                commentArrayList.add(homeClass);
                                DBConstant.dbHelper.insertPostInComment(DBConstant.sqliteDatabase, homeClass);
                                DBConstant.dbHelper.insertMultipleImage(DBConstant.sqliteDatabase, homeClass);
                            }
                        }
                    }

                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                        JSONArray responseArray = jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE);
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject response = responseArray.getJSONObject(i);
                            String Id = response.getString(Constant.JSON_KEY.ID);
                            String userId = response.getString(Constant.JSON_KEY.USER_ID);
                            String com_fName = response.getString(Constant.JSON_KEY.COM_FNAME);
                            String com_lName = response.getString(Constant.JSON_KEY.COM_LNAME);
                            String com_image = response.getString(Constant.JSON_KEY.COM_IMAGE);
                            String active = response.getString(Constant.JSON_KEY.ACTIVE);
                            // Only the first comment of a first-page reply sets createdAt; later
                            // pages, requested with isLoadMore false, leave the anchor unchanged.
                            if (i == 0 && isLoadMore) {
                                createdAt = response.getString(Constant.JSON_KEY.CREATED_AT);
                            }
                            String updatedAt = response.getString(Constant.JSON_KEY.UPDATED_AT);
                            String comment = response.getString(Constant.JSON_KEY.COMMENT);
                            String com_id = response.getString(Constant.JSON_KEY.COM_ID);
                            String post_id = response.getString(Constant.JSON_KEY.POST_ID);
                            String com_cityId = response.getString(Constant.JSON_KEY.CITY_ID);
                            String com_villageId = response.getString(Constant.JSON_KEY.VILLAGE_ID);
                            String com_cityName = response.getString(Constant.JSON_KEY.CITY_NAME);
                            String com_villageName = response.getString(Constant.JSON_KEY.VILLAGE_NAME);
                            // Skips comments whose com_id is already listed, so a page that
                            // overlaps one already shown adds no duplicate rows.
                            if (!checkComment(com_id)) {
                                final HomeClass homeClass = new HomeClass();
                                homeClass.setId(Id);
                                homeClass.setCommenter_user_id(userId);
                                homeClass.setActive(active);
                                homeClass.setCreated_at(response.getString(Constant.JSON_KEY.CREATED_AT));
                                homeClass.setUpdated_at(updatedAt);
                                homeClass.setCommenter_fname(com_fName);
                                homeClass.setCommenter_lname(com_lName);
                                homeClass.setCommenter_profile_image(com_image);
                                homeClass.setComment(comment);
                                homeClass.setCom_id(com_id);
                                homeClass.setPost_id(post_id);
                                homeClass.setCommenter_city_id(com_cityId);
                                homeClass.setCommenter_village_id(com_villageId);
                                homeClass.setCommenter_city_name(com_cityName);
                                homeClass.setCommenter_village_name(com_villageName);
                                commentArrayList.add(homeClass);
                                // Each new comment is also written to the database so later
                                // offline reads through getComments can find it.
                                DBConstant.dbHelper.insertComments(DBConstant.sqliteDatabase, homeClass);
                            }
                        }
                    }
                    if (jsonObject.toString().contains(Constant.JSON_KEY.LASTCOMMENT)) {
                        // The reply's latest-comment summary also keeps a reference to the shared
                        // comment list.
                        JSONObject jsonObjectLastComment = jsonObject.getJSONObject(Constant.JSON_KEY.LASTCOMMENT);
                        final LastCommentClass lastCommentClass = new LastCommentClass();
                        lastCommentClass.setCommentArrayList(commentArrayList);
                        lastCommentClass.setCom_count(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_COUNT));
                        lastCommentClass.setComment(jsonObjectLastComment.getString(Constant.JSON_KEY.COMMENT));
                        lastCommentClass.setCom_user_image(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_IMAGE));
                        lastCommentClass.setCom_fname(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_FNAME));
                        lastCommentClass.setCom_lname(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_LNAME));
                        lastCommentClass.setCom_updated_date(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_UPDATED_DATE));
                        lastCommentClass.setCom_id(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_ID));
                        // Inserted at index 0, the only index read by onBackPressed, deleteUpdate
                        // and onActivityResult.
                        LastCommentArrayList.add(0, lastCommentClass);
                    }
                    if (commentArrayList.size() > 0) {
                        // Later pages reuse the existing adapter; page 1 builds a new adapter
                        // around commentArrayList and registers the load-more callback.
                        if (page > 1) {
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            rvCommentList.setVisibility(View.VISIBLE);
                            commentAdapter = new CommentAdapter(rvCommentList, context, commentArrayList);
                            rvCommentList.setAdapter(commentAdapter);
                            // The two one-pixel scrolls cancel out, so the visible position does
                            // not change.
                            rvCommentList.smoothScrollBy(0, 1);
                            rvCommentList.smoothScrollBy(0, -1);
                            commentAdapter.notifyDataSetChanged();
                            // The load-more callback is registered only here, on the adapter built
                            // for page 1; it shows the dialog and then calls addItems.
                            commentAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
                                    addItems();
                                }
                            });
                        }
                        // Called after every reply that leaves rows in the list, whether this was
                        // page 1 or a later page.
                        commentAdapter.setLoaded();
                    } else if (!isLoadMore) {
                        Common.displayCustomToast(activity, getString(R.string.no_more_comment_found), "short");
                    }
                    // Exactly one of the empty-state text and the list is visible, depending on
                    // whether any row exists.
                    if (commentArrayList.size() > 0) {
                        tv_no_comment_found.setVisibility(View.GONE);
                        rvCommentList.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_comment_found.setVisibility(View.VISIBLE);
                        rvCommentList.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            // Any parse failure, including a missing key, dismisses the dialog and keeps the rows
            // added before the failure.
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /**
     * add recyclerview item to  method
     */
    private void addItems() {
        try {
            // Moves to the next page, so after the first page this requests page 2.
            page++;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Since page starts at 1, it is at least 2 here, so the anchor is always copied: page 2
        // and beyond are all requested with the first page's createdAt.
        if (page > 1) {
            lastCreatedDate = createdAt;
        }

        if (mConnectionDetector.isConnectingToInternet()) {
            // Cleared before the request so that its reply does not overwrite createdAt.
            isLoadMore = false;
            callGetCommentsAPI(String.valueOf(page), lastCreatedDate, postID);
        } else {
            // Offline, the same page number and anchor select the next rows from the database.
            getComments(DBConstant.dbHelper.getCommnets(DBConstant.sqliteDatabase, String.valueOf(page), lastCreatedDate, postID));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the resume that directly follows onCreate; on any later resume the list is
        // emptied and reloaded from page 1 with no anchor.
        if (!isOnCreate) {
            commentArrayList = new ArrayList<>();
            page = 1;
            lastCreatedDate = "";
            Intent intent = getIntent();
            // Only the action is re-read here, so a post id taken from the extras stays as it was
            // set in onCreate.
            if (intent != null && intent.getAction() != null && !intent.getAction().equals("")) {

                postID = intent.getAction();
            }
            if (mConnectionDetector.isConnectingToInternet()) {
                callGetCommentsAPI(page + "", lastCreatedDate, postID);
                isLoadMore = true;
            } else {
                // The list was just emptied, so offline the post is always reloaded from the
                // database before its comments.
                if (page == 1 && commentArrayList.size() == 0) {
                    getCommentPost(DBConstant.dbHelper.getPost(DBConstant.sqliteDatabase, postID));
                }
                getComments(DBConstant.dbHelper.getCommnets(DBConstant.sqliteDatabase, page + "", lastCreatedDate, postID));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post_comment:
                // Only an exactly empty field is rejected here; the text is trimmed only when it
                // is sent.
                if (et_post_comment.getText().toString().equals("")) {
                    Common.displayCustomToast(this, "\u0a95\u0ac3\u0aaa\u0abe \u0a95\u0ab0\u0ac0\u0aa8\u0ac7 \u0aa4\u0aae\u0abe\u0ab0\u0ac0 \u0aaa\u0acb\u0ab8\u0acd\u0a9f \u0aae\u0abe\u0a9f\u0ac7 \u0a9f\u0ac7\u0a95\u0acd\u0ab8\u0acd\u0a9f \u0ab2\u0a96\u0acb", "short");
                } else {
                    if (mConnectionDetector.isConnectingToInternet()) {
                        // The button is disabled and greyed until parseJsonPostComment or the
                        // error listener clears the filter and enables it again.
                        iv_post_comment.setEnabled(false);
                        iv_post_comment.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.light_grey_color), PorterDuff.Mode.MULTIPLY);
                        // The author id is read from the stored preferences and sent with the
                        // comment.
                        String UserId = AppPreference.getStringPref(context, "prefUserId", "userid");
                        CallPostCommentAPI(et_post_comment.getText().toString().trim(), UserId, postID);
                        // The in-app keyboard is hidden if it is showing; for preference "1" the
                        // system input method is hidden as well.
                        if (customKeyBoard.isCustomKeyboardVisible()) {
                            customKeyBoard.hideCustomKeyboard();
                        }
                        if (prefLang.equals("1")) {
                            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } else {
                        Common.displayCustomToast(activity, getString(R.string.please_check_internet), "short");
                    }
                }
                break;
            case R.id.iv_toolbar_left:
                // Goes through onBackPressed, so the toolbar arrow follows the same rules as the
                // hardware back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the slide-down exit animation and clears isOnCreate, so the next onResume reloads
        // the comments.
        overridePendingTransition(0, R.anim.bottom_down);
        isOnCreate = false;
    }

    /**
     * Builds and signs the request the same way as callGetCommentsAPI, with the comment text, user
     * id and post id as the signed values.
     */
    private void CallPostCommentAPI(String comment, String userID, String postId) {
        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
        Map<String, String> params = new HashMap<>();
        params.put(ServiceApi.WEB_SERVICE_KEY.COMMENT, comment);
        // This parameter uses a literal key name, while the others come from the service key
        // constants.
        params.put("user_id", userID);
        params.put(ServiceApi.WEB_SERVICE_KEY.POST_ID, postId);

        String strValue = "";
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue += value + "|";
        }
        strValue = Common.hashKey(strValue);

        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);

        JsonObjectRequest request = new JsonObjectRequest("https://webservice.example/khetivadi/Api/postcomment", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseJsonPostComment(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                    Common.displayCustomToast(activity, "\u0a95\u0aa8\u0ac7\u0a95\u0ab6\u0aa8 \u0a9f\u0abe\u0a88\u0aae \u0a86\u0a89\u0a9f.", "long");
                }
                Common.ProgressDialogDismiss();
                // On any error the send button is enabled again and its grey tint removed so the
                // user can retry.
                iv_post_comment.setEnabled(true);
                iv_post_comment.getDrawable().setColorFilter(null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    private void parseJsonPostComment(JSONObject jsonObject) {
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                String status = jsonObject.getString(Constant.JSON_KEY.CODE);
                // On a "0" code the server message is shown and the button is re-enabled, while
                // the typed text is kept.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                    iv_post_comment.setEnabled(true);
                    iv_post_comment.getDrawable().setColorFilter(null);
                } else {
                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                        // Here the reply holds a single comment object rather than an array, and
                        // no creation time is read from it.
                        JSONObject response = jsonObject.getJSONObject(Constant.JSON_KEY.RESPONSE);
                        String Id = response.getString(Constant.JSON_KEY.ID);
                        String userId = response.getString(Constant.JSON_KEY.USER_ID);
                        String com_id = response.getString(Constant.JSON_KEY.COM_ID);
                        String post_id = response.getString(Constant.JSON_KEY.POST_ID);
                        String active = response.getString(Constant.JSON_KEY.ACTIVE);
                        String com_fName = response.getString(Constant.JSON_KEY.COM_FNAME);
                        String com_lName = response.getString(Constant.JSON_KEY.COM_LNAME);
                        String com_image = response.getString(Constant.JSON_KEY.COM_IMAGE);
                        String updatedAt = response.getString(Constant.JSON_KEY.UPDATED_AT);
                        String comment = response.getString(Constant.JSON_KEY.COMMENT);
                        String com_cityId = response.getString(Constant.JSON_KEY.COM_CITY_ID);
                        String com_villageId = response.getString(Constant.JSON_KEY.COM_VILLAGE_ID);
                        String com_cityName = response.getString(Constant.JSON_KEY.COM_CITY_NAME);
                        String com_villageName = response.getString(Constant.JSON_KEY.COM_VILLAGE_NAME);
                        final HomeClass homeClass = new HomeClass();
                        homeClass.setId(Id);
                        homeClass.setCommenter_user_id(userId);
                        homeClass.setActive(active);
                        homeClass.setUpdated_at(updatedAt);
                        homeClass.setCommenter_fname(com_fName);
                        homeClass.setCommenter_lname(com_lName);
                        homeClass.setCommenter_profile_image(com_image);
                        homeClass.setComment(comment);
                        homeClass.setCom_id(com_id);
                        homeClass.setPost_id(post_id);
                        homeClass.setCommenter_city_id(com_cityId);
                        homeClass.setCommenter_village_id(com_villageId);
                        homeClass.setCommenter_city_name(com_cityName);
                        homeClass.setCommenter_village_name(com_villageName);
                        // The new comment is appended at the end of the list and also saved to the
                        // database.
                        commentArrayList.add(homeClass);
                        DBConstant.dbHelper.insertComments(DBConstant.sqliteDatabase, homeClass);
                    }
                    if (jsonObject.toString().contains(Constant.JSON_KEY.LASTCOMMENT)) {
                        JSONObject jsonObjectLastComment = jsonObject.getJSONObject(Constant.JSON_KEY.LASTCOMMENT);
                        final LastCommentClass lastCommentClass = new LastCommentClass();
                        lastCommentClass.setCommentArrayList(commentArrayList);
                        lastCommentClass.setCom_count(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_COUNT));
                        lastCommentClass.setCom_user_image(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_IMAGE));
                        lastCommentClass.setComment(jsonObjectLastComment.getString(Constant.JSON_KEY.COMMENT));
                        lastCommentClass.setCom_fname(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_FNAME));
                        lastCommentClass.setCom_lname(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_LNAME));
                        lastCommentClass.setCom_updated_date(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_UPDATED_DATE));
                        lastCommentClass.setCom_id(jsonObjectLastComment.getString(Constant.JSON_KEY.COM_ID));
                        LastCommentArrayList.add(0, lastCommentClass);
                    }
                    // More than one row means the list already held the post or earlier comments
                    // and so an adapter exists; with a single row, e.g. the first comment on a
                    // list that was empty, a new adapter is built.
                    if (commentArrayList.size() > 1) {
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        rvCommentList.setVisibility(View.VISIBLE);
                        commentAdapter = new CommentAdapter(rvCommentList, context, commentArrayList);
                        rvCommentList.setAdapter(commentAdapter);
                        rvCommentList.smoothScrollBy(0, 1);
                        rvCommentList.smoothScrollBy(0, -1);
                        commentAdapter.notifyDataSetChanged();
                    }
                    if (commentArrayList.size() > 0) {
                        tv_no_comment_found.setVisibility(View.GONE);
                        rvCommentList.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_comment_found.setVisibility(View.VISIBLE);
                        rvCommentList.setVisibility(View.GONE);
                    }
                    // After success the send button is restored and the input field emptied.
                    iv_post_comment.setEnabled(true);
                    iv_post_comment.getDrawable().setColorFilter(null);
                    et_post_comment.setText("");
                }
            }
        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /**
     * This and the following five callbacks are required by DrawableTouchListner and do nothing in
     * this activity.
     */
    @Override
    public void onactivityResult() {

    }

    @Override
    public void checkAndCloseRevealLayout() {

    }

    @Override
    public void closeFabIcon() {

    }

    @Override
    public void visibleFabIcon() {

    }

    @Override
    public void OnDisplay(View currentview, KeyboardView currentKeyboard) {

    }

    @Override
    public void OnHide(KeyboardView currentKeyboard) {

    }

    @Override
    public void onBackPressed() {
        // When the in-app keyboard is showing, back only hides it and the screen stays open.
        if (customKeyBoard.isCustomKeyboardVisible()) {
            customKeyBoard.hideCustomKeyboard();
        } else if (getIntent() != null && getIntent().getAction() != null && !getIntent().getAction().equals("")) {
            finish();
        } else {
            // Otherwise the caller gets the post id, its list position and the latest-comment
            // summary so it can refresh its own row.
            Intent intent = new Intent();
            intent.putExtra("post_id", postID);
            intent.putExtra("position", position);
            if (LastCommentArrayList.size() > 0) {
                String commenter_fName = LastCommentArrayList.get(0).getCom_fname();
                String commenter_lName = LastCommentArrayList.get(0).getCom_lname();

                // The "" + concatenation turns each value into a string, so a null value arrives
                // as the text "null".
                intent.putExtra("comment_count", "" + LastCommentArrayList.get(0).getCom_count());
                intent.putExtra("commenter_fName", commenter_fName);
                intent.putExtra("commenter_lName", commenter_lName);
                intent.putExtra("CommentText", "" + LastCommentArrayList.get(0).getComment());
                intent.putExtra("commenter_Profile_image", "" + LastCommentArrayList.get(0).getCom_user_image());
                intent.putExtra("CommentDate", "" + LastCommentArrayList.get(0).getCom_updated_date());
            } else {
                // With no summary, a count of "0" and empty strings are returned.
                intent.putExtra("comment_count", "0");
                intent.putExtra("commenter_fName", "");
                intent.putExtra("commenter_lName", "");
                intent.putExtra("CommentText", "");
                intent.putExtra("commenter_Profile_image", "");
                intent.putExtra("CommentDate", "");
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Linear scan comparing com_id with every listed row; it stops at the first match, so each
     * call costs up to one pass over the list.
     */
    private boolean checkComment(String com_id) {
        boolean isAdded = false;
        for (int i = 0; i < commentArrayList.size(); i++) {
            if (commentArrayList.get(i).getCom_id().equals(com_id)) {
                isAdded = true;
                break;
            }
        }
        return isAdded;
    }

    public void deleteUpdate(int position) {
        // Assuming the row is still in the list, its size counts the post and the deleted comment,
        // so four rows give a count of 2.
        LastCommentArrayList.get(0).setCom_count("" + (commentArrayList.size() - 2));
        // When the deleted comment is the one in the summary, the summary moves to the row just
        // above it; at position 0 the empty state is shown instead.
        if (commentArrayList.get(position).getCom_id().equals(LastCommentArrayList.get(0).getCom_id())) {
            if (position > 0) {
                LastCommentArrayList.get(0).setComment(commentArrayList.get(position - 1).getComment());
                LastCommentArrayList.get(0).setCom_user_image(commentArrayList.get(position - 1).getCommenter_profile_image());
                LastCommentArrayList.get(0).setCom_fname(commentArrayList.get(position - 1).getCommenter_fname());
                LastCommentArrayList.get(0).setCom_lname(commentArrayList.get(position - 1).getCommenter_lname());
                LastCommentArrayList.get(0).setCom_updated_date(commentArrayList.get(position - 1).getUpdated_at());
                LastCommentArrayList.get(0).setCom_id(commentArrayList.get(position - 1).getCom_id());
            } else {
                tv_no_comment_found.setVisibility(View.VISIBLE);
                rvCommentList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offline counterpart of the comments part of parseJsonGetComment: rows are read by column
     * name, skipped when their com_id is already listed, and the cursor is closed afterwards.
     */
    public void getComments(Cursor allcomments) {
        cursor = allcomments;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("Id"));
                    String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                    String com_fName = cursor.getString(cursor.getColumnIndex("com_fName"));
                    String com_lName = cursor.getString(cursor.getColumnIndex("com_lName"));
                    String com_image = cursor.getString(cursor.getColumnIndex("com_image"));
                    String active = cursor.getString(cursor.getColumnIndex("Active"));
                    String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updatedAt"));
                    String comment = cursor.getString(cursor.getColumnIndex("comment"));
                    String com_id = cursor.getString(cursor.getColumnIndex("com_id"));
                    String post_id = cursor.getString(cursor.getColumnIndex("post_id"));
                    String com_city_id = cursor.getString(cursor.getColumnIndex("CityId"));
                    String com_village_id = cursor.getString(cursor.getColumnIndex("villageId"));
                    String com_city_name = cursor.getString(cursor.getColumnIndex("CityName"));
                    String com_village_name = cursor.getString(cursor.getColumnIndex("VillageName"));
                    if (!checkComment(com_id)) {
                        final HomeClass homeClass = new HomeClass();
                        homeClass.setId(id);
                        homeClass.setCommenter_user_id(userId);
                        homeClass.setActive(active);
                        homeClass.setCreated_at(createdAt);
                        homeClass.setUpdated_at(updatedAt);
                        homeClass.setCommenter_fname(com_fName);
                        homeClass.setCommenter_lname(com_lName);
                        homeClass.setCommenter_profile_image(com_image);
                        homeClass.setComment(comment);
                        homeClass.setCom_id(com_id);
                        homeClass.setPost_id(post_id);
                        homeClass.setCommenter_city_id(com_city_id);
                        homeClass.setCommenter_village_id(com_village_id);
                        homeClass.setCommenter_city_name(com_city_name);
                        homeClass.setCommenter_village_name(com_village_name);
                        commentArrayList.add(homeClass);
                    }
                } while (cursor.moveToNext());
            }
            // Page 1 builds a new adapter, but unlike the network path no load-more callback is
            // registered on it here.
            if (commentArrayList.size() > 0) {
                if (page > 1) {
                    commentAdapter.notifyDataSetChanged();
                } else {
                    rvCommentList.setVisibility(View.VISIBLE);
                    commentAdapter = new CommentAdapter(rvCommentList, context, commentArrayList);
                    rvCommentList.setAdapter(commentAdapter);
                }
            } else if (!isLoadMore) {
                Common.displayCustomToast(activity, getString(R.string.no_more_comment_found), "short");
            }
            if (commentArrayList.size() > 0) {
                tv_no_comment_found.setVisibility(View.GONE);
                rvCommentList.setVisibility(View.VISIBLE);

            } else {
                tv_no_comment_found.setVisibility(View.VISIBLE);
                rvCommentList.setVisibility(View.GONE);
            }

            // Closed here once read, so callers must not use the cursor after passing it in.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Rebuilds the post rows stored by parseJsonGetComment from the cursor and appends each one to
     * commentArrayList; the caller runs it on an empty list so the post sits at index 0.
     */
    public void getCommentPost(Cursor allPost) {
        cursor = allPost;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HomeClass homeClass;
                    ArrayList<String> checkDownload = new ArrayList<>();
                    // Reset per row so one post's image rows do not leak into the next.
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
                    String createdAt = cursor.getString(cursor.getColumnIndex("createdAt"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updatedAt"));
                    // The download flags are stored as one comma-separated string, so "1,0,1"
                    // becomes three flags for a three-image post.
                    String checkdownloadFlag = cursor.getString(cursor.getColumnIndex("setCheckDownload"));
                    String cityId = cursor.getString(cursor.getColumnIndex("setCityId"));
                    String villageId = cursor.getString(cursor.getColumnIndex("setvillageId"));
                    String cityName = cursor.getString(cursor.getColumnIndex("setCityName"));
                    String villageName = cursor.getString(cursor.getColumnIndex("setVillageName"));
                    homeClass = new HomeClass();
                    homeClass.setId(id);
                    homeClass.setUserId(userId);
                    homeClass.setFname(fname);
                    homeClass.setLname(lname);
                    homeClass.setProfile_image(profile_image);
                    homeClass.setText(text);
                    homeClass.setType(type);
                    homeClass.setPostImage(post_image);
                    homeClass.setVideoThumbail(video_thumbnail);
                    homeClass.setActive(active);
                    homeClass.setCreated_at(createdAt);
                    homeClass.setUpdated_at(updatedAt);
                    homeClass.setCity_id(cityId);
                    homeClass.setVillage_id(villageId);
                    homeClass.setCity_name(cityName);
                    homeClass.setVillage_name(villageName);
                    // Type "1" with an empty post image marks a multi-image post, whose image
                    // lists come from a separate table keyed by the post id.
                    if (type.equals("1") && post_image.equals("")) {
                        MultipleImageArrayList = DBConstant.dbHelper.getMultipleimage(id);
                        // Each matching row overwrites the lists set by the one before it, so the
                        // last row read supplies the image, size and sharing lists.
                        for (int i = 0; i < MultipleImageArrayList.size(); i++) {
                            homeClass.setMultiple_image(MultipleImageArrayList.get(i).getMultiple_image());
                            homeClass.setMultiple_filesize(MultipleImageArrayList.get(i).getMultiple_filesize());
                            homeClass.setMultiple_imageForSharing(MultipleImageArrayList.get(i).getMultiple_imageForSharing());
                        }
                        List<String> checkDownloadFlags = Arrays.asList(checkdownloadFlag.split(","));
                        for (int j = 0; j < checkDownloadFlags.size(); j++) {
                            checkDownload.add(checkDownloadFlags.get(j));

                        }
                        homeClass.setCheckDownload(checkDownload);
                    } else {
                        // Single-image and video posts keep the whole stored string as one flag.
                        checkDownload.add(checkdownloadFlag);
                        homeClass.setCheckDownload(checkDownload);
                    }
                    commentArrayList.add(homeClass);

                } while (cursor.moveToNext());
            }
            // The cursor is closed once all post rows are read, as in getComments.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
