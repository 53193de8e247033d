/*
 * Lists the signed-in user's own posts in a RecyclerView. When online they come from the server a
 * page at a time; when offline they are read in one pass from the local database. loadFirstPage
 * resets the paging fields and either calls callMyPostAPI, whose response parseJsonMyPost turns
 * into HomeClass items that are added to myPostArrayList and written to the database, or calls
 * getPostList. Later pages reuse page, createdAt and lastCreatedDate, which these methods share.
 * Selection mode lives in flagCheck and takes effect only when showList builds a new adapter.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import web.khetivadi.app.interfaces.CheckedListener;
import web.khetivadi.app.CustomView.PreCachingLayoutManager;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.MyPostAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

/**
 * The My Post tab of the main screen: the user's own posts, newest first and paged, unapproved
 * ones included. It drives the toolbar's check box and trash, which it gets before it is attached:
 * the trash shows the check boxes, then deletes the checked posts; the check box checks them all.
 */
public class MyPostFragment extends Fragment implements CheckedListener {
    /**
     * Its checked state mirrors whether every post is checked. It is used without a null check in
     * setCheckPosition and after a delete, so viewSet has to have supplied it by then.
     */
    public CheckBox chb_delete;
    TextView tv_toolbar_delete;
    Activity activity;
    ConnectionDetector mConnectionDetector;
    RecyclerView rvMyPost;
    MyPostAdapter myPostAdapter;
    ArrayList<HomeClass> myPostArrayList = new ArrayList<>();
    /**
     * createdAt holds the CREATED_AT of the first post of the first page. lastCreatedDate is the
     * value sent as LASTDATETIME: "" for page 1, and createdAt for every later page.
     */
    String userId = "", createdAt = "", lastCreatedDate = "";
    /**
     * The server page number: loadFirstPage sets it to 1 and each onLoadMore adds one.
     */
    int page = 1;
    /**
     * isLoadMore is true only for the first page's response, so only that response sets createdAt.
     * flagCheck is true while the row check boxes are shown.
     */
    boolean isLoadMore = false, flagCheck = false;

