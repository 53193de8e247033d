/*
 * Drives the Home tab through two flows that share this fragment's fields. In the feed flow,
 * onCreateView fills the category strip, from callCategoryAPI online or the database offline, then
 * calls loadPosts, which resets page to 1 and either requests getHomePost or reads the database.
 * parseJsonGetHomePost turns each page into HomeClass items and mirrors them into the database; on
 * page 1 it builds a new CityPostAdapter whose load-more listener requests the next page. A tap on
 * the strip (onItemClick) sets categoryId and dataType and reloads. In the compose flow, onClick
 * toggles the composer and starts pickers, and onActivityResult chains picker, preview or trimmer,
 * then the category choice, then post, which uploads through PostUploader.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvimex.custom.keyboard.CustomKeyBoard;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;
import com.android.volley.Response;
import com.baoyz.widget.PullRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import web.khetivadi.app.Profile.PostListHost;
import web.khetivadi.app.CustomView.PreCachingLayoutManager;
import web.khetivadi.app.ImageListing.ImagePreviewActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CategoryAdapter;
import web.khetivadi.app.adapter.CategoryRListAdapter;
import web.khetivadi.app.adapter.CityPostAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.document.Action;
import web.khetivadi.app.interfaces.OnItemClickListener;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.model.categoryClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.PostUploader;
import web.khetivadi.app.util.ServiceApi;
import web.khetivadi.app.video.LoadFFmpeg;
import web.khetivadi.app.video.TrimmerActivity;
import web.khetivadi.app.video.VideoUtil;

/**
 * The Home tab of the main screen: the feed of every farmer's posts (the city feed's rows) under a
 * strip of categories, offline both from the database; and the composer, which NavigationActivity
 * closes on Back: the post button (myFab) opens the post field (ll_fabLayout) on the in-app
 * keyboard, whose attach button opens the image, video and document choices (mRevealView). A post
 * goes to the server in a chosen category and awaits approval.
 */
public class HomeFragment extends Fragment implements DrawableTouchListner, PostListHost, OnItemClickListener, View.OnClickListener {
    /**
     * Replaced on every onResume; post() reads it to hide the keyboard after a successful upload.
     */
    public CustomKeyBoard customKeyBoard;
    public FloatingActionButton myFab;
    public View mRevealView;
    /**
     * True while the attach choices in mRevealView are hidden; onClick and
     * checkAndCloseRevealLayout keep the flag and the view in step.
     */
    public boolean hidden = true;
    public View ll_fabLayout;