    /**
     * Only stores the two toolbar views; it attaches no listeners.
     */
    public void viewSet(CheckBox chb_delete, TextView tv_toolbar_delete) {
        this.chb_delete = chb_delete;
        this.tv_toolbar_delete = tv_toolbar_delete;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_post, container, false);
        activity = getActivity();
        mConnectionDetector = new ConnectionDetector(activity);
        userId = AppPreference.getStringPref(activity, "prefUserId", "userid");
        rvMyPost = (RecyclerView) view.findViewById(R.id.rv_my_post);
        PreCachingLayoutManager linearLayoutManager = new PreCachingLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passes one screen height as extra layout space, so rows beyond the visible area are laid
        // out ahead of time.
        linearLayoutManager.setExtraLayoutSpace(Common.getScreenHeight(activity));
        rvMyPost.setLayoutManager(linearLayoutManager);
        // A null adapter makes DelectSelected ignore toolbar taps until the first list has been
        // shown, and flagCheck false makes a recreated view start without check boxes.
        myPostAdapter = null;
        flagCheck = false;
        loadFirstPage();
        return view;
    }

    private void loadFirstPage() {
        // A new list, page 1 and an empty lastCreatedDate make the request return the newest posts
        // from the start.
        myPostArrayList = new ArrayList<>();
        page = 1;
        lastCreatedDate = "";
        if (mConnectionDetector.isConnectingToInternet()) {
            callMyPostAPI(page, lastCreatedDate);
            // Set after the request is started, so the first page's response reads it as true and
            // captures createdAt.
            isLoadMore = true;
        } else {
            // Offline there is no paging: the whole stored list is shown at once.
            getPostList(DBConstant.dbHelper.getMyPost(DBConstant.sqliteDatabase, userId));
        }
    }

    /** The list on a new adapter, which shows the check boxes while flagCheck is set. */
    private void showList() {
        // Clears scroll listeners left by an earlier adapter, because showList also runs when
        // check boxes are turned on and on every reload.
        rvMyPost.clearOnScrollListeners();
        myPostAdapter = new MyPostAdapter(rvMyPost, activity, myPostArrayList, this, flagCheck);
        rvMyPost.setAdapter(myPostAdapter);
        myPostAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline a load-more request does nothing.
                if (mConnectionDetector.isConnectingToInternet()) {
                    page = page + 1;
                    // Every later page uses the first page's newest date as its anchor. For
                    // example, if page 1 began with a post created at time T, pages 2 and 3 both
                    // send T.
                    lastCreatedDate = createdAt;
                    // Cleared so the responses for later pages do not move the anchor.
                    isLoadMore = false;
                    callMyPostAPI(page, lastCreatedDate);
                }
            }
        });
    }

    /** The toolbar's check box (check all or none) and trash (show the check boxes, then delete). */
    public void DelectSelected(View v) {
        if (myPostAdapter == null) {
            return;
        }
        // Ticking or unticking the toolbar box sets every post to the box's new state, "1" or "0".
        if (v.getId() == R.id.chb_delete) {
            for (HomeClass post : myPostArrayList) {
                post.setCheck(chb_delete.isChecked() ? "1" : "0");
            }
            myPostAdapter.notifyDataSetChanged();
        } else if (!flagCheck) {
            flagCheck = true;
            showList();
        } else {
            // Collects the checked ids with a trailing comma, for example "12,15,", and then
            // strips it to "12,15". With no post checked, a toast is shown and nothing is sent.
            String postIds = "";
            for (HomeClass post : myPostArrayList) {
                if (post.getCheck().equals("1")) {
                    postIds = postIds + post.getId() + ",";
                }
            }
            if (postIds.equals("")) {
                Common.displayCustomToast(activity, activity.getString(R.string.select_post_to_delete), "short");
            } else {
                callDeletePostAPI(postIds.replaceAll(",$", ""));
            }
        }
    }

    @Override
    public void setCheckPosition(int position, String state) {
        // The adapter reports a row's new check state by its position, which indexes
        // myPostArrayList.
        myPostArrayList.get(position).setCheck(state);
        // The toolbar check box stays ticked only while every post is.
        boolean all = true;
        for (HomeClass post : myPostArrayList) {
            all = all && post.getCheck().equals("1");
        }
        chb_delete.setChecked(all);
    }

    private void callMyPostAPI(int pageCount, String lastCreatedDate) {
        // The progress dialog shown here is dismissed in parseJsonMyPost, both on success and in
        // its catch.
        Common.ProgressDialogShow(activity, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PAGE, String.valueOf(pageCount));
        params.put(ServiceApi.WEB_SERVICE_KEY.LASTDATETIME, lastCreatedDate);
        params.put("user_id", userId);
        Common.callAPI(activity, "https://api.example/khetivadi/Api/getMyPost", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                parseJsonMyPost(responce);
            }
        });
    }

    /** Deletes the posts (ids joined by commas) on the server, then from the database, and reloads the list. */
    private void callDeletePostAPI(final String postIds) {
        Common.ProgressDialogShow(activity, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put(ServiceApi.WEB_SERVICE_KEY.POST_ID, postIds);
        Common.callAPI(activity, "https://api.example/khetivadi/Api/deletepost", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                try {
                    // The dialog is closed and the server's message shown for any answer that
                    // parses.
                    Common.ProgressDialogDismiss();
                    Common.displayCustomToast(activity, responce.getString(Constant.JSON_KEY.MSG), "long");
                    // A code of "0" leaves the list and the database untouched. Any other code
                    // removes each id from the database, ends selection mode, unticks and hides
                    // the toolbar box, and reloads from page 1.
                    if (!responce.getString(Constant.JSON_KEY.CODE).equals("0")) {
                        for (String postId : postIds.split(",")) {
                            DBConstant.dbHelper.deletePost(DBConstant.sqliteDatabase, postId);
                        }
                        flagCheck = false;
                        chb_delete.setChecked(false);
                        chb_delete.setVisibility(View.GONE);
                        loadFirstPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /** One page of the user's posts: into the list and the database. */
    private void parseJsonMyPost(JSONObject responce) {
        try {
            Common.ProgressDialogDismiss();
            // A response whose text lacks the MSG key is ignored after the dialog is closed.
            if (responce.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = responce.getString(Constant.JSON_KEY.MSG);
                String status = responce.getString(Constant.JSON_KEY.CODE);
                // A code of "0" shows the message and leaves the list as it is.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else if (responce.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                    JSONArray Jarray = responce.getJSONArray(Constant.JSON_KEY.RESPONSE);
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject object = Jarray.getJSONObject(i);
                        if (i == 0 && isLoadMore) {
                            createdAt = object.getString(Constant.JSON_KEY.CREATED_AT);
                        }
                        HomeClass item = new HomeClass();
                        item.setId(object.getString(Constant.JSON_KEY.ID));
                        // The server id fills both id and post_id.
                        item.setPost_id(object.getString(Constant.JSON_KEY.ID));
                        item.setUserId(object.getString(Constant.JSON_KEY.USER_ID));
                        item.setFname(object.getString(Constant.JSON_KEY.FNAME));
                        item.setLname(object.getString(Constant.JSON_KEY.LNAME));
                        item.setProfile_image(object.getString(Constant.JSON_KEY.IMAGE));
                        item.setText(object.getString(Constant.JSON_KEY.TEXT));
                        item.setPostImage(object.getString(Constant.JSON_KEY.POST_IMAGE));
                        // POST_IMAGE is kept twice: as the image to show, which the code below may
                        // swap for a local path, and as the URL for sharing.
                        item.setPhotoVideoFileUrl(object.getString(Constant.JSON_KEY.POST_IMAGE));
                        item.setType(object.getString(Constant.JSON_KEY.TYPE));
                        item.setVideoThumbail(object.getString(Constant.JSON_KEY.VIDEO_THUMB));
                        item.setActive(object.getString(Constant.JSON_KEY.ACTIVE));
                        // These fields are read with getString, so a missing key throws. The catch
                        // below then logs it and skips the rest of the page; items already added
                        // stay in the list.
                        item.setCreated_at(object.getString(Constant.JSON_KEY.CREATED_AT));
                        item.setUpdated_at(object.getString(Constant.JSON_KEY.UPDATED_AT));
                        item.setCategoryId(object.getString(Constant.JSON_KEY.CATEGORY_ID));
                        item.setCity_id(object.getString(Constant.JSON_KEY.CITY_ID));
                        item.setVillage_id(object.getString(Constant.JSON_KEY.VILLAGE_ID));
                        item.setCity_name(object.getString(Constant.JSON_KEY.CITY_NAME));
                        item.setVillage_name(object.getString(Constant.JSON_KEY.VILLAGE_NAME));
                        item.setCommenter_fname(object.getString(Constant.JSON_KEY.COM_FNAME));
                        item.setCommenter_lname(object.getString(Constant.JSON_KEY.COM_LNAME));
                        item.setCommenter_profile_image(object.getString(Constant.JSON_KEY.COM_IMAGE));
                        item.setComment(object.getString(Constant.JSON_KEY.COMMENT));
                        item.setCom_id(object.getString(Constant.JSON_KEY.COM_ID));
                        item.setCom_count(object.getString(Constant.JSON_KEY.COM_COUNT));
                        item.setComment_updated_date(object.getString(Constant.JSON_KEY.COM_UPDATED_DATE));
                        // optString yields "" when the key is absent, instead of throwing.
                        item.setFileSize(object.optString(Constant.JSON_KEY.FILE_SIZE));
                        // New posts start unchecked.
                        item.setCheck("0");

                        // Media the feeds have already downloaded to the app folder is shown from there.
                        ArrayList<String> checkDownload = new ArrayList<>(), multiple_image = new ArrayList<>(),
                                multiple_url = new ArrayList<>(), multiple_filesize = new ArrayList<>();
                        JSONArray images = object.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE);
                        // For each image, the local copy is shown if one exists, checkDownload
                        // gets "1" or "0", the remote URL is kept for sharing, and the FILEPATH
                        // value is added to the file-size list.
                        for (int j = 0; j < images.length(); j++) {
                            String imagePath = images.getJSONObject(j).getString(Constant.JSON_KEY.IMAGEPATH);
                            String local = localFile(imagePath);
                            multiple_image.add(local != null ? local : imagePath);
                            checkDownload.add(local != null ? "1" : "0");
                            multiple_url.add(imagePath);
                            multiple_filesize.add(images.getJSONObject(j).getString(Constant.JSON_KEY.FILEPATH));
                        }
                        // With no image array, checkDownload gets exactly one entry. It is "1"
                        // only if the main file is local and the thumbnail is either empty or also
                        // local. For example, a video that is local but whose thumbnail is not
                        // stays at "0" and keeps both URLs.
                        if (images.length() == 0) {
                            String local = localFile(item.getPostImage()), localThumb = localFile(item.getVideoThumbail());
                            boolean downloaded = local != null && (item.getVideoThumbail().equals("") || localThumb != null);
                            if (downloaded) {
                                item.setPostImage(local);
                                item.setVideoThumbail(localThumb != null ? localThumb : "");
                            }
                            checkDownload.add(downloaded ? "1" : "0");
                        }
                        item.setCheckDownload(checkDownload);
                        item.setMultiple_image(multiple_image);
                        item.setMultiple_imageForSharing(multiple_url);
                        item.setMultiple_filesize(multiple_filesize);
                        myPostArrayList.add(item);
                        // The id is parsed as an int; a non-numeric id throws, and the catch ends
                        // the page.
                        DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(item.getId()), item);
                        DBConstant.dbHelper.insertMultipleImage(DBConstant.sqliteDatabase, item);
                    }
                    // Later pages are appended to the existing adapter; page 1 gets a new adapter
                    // from showList.
                    if (page > 1) {
                        myPostAdapter.notifyDataSetChanged();
                    } else {
                        showList();
                    }
                    // An empty page ends the list: the adapter asks for no more.
                    if (Jarray.length() > 0) {
                        myPostAdapter.setLoaded();
                    }
                }
            }
        } catch (Exception e) {
            // Also closes the dialog when parsing fails before the dismiss at the top has run.
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /** The copy of a media URL in the app's image folder, or null when there is none. */
    private static String localFile(String url) {
        // The name is whatever follows the last '/', for example ".../media/abc.jpg" becomes
        // "abc.jpg" in the image folder. A URL without '/' is used whole, and an empty URL never
        // counts as local.
        File file = new File(Common.getAppDirImage() + "/" + url.substring(url.lastIndexOf('/') + 1));
        return !url.equals("") && file.exists() ? file.getAbsolutePath() : null;
    }

    /** Offline: the user's posts as the database holds them. */
    private void getPostList(Cursor cursor) {
        // With a null or empty cursor no rows are added, but showList still runs below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                HomeClass item = new HomeClass();
                String id = cursor.getString(cursor.getColumnIndex("Id"));
                item.setId(id);
                item.setPost_id(id);
                item.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                item.setFname(cursor.getString(cursor.getColumnIndex("FName")));
                item.setLname(cursor.getString(cursor.getColumnIndex("LName")));
                item.setProfile_image(cursor.getString(cursor.getColumnIndex("ProfileImage")));
                item.setText(cursor.getString(cursor.getColumnIndex("Text")));
                item.setPostImage(cursor.getString(cursor.getColumnIndex("PostImage")));
                item.setType(cursor.getString(cursor.getColumnIndex("Type")));
                item.setVideoThumbail(cursor.getString(cursor.getColumnIndex("VideoThumbnail")));
                item.setActive(cursor.getString(cursor.getColumnIndex("Active")));
                item.setCreated_at(cursor.getString(cursor.getColumnIndex("createdAt")));
                item.setUpdated_at(cursor.getString(cursor.getColumnIndex("updatedAt")));
                item.setCheck("0");
                // The column stores the download flags joined by commas; they are split back into
                // a list.
                List<String> checkDownload = Arrays.asList(cursor.getString(cursor.getColumnIndex("setCheckDownload")).split(","));
                item.setCheckDownload(new ArrayList<>(checkDownload));
                // Only posts of Type "1" with an empty PostImage take their images from
                // getMultipleimage. If it returns several entries, the last one's lists are kept.
                if (item.getType().equals("1") && item.getPostImage().equals("")) {
                    for (HomeClass images : DBConstant.dbHelper.getMultipleimage(id)) {
                        item.setMultiple_image(images.getMultiple_image());
                        item.setMultiple_filesize(images.getMultiple_filesize());
                    }
                }
                myPostArrayList.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        showList();
    }
}