    /**
     * Progress dialog text for every feed request.
     */
    private static final String PLEASE_WAIT = "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...";
    ConnectionDetector mConnectionDetector;
    RecyclerView rvCategory, rvHomePost;
    PullRefreshLayout pullRefreshLayout;
    ProgressBar pbDownload;
    TextView tv_no_post_found;
    CityPostAdapter homePostAdapter;
    /**
     * The adapter is built over this very list. Page 1 and offline loads replace the list and then
     * build a new adapter; later pages append to it.
     */
    ArrayList<HomeClass> homePostArrayList = new ArrayList<>();
    /** The chosen category: "" with data type "0" is every post; data type "2"/"3" only videos/documents. */
    String categoryId = "", dataType = "0", createdAt = "";
    /**
     * The last page requested: loadPosts sets it to 1 and the load-more listener adds one before
     * each request.
     */
    int page = 1;
    /**
     * Compose request codes; the comment result arrives under 2000, which onActivityResult checks
     * before these.
     */
    private static final int PICK_IMAGES = 100, PREVIEW_IMAGES = 101, PICK_VIDEO = 102, TRIM_VIDEO = 103, PICK_DOCUMENT = 104;
    EditText et_post_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        myFab = (FloatingActionButton) rootView.findViewById(R.id.myFab);
        mRevealView = rootView.findViewById(R.id.reveal_items);
        ll_fabLayout = rootView.findViewById(R.id.ll_fabLayout);
        // Built against the fresh view here; onResume builds it again and registers the post
        // field.
        customKeyBoard = new CustomKeyBoard(getActivity(), R.id.keyboard, R.xml.qwerty, rootView, this);
        et_post_text = (EditText) rootView.findViewById(R.id.et_post_text);
        et_post_text.setHint(getString(R.string.whats_in_your_mind));
        et_post_text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/shruti.ttf"));
        // All six composer buttons share this fragment's onClick, which switches on the view id.
        for (int id : new int[]{R.id.myFab, R.id.iv_attach, R.id.iv_post, R.id.tv_post_image, R.id.tv_post_video, R.id.tv_post_document}) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        mConnectionDetector = new ConnectionDetector(getActivity());
        pbDownload = (ProgressBar) rootView.findViewById(R.id.pbDownload);
        tv_no_post_found = (TextView) rootView.findViewById(R.id.tv_no_post_found);
        rvCategory = (RecyclerView) rootView.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHomePost = (RecyclerView) rootView.findViewById(R.id.rvHomePost);
        PreCachingLayoutManager linearLayoutManager = new PreCachingLayoutManager(getActivity());
        linearLayoutManager.setExtraLayoutSpace(Common.getScreenHeight(getActivity()));
        rvHomePost.setLayoutManager(linearLayoutManager);
        pullRefreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 for the current category. The pull indicator is stopped at once
                // rather than on the answer; online the request shows its own progress dialog.
                loadPosts();
                pullRefreshLayout.setRefreshing(false);
            }
        });

        // Online the categories come from the server and are stored as read; offline the stored
        // ones are shown.
        if (mConnectionDetector.isConnectingToInternet()) {
            callCategoryAPI();
        } else {
            getCategories(DBConstant.dbHelper.getcategories(DBConstant.sqliteDatabase));
        }
        // Posts load independently of the categories, starting with the empty category and data
        // type "0", which is every post.
        loadPosts();
        return rootView;
    }

    /**
     * CustomKeyBoard keeps its views statically, so the keyboard of a screen opened meanwhile (the
     * image preview, comments) gives way to this one again. The post field takes the in-app
     * keyboard unless the setting chose the system one ("1").
     */
    @Override
    public void onResume() {
        super.onResume();
        customKeyBoard = new CustomKeyBoard(getActivity(), R.id.keyboard, R.xml.qwerty, getView(), this);
        String prefLang = AppPreference.getStringPref(getActivity(), "prefKeyboardLanguage", "KeyboardLanguage");
        if (prefLang.equals("0") || prefLang.equals("")) {
            customKeyBoard.registerEditText(R.id.et_post_text, R.id.rv_suggestion, getView());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myFab:
                // The post button only toggles the composer; it does not clear the text or close
                // the attach choices.
                ll_fabLayout.setVisibility(ll_fabLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_attach:
                // Shows the choices while hidden is true, then flips the flag, so successive taps
                // alternate.
                mRevealView.setVisibility(hidden ? View.VISIBLE : View.GONE);
                hidden = !hidden;
                break;
            case R.id.iv_post:
                // Blank or whitespace-only text is ignored; a text post has type "0" and no files.
                if (!et_post_text.getText().toString().trim().equals("")) {
                    chooseCategory("0", new String[0]);
                }
                break;
            case R.id.tv_post_image:
                // Picks several images through the app's own multiple-pick action; the result
                // carries their paths in "all_path".
                startActivityForResult(new Intent(Action.KHETIVADI_ACTION_MULTIPLE_PICK), PICK_IMAGES);
                break;
            case R.id.tv_post_video:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO);
                break;
            case R.id.tv_post_document:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_DOCUMENT);
                break;
        }
    }

    /**
     * The post categories (not the video and document ones) in a dialog; a choice posts the
     * field's text with the files.
     */
    private void chooseCategory(final String type, final String[] files) {
        // The list comes from the database, so online it holds what callCategoryAPI stored; with
        // nothing stored the dialog is empty.
        ArrayList<categoryClass> categoryArrayList = new ArrayList<>();
        for (categoryClass category : readCategories(DBConstant.dbHelper.getcategories(DBConstant.sqliteDatabase))) {
            if (!category.getDataType().equals("2") && !category.getDataType().equals("3")) {
                categoryArrayList.add(category);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_category_dialog, null);
        RecyclerView rvCategories = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        rvCategories.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategories.setAdapter(new CategoryRListAdapter(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(categoryClass item) {
                dialog.dismiss();
                // The text is read when a category is tapped; type and files come from the caller,
                // e.g. type "2" with the video path from compressedElseTrimmed.
                post(type, item.getId(), et_post_text.getText().toString(), files);
            }
        }, categoryArrayList));
        dialog.setView(view);
        dialog.show();
    }

    /** Uploads the post; once the server has it, the composer is emptied and closed. */
    private void post(String type, String categoryId, String text, String[] files) {
        // The composer is reset only in this success listener, so until then the text stays in the
        // field.
        PostUploader.upload(getActivity(), type, categoryId, text, files, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                et_post_text.setText("");
                checkAndCloseRevealLayout();
                ll_fabLayout.setVisibility(View.GONE);
                // The keyboard is hidden only if it is showing.
                if (customKeyBoard.isCustomKeyboardVisible()) {
                    customKeyBoard.hideCustomKeyboard();
                }
                // Brings the post button back in case closeFabIcon hid it.
                visibleFabIcon();
            }
        });
    }

    /**
     * LoadFFmpeg compresses the trimmed video into the app folder under its MD5 name, in the
     * background; the post takes that file when it is there, else the trimmed one.
     */
    private String compressedElseTrimmed(String trimmed) {
        LoadFFmpeg.loadFFMpegBinary(getActivity(), trimmed);
        try {
            // The name is the MD5 of the trimmed file, so a given trimmed video always maps to the
            // same compressed name; any error while computing it falls back to the trimmed path.
            File compressed = new File(Common.getAppDir() + "/" + VideoUtil.getFileMD5(new File(trimmed)) + ".mp4");
            return compressed.exists() ? compressed.getPath() : trimmed;
        } catch (Exception e) {
            return trimmed;
        }
    }

    /**
     * Page 1 of the chosen category: from the backend, or offline from the database.
     */
    private void loadPosts() {
        // Resetting page makes parseJsonGetHomePost start a new list and adapter for this load.
        page = 1;
        if (mConnectionDetector.isConnectingToInternet()) {
            // Page 1 sends an empty last date; later pages send createdAt instead.
            callHomePostAPI("1", "");
        } else if (categoryId.equals("")) {
            // Offline, the empty category reads every stored post, while a chosen one is filtered
            // by both its id and its data type.
            getHomePostList(DBConstant.dbHelper.getPost(DBConstant.sqliteDatabase, ""));
        } else {
            getHomePostList(DBConstant.dbHelper.getPostCategorised(DBConstant.sqliteDatabase, categoryId, dataType));
        }
    }

    @Override
    public void onItemClick(categoryClass item) {
        // Both fields are read again by each paging request and by each offline query, so they
        // stay in force until the next tap.
        categoryId = item.getId();
        dataType = item.getDataType();
        loadPosts();
    }


    /**
     * The response array when the answer is a success, else null (a failure's message is shown).
     */
    private JSONArray responseArray(JSONObject jsonObject) throws Exception {
        // Dismissed first, so every return below, including the early nulls, closes the progress
        // dialog.
        Common.ProgressDialogDismiss();
        // Checks the text of the whole object, so an answer with no MSG key anywhere returns null
        // without a toast.
        if (!jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
            return null;
        }
        // CODE "0" is a failure: its message is toasted and null is returned.
        if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
            Common.displayCustomToast(getActivity(), jsonObject.getString(Constant.JSON_KEY.MSG), "long");
            return null;
        }
        // A success without RESPONSE also gives null, which the callers treat as nothing to show.
        return jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE) ? jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE) : null;
    }

    private void callCategoryAPI() {
        Common.callAPI(getActivity(), "https://api.example/khetivadi/Api/getCategories", new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray responseArray = responseArray(response);
                    ArrayList<categoryClass> categoryArrayList = new ArrayList<>();
                    // A null array skips the loop, so the strip still shows, holding only the
                    // "all" entry.
                    for (int i = 0; responseArray != null && i < responseArray.length(); i++) {
                        JSONObject object = responseArray.getJSONObject(i);
                        categoryClass catClass = new categoryClass();
                        catClass.setId(object.getString(Constant.JSON_KEY.ID));
                        catClass.setParentId(object.getString(Constant.JSON_KEY.PARENT_ID));
                        catClass.setCategoryName(object.getString(Constant.JSON_KEY.CATEGORY_NAME));
                        catClass.setCategoryImage(object.getString(Constant.JSON_KEY.CATEGORY_IMAGE));
                        catClass.setDataType(object.getString(Constant.JSON_KEY.DATA_TYPE));
                        categoryArrayList.add(catClass);
                        // Each category is stored as it is read, so chooseCategory and the offline
                        // strip can use it later.
                        DBConstant.dbHelper.insertCategories(DBConstant.sqliteDatabase, catClass);
                        // One download task for each category picture; when it succeeds it points
                        // the stored row at the local file.
                        new DownloadCategoryImage(catClass.getId()).execute(catClass.getCategoryImage());
                    }
                    showCategories(categoryArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The strip: "all" first, then the given categories.
     */
    private void showCategories(ArrayList<categoryClass> categoryArrayList) {
        // A first entry that is built here rather than read, with data type "0" and no id set.
        categoryClass all = new categoryClass();
        all.setCategoryName(getString(R.string.all_posts));
        all.setDataType("0");
        // Inserted at index 0 of the list it is given, so the caller's list is changed in place.
        categoryArrayList.add(0, all);
        rvCategory.setAdapter(new CategoryAdapter(getActivity(), this, categoryArrayList));
    }

    /**
     * Used offline from onCreateView with a cursor from the database.
     */
    public void getCategories(Cursor cursor) {
        showCategories(readCategories(cursor));
    }

    private ArrayList<categoryClass> readCategories(Cursor cursor) {
        ArrayList<categoryClass> categoryArrayList = new ArrayList<>();
        // A null cursor gives an empty list, and the cursor is closed once read, so it cannot be
        // reused.
        while (cursor != null && cursor.moveToNext()) {
            categoryClass catClass = new categoryClass();
            catClass.setId(cursor.getString(cursor.getColumnIndex("Id")));
            catClass.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
            catClass.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
            catClass.setCategoryImage(cursor.getString(cursor.getColumnIndex("categoryImage")));
            catClass.setDataType(cursor.getString(cursor.getColumnIndex("categoryDataType")));
            categoryArrayList.add(catClass);
        }
        if (cursor != null) {
            cursor.close();
        }
        return categoryArrayList;
    }

    /**
     * Keeps a category's picture in the app's image folder and points its row at that file.
     */
    static class DownloadCategoryImage extends AsyncTask<String, Void, String> {
        /**
         * The category whose stored row gets the local path.
         */
        String id;

        DownloadCategoryImage(String id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // The file name is the URL's last path segment, e.g. "a/b/seeds.png" is saved as
                // seeds.png in the image folder.
                File imageFilePath = new File(Common.getAppDirImage() + "/" + aurl[0].substring(aurl[0].lastIndexOf('/') + 1));
                InputStream input = new URL(aurl[0]).openStream();
                OutputStream output = new FileOutputStream(imageFilePath);
                // Copied in 1 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                return imageFilePath.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which onPostExecute takes as nothing to record.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String imagePath) {
            // Runs on the main thread; only a successful download updates the database row.
            if (imagePath != null) {
                DBConstant.dbHelper.updateCategortImage(DBConstant.sqliteDatabase, id, imagePath);
            }
        }
    }

    private void callHomePostAPI(String pageNum, String CreatedDate) {
        // Shown for every page request, load-more pages included; responseArray or the catch below
        // dismisses it.
        Common.ProgressDialogShow(getActivity(), PLEASE_WAIT);
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PAGE, pageNum);
        // The last date is empty on page 1 and is createdAt for the pages after it.
        params.put(ServiceApi.WEB_SERVICE_KEY.LASTDATETIME, CreatedDate);
        params.put(ServiceApi.WEB_SERVICE_KEY.CATEGORY_ID, categoryId);
        params.put(ServiceApi.WEB_SERVICE_KEY.DATA_TYPE, dataType);
        Common.callAPI(getActivity(), "https://api.example/khetivadi/Api/getHomePost", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseJsonGetHomePost(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are only logged, and the dialog is closed here since
                    // responseArray may not have run.
                    Common.ProgressDialogDismiss();
                }
            }
        });
    }

    /**
     * The local copy of a post's media in the app's image folder, or null when not downloaded.
     */
    private static String localFile(String url) {
        // Matched by the URL's last segment, the same naming DownloadCategoryImage uses; a
        // directory with that name does not count.
        File file = new File(Common.getAppDirImage() + "/" + url.substring(url.lastIndexOf('/') + 1));
        return file.exists() && !file.isDirectory() ? file.getAbsolutePath() : null;
    }

    private void parseJsonGetHomePost(JSONObject jsonObject) throws Exception {
        JSONArray responseArray = responseArray(jsonObject);
        if (responseArray == null) {
            return;
        }
        // Page 1 starts a new list instead of clearing the old one, and showPosts below builds the
        // adapter over it.
        if (page == 1) {
            homePostArrayList = new ArrayList<>();
        }
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject response = responseArray.getJSONObject(i);
            // Only the first post of page 1 sets createdAt, so every later page sends that same
            // date.
            if (i == 0 && page == 1) {
                createdAt = response.getString(Constant.JSON_KEY.CREATED_AT);
            }
            ArrayList<String> multiple_image = new ArrayList<>(), multiple_filesize = new ArrayList<>();
            JSONArray post_image_array = response.getJSONArray(Constant.JSON_KEY.ARR_POST_IMAGE);
            // Each item adds one image path and one file size, so the two lists keep the same
            // length and order.
            for (int j = 0; j < post_image_array.length(); j++) {
                multiple_image.add(post_image_array.getJSONObject(j).getString(Constant.JSON_KEY.IMAGEPATH));
                multiple_filesize.add(post_image_array.getJSONObject(j).getString(Constant.JSON_KEY.FILEPATH));
            }
            String Id = response.getString(Constant.JSON_KEY.ID);
            String post_image = response.getString(Constant.JSON_KEY.POST_IMAGE);
            String video_thumbnail = response.getString(Constant.JSON_KEY.VIDEO_THUMB);

            HomeClass homeClass = new HomeClass();
            homeClass.setId(Id);
            // The same id serves as both the id and the post id.
            homeClass.setPost_id(Id);
            homeClass.setUserId(response.getString(Constant.JSON_KEY.USER_ID));
            homeClass.setFname(response.getString(Constant.JSON_KEY.FNAME));
            homeClass.setLname(response.getString(Constant.JSON_KEY.LNAME));
            homeClass.setProfile_image(response.getString(Constant.JSON_KEY.IMAGE));
            homeClass.setText(response.getString(Constant.JSON_KEY.TEXT));
            homeClass.setPostImage(post_image);
            // Keeps the original URL, since the post image may be swapped for a local path below.
            homeClass.setPhotoVideoFileUrl(post_image);
            homeClass.setType(response.getString(Constant.JSON_KEY.TYPE));
            homeClass.setVideoThumbail(video_thumbnail);
            homeClass.setActive(response.getString(Constant.JSON_KEY.ACTIVE));
            homeClass.setCreated_at(response.getString(Constant.JSON_KEY.CREATED_AT));
            homeClass.setUpdated_at(response.getString(Constant.JSON_KEY.UPDATED_AT));
            homeClass.setCity_id(response.getString(Constant.JSON_KEY.CITY_ID));
            homeClass.setVillage_id(response.getString(Constant.JSON_KEY.VILLAGE_ID));
            homeClass.setCity_name(response.getString(Constant.JSON_KEY.CITY_NAME));
            homeClass.setVillage_name(response.getString(Constant.JSON_KEY.VILLAGE_NAME));
            homeClass.setCommenter_fname(response.getString(Constant.JSON_KEY.COM_FNAME));
            homeClass.setCommenter_lname(response.getString(Constant.JSON_KEY.COM_LNAME));
            homeClass.setCommenter_profile_image(response.getString(Constant.JSON_KEY.COM_IMAGE));
            homeClass.setComment(response.getString(Constant.JSON_KEY.COMMENT));
            homeClass.setCom_id(response.getString(Constant.JSON_KEY.COM_ID));
            homeClass.setCom_count(response.getString(Constant.JSON_KEY.COM_COUNT));
            homeClass.setComment_updated_date(response.getString(Constant.JSON_KEY.COM_UPDATED_DATE));
            homeClass.setCommenter_user_id(response.getString(Constant.JSON_KEY.COM_USER_ID));
            homeClass.setCommenter_city_id(response.getString(Constant.JSON_KEY.COM_CITY_ID));
            homeClass.setCommenter_village_id(response.getString(Constant.JSON_KEY.COM_VILLAGE_ID));
            homeClass.setCommenter_city_name(response.getString(Constant.JSON_KEY.COM_CITY_NAME));
            homeClass.setCommenter_village_name(response.getString(Constant.JSON_KEY.COM_VILLAGE_NAME));
            homeClass.setCategoryId(response.getString(Constant.JSON_KEY.CATEGORY_ID));
            // FILE_SIZE is optional and becomes "" when missing. Every other key above is
            // required, so a single missing key stops the page at that post and the error goes to
            // the catch in callHomePostAPI.
            homeClass.setFileSize(response.has(Constant.JSON_KEY.FILE_SIZE) ? response.getString(Constant.JSON_KEY.FILE_SIZE) : "");
            homeClass.setCheck("false");
            homeClass.setMultiple_image(multiple_image);
            homeClass.setMultiple_filesize(multiple_filesize);
            // The sharing list keeps the original URLs even when the shown list is replaced by
            // local paths below.
            homeClass.setMultiple_imageForSharing(multiple_image);

            // Media already in the app's folder is shown from there, flagged downloaded ("1").
            ArrayList<String> checkDownload = new ArrayList<>();
            // A single-media post gets one flag, plus one more when it has a thumbnail, e.g. a
            // downloaded video with an undownloaded thumbnail gives ["1","0"]; a multi-image post
            // gets one flag per image, and a text post gets none.
            if (!post_image.equals("")) {
                String local = localFile(post_image);
                checkDownload.add(local != null ? "1" : "0");
                homeClass.setPostImage(local != null ? local : post_image);
                if (!video_thumbnail.equals("")) {
                    String localThumb = localFile(video_thumbnail);
                    checkDownload.add(localThumb != null ? "1" : "0");
                    homeClass.setVideoThumbail(localThumb != null ? localThumb : video_thumbnail);
                }
            } else if (multiple_image.size() > 0) {
                ArrayList<String> multiple_image_new = new ArrayList<>();
                for (String image : multiple_image) {
                    String local = localFile(image);
                    checkDownload.add(local != null ? "1" : "0");
                    multiple_image_new.add(local != null ? local : image);
                }
                homeClass.setMultiple_image(multiple_image_new);
            }
            homeClass.setCheckDownload(checkDownload);

            homePostArrayList.add(homeClass);
            // Each post is written to the database as it is parsed, so the offline feed shows what
            // was last fetched; the id must parse as an int.
            DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(Id), homeClass);
            DBConstant.dbHelper.insertPostInComment(DBConstant.sqliteDatabase, homeClass);
            DBConstant.dbHelper.insertComments(DBConstant.sqliteDatabase, homeClass);
            DBConstant.dbHelper.insertMultipleImage(DBConstant.sqliteDatabase, homeClass);
        }

        if (page == 1) {
            showPosts();
            // Set only on the new page-1 adapter. Each call advances page; offline the counter
            // still advances but no request is sent.
            homePostAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    page += 1;
                    if (mConnectionDetector.isConnectingToInternet()) {
                        callHomePostAPI(String.valueOf(page), createdAt);
                    }
                }
            });
        } else {
            // Later pages were appended to the list this adapter already holds, so a full refresh
            // shows them.
            homePostAdapter.notifyDataSetChanged();
        }
        // An empty page ends the paging: the adapter then stays loading.
        if (responseArray.length() > 0) {
            homePostAdapter.setLoaded();
        }
    }

    /**
     * A new adapter over homePostArrayList (the old one's paging listener removed), or "no post".
     */
    private void showPosts() {
        rvHomePost.clearOnScrollListeners();
        homePostAdapter = new CityPostAdapter(rvHomePost, getActivity(), homePostArrayList, this);
        rvHomePost.setAdapter(homePostAdapter);
        tv_no_post_found.setVisibility(homePostArrayList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void getHomePostList(Cursor cursor) {
        // A new list, so each offline load replaces what was shown before.
        homePostArrayList = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            HomeClass homePostItem = new HomeClass();
            String id = cursor.getString(cursor.getColumnIndex("Id"));
            String type = cursor.getString(cursor.getColumnIndex("Type"));
            String post_image = cursor.getString(cursor.getColumnIndex("PostImage"));
            String checkdownloadFlag = cursor.getString(cursor.getColumnIndex("setCheckDownload"));
            homePostItem.setId(id);
            homePostItem.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
            homePostItem.setFname(cursor.getString(cursor.getColumnIndex("FName")));
            homePostItem.setLname(cursor.getString(cursor.getColumnIndex("LName")));
            homePostItem.setProfile_image(cursor.getString(cursor.getColumnIndex("ProfileImage")));
            homePostItem.setText(cursor.getString(cursor.getColumnIndex("Text")));
            homePostItem.setPostImage(post_image);
            homePostItem.setType(type);
            homePostItem.setVideoThumbail(cursor.getString(cursor.getColumnIndex("VideoThumbnail")));
            homePostItem.setActive(cursor.getString(cursor.getColumnIndex("Active")));
            homePostItem.setCreated_at(cursor.getString(cursor.getColumnIndex("createdAt")));
            homePostItem.setUpdated_at(cursor.getString(cursor.getColumnIndex("updatedAt")));
            homePostItem.setCommenter_fname(cursor.getString(cursor.getColumnIndex("com_fName")));
            homePostItem.setCommenter_lname(cursor.getString(cursor.getColumnIndex("com_lName")));
            homePostItem.setCommenter_profile_image(cursor.getString(cursor.getColumnIndex("com_image")));
            homePostItem.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            homePostItem.setCom_id(cursor.getString(cursor.getColumnIndex("com_id")));
            homePostItem.setCom_count(cursor.getString(cursor.getColumnIndex("com_count")));
            homePostItem.setComment_updated_date(cursor.getString(cursor.getColumnIndex("com_update_date")));
            homePostItem.setFileSize(cursor.getString(cursor.getColumnIndex("setFileSize")));
            homePostItem.setPhotoVideoFileUrl(cursor.getString(cursor.getColumnIndex("setPhotoVideoFileUrl")));
            homePostItem.setCategoryId(cursor.getString(cursor.getColumnIndex("CategoryId")));
            homePostItem.setCity_id(cursor.getString(cursor.getColumnIndex("setCityId")));
            homePostItem.setVillage_id(cursor.getString(cursor.getColumnIndex("setvillageId")));
            homePostItem.setCity_name(cursor.getString(cursor.getColumnIndex("setCityName")));
            homePostItem.setVillage_name(cursor.getString(cursor.getColumnIndex("setVillageName")));
            homePostItem.setCheck("false");
            // Type "1" with no single image is read as a multi-image post, and its images are
            // looked up by post id.
            if (type.equals("1") && post_image.equals("")) {
                // A multi-image post: its images, and one download flag each ("1,0,1").
                for (HomeClass images : DBConstant.dbHelper.getMultipleimage(id)) {
                    // If several results come back, the lists of the last one are the ones kept.
                    homePostItem.setMultiple_image(images.getMultiple_image());
                    homePostItem.setMultiple_filesize(images.getMultiple_filesize());
                    homePostItem.setMultiple_imageForSharing(images.getMultiple_imageForSharing());
                }
            }
            // Split back into a list; an empty stored string yields one "" entry, since split
            // keeps a lone empty element.
            homePostItem.setCheckDownload(new ArrayList<>(Arrays.asList(checkdownloadFlag.split(","))));
            // Only posts with Active "1" are shown; the rest are read and dropped.
            if (homePostItem.getActive().equals("1")) {
                homePostArrayList.add(homePostItem);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        showPosts();
    }

    /**
     * A row's download (DownloadListener): image imagePos of the post at position is now local.
     */
    @Override
    public void setCheckDownloadPosition(int position, String status, int imagePos) {
        // Changes the flag in place; both position and imagePos must lie within their lists.
        homePostArrayList.get(position).getCheckDownload().set(imagePos, status);
    }

    /**
     * The rows are bound from homePostArrayList, so the result of CommentActivity updates the
     * post there and rebinds its row; the tapped row's views need not be kept.
     */
    @Override
    public void lastItemClick(TextView textViewComment, TextView tv_be_first_to_comment, CircleImageView iv_commenter_profile_image, LinearLayout ll_last_comment, TextView tv_commenterName, TextView txt_Lastcomment, TextView txt_comment_time, LinearLayout ll_no_comment) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2000 carries the comment result; a missing position extra defaults to 0, the first
        // post.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", 0);
            HomeClass post = homePostArrayList.get(position);
            post.setCom_count(data.getStringExtra("comment_count"));
            post.setCommenter_fname(data.getStringExtra("commenter_fName"));
            post.setCommenter_lname(data.getStringExtra("commenter_lName"));
            post.setComment(data.getStringExtra("CommentText"));
            post.setComment_updated_date(data.getStringExtra("CommentDate"));
            post.setCommenter_profile_image(data.getStringExtra("commenter_Profile_image"));
            homePostAdapter.notifyItemChanged(position);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case PICK_IMAGES:
                    startActivityForResult(new Intent(getActivity(), ImagePreviewActivity.class)
                            .putExtra("all_path", data.getStringArrayExtra("all_path")), PREVIEW_IMAGES);
                    break;
                case PREVIEW_IMAGES:
                    // The preview returns its own category, so images skip chooseCategory and post
                    // as type "1".
                    post("1", data.getStringExtra("categoryId"), data.getStringExtra("text"), data.getStringArrayExtra("all_path"));
                    break;
                case PICK_VIDEO:
                    startActivityForResult(new Intent(getActivity(), TrimmerActivity.class)
                            .putExtra("EXTRA_VIDEO_PATH", Common.getRealPathFromURI(data.getData(), getActivity())), TRIM_VIDEO);
                    break;
                case TRIM_VIDEO:
                    // The trimmer returns the trimmed file's path in "uri"; the video posts as
                    // type "2".
                    chooseCategory("2", new String[]{compressedElseTrimmed(data.getStringExtra("uri"))});
                    break;
                case PICK_DOCUMENT:
                    // Documents post as type "3" with the resolved file path.
                    chooseCategory("3", new String[]{Common.getRealPathFromURI(data.getData(), getActivity())});
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        pbDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbDownload.setVisibility(View.GONE);
    }

    @Override
    public void onactivityResult() {
    }

    @Override
    public void OnDisplay(View v, KeyboardView mnKeyboardView) {
    }

    @Override
    public void OnHide(KeyboardView mnKeyboardView) {
    }

    @Override
    public void visibleFabIcon() {
        myFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFabIcon() {
        myFab.setVisibility(View.GONE);
    }

    @Override
    public void checkAndCloseRevealLayout() {
        // Closing also resets hidden, so the next tap on the attach button opens the choices
        // again.
        if (mRevealView.getVisibility() == View.VISIBLE) {
            mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }
}
