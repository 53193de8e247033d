/*
 * Shows a horizontal preview of images and lets the user add text and pick a category before
 * posting them. The images come either as file paths passed by a calling screen under "all_path",
 * or as images shared into the app through ACTION_SEND or ACTION_SEND_MULTIPLE. onCreate turns the
 * input into CustomGallery items and the all_path array, then hands the list to
 * ImagePreviewAdapter. Tapping the post icon loads categories through getCategories, which shows
 * them in a dialog. Choosing a category either returns paths, category id and text to the caller
 * as a result, or uploads them with PostUploader; all_path is the state that links both stages.
 */
package web.khetivadi.app.ImageListing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvimex.custom.keyboard.CustomKeyBoard;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;

import web.khetivadi.app.CustomView.PreCachingLayoutManager;
import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CategoryRListAdapter;
import web.khetivadi.app.adapter.ImagePreviewAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.OnItemClickListener;
import web.khetivadi.app.model.CustomGallery;
import web.khetivadi.app.model.categoryClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.CrashReportHandler;
import web.khetivadi.app.util.PostUploader;

public class ImagePreviewActivity extends Activity implements View.OnClickListener, DrawableTouchListner {

    public ImageView iv_post;
    public ImageView iv_toolbar_left;
    public TextView toolbar_title = null;
    public CustomKeyBoard customKeyBoard;
    public LinearLayout ll_preview;
    /**
     * Holds the cursor last passed to getCategories, which closes it at the end if it is still
     * open; being static, it is shared by every instance of this activity.
     */
    public static Cursor cursor;
    Context context;
    ConnectionDetector mConnectionDetector;
    private EditText et_post_text;
    Typeface tfShrutiNormal;
    RecyclerView img_recycleView;
    ImagePreviewAdapter adapter;
    private PreCachingLayoutManager linearLayoutManager;
    Activity activity;
    /**
     * Keyboard language read in onCreate: "0" or an empty value registers the custom keyboard on
     * the text field, and "1" makes the category click hide the system soft keyboard instead.
     */
    String prefLang = "0";
    ArrayList<CustomGallery> imageList = new ArrayList<>();
    /**
     * Paths to post, set from the "all_path" extra or built by the share handlers; read when a
     * category is chosen and sent back as a result or to PostUploader.
     */
    String[] all_path;
    private ArrayList<categoryClass> categoryArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        activity = ImagePreviewActivity.this;
        CrashReportHandler.attach(this);

        mConnectionDetector = new ConnectionDetector(context);
        // init must run first because setOnClickListner and the adapter setup below use the views
        // it looks up.
        init();
        setOnClickListner();

        customKeyBoard = new CustomKeyBoard(activity, R.id.keyboard, R.xml.qwerty);

        prefLang = AppPreference.getStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage");

        // Only in this case is the custom keyboard attached to et_post_text, with suggestions
        // shown in rv_suggestion.
        if (prefLang.equals("0") || prefLang.equals("")) {
            customKeyBoard.registerEditText(R.id.et_post_text, R.id.rv_suggestion);
        }

        if (getIntent() != null && getIntent().getStringArrayExtra("all_path") != null) {

            all_path = new String[getIntent().getStringArrayExtra("all_path").length];
            all_path = getIntent().getStringArrayExtra("all_path");
            imageList = new ArrayList<>();
            for (String path : all_path) {

                CustomGallery item = new CustomGallery();
                item.sdcardPath = path;

                // Takes the text after the last slash, then cuts at the last dot:
                // "/sdcard/DCIM/a.b.jpg" gives "a.b.jpg", pos 3, name "a.b"; pos > 0 keeps a name
                // like ".nomedia" whole, and a path without a slash is used whole since -1 + 1 is
                // 0.
                String filename = path.substring(path.lastIndexOf("/") + 1);
        /* Remove the extension from the file name */
                int pos = filename.lastIndexOf(".");
                if (pos > 0) {
                    filename = filename.substring(0, pos);
                }

                Log.d("", "URI= " + filename);
                item.fileName = filename;
                imageList.add(item);
            }
        } else if (getIntent() != null) {

            // A single share is accepted only for an "image/" MIME type, while a multiple share
            // accepts any type and filters by file extension later.
            if (Intent.ACTION_SEND.equals(getIntent().getAction()) && getIntent().getType() != null) {
                if (getIntent().getType().startsWith("image/")) {
                    handleSendImage(getIntent()); // Handle single image being sent
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction()) && getIntent().getType() != null) {
                handleSendMultipleImages(getIntent()); // Handle multiple images being sent
            }
        }

        // The adapter is created only after imageList is filled, so with neither an "all_path"
        // extra nor a share action the preview is empty.
        adapter = new ImagePreviewAdapter(context, imageList);
        img_recycleView.setAdapter(adapter);

        img_recycleView.smoothScrollBy(0, 1);


    }

    private void init() {
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText(getResources().getString(R.string.view_selected_photo));
        toolbar_title.setTypeface(tfShrutiNormal);

        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        iv_toolbar_left.setVisibility(View.VISIBLE);

        iv_post = (ImageView) findViewById(R.id.iv_post);

        img_recycleView = (RecyclerView) findViewById(R.id.img_recycleView);
        linearLayoutManager = new PreCachingLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager
                .setExtraLayoutSpace(Common.getScreenHeight(this));
        img_recycleView.setLayoutManager(linearLayoutManager);

        img_recycleView.setItemAnimator(new DefaultItemAnimator());

        et_post_text = (EditText) findViewById(R.id.et_post_text);
        et_post_text.setHint(getString(R.string.whats_in_your_mind));
        et_post_text.setTypeface(tfShrutiNormal);

        ll_preview = (LinearLayout) findViewById(R.id.ll_preview);

    }

    private void setOnClickListner() {

        iv_toolbar_left.setOnClickListener(this);

        iv_post.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                onBackPressed();
                break;

            case R.id.iv_post:
                // Each tap queries the categories anew and builds a new dialog from them.
                this.getCategories(DBConstant.dbHelper.getcategories(DBConstant.sqliteDatabase));
                break;

        }
    }

    @Override
    public void onBackPressed() {

        // The first back press only hides a visible custom keyboard, and a later press finishes
        // the screen.
        if (customKeyBoard.isCustomKeyboardVisible()) {
            customKeyBoard.hideCustomKeyboard();
        } else {

            finish();
        }
    }

    @Override
    public void OnDisplay(View currentview, KeyboardView currentKeyboard) {

    }

    @Override
    public void OnHide(KeyboardView currentKeyboard) {

    }

    @Override
    public void checkAndCloseRevealLayout() {

    }

    /**
     * Reads every row of the cursor into a categoryClass, keeps those that are not of type "2" or
     * "3", and shows the kept ones in a dialog whose click handler performs the post. The dialog
     * appears only when the cursor has rows, the cursor is closed afterwards in both cases, and a
     * null cursor does nothing.
     */
    public void getCategories(Cursor query) {


        cursor = query;

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    // A fresh list on each call keeps categories from an earlier tap from piling
                    // up.
                    categoryArrayList = new ArrayList<categoryClass>();

                    do {
                        String Id = "";
                        String parentId = "";
                        String categoryName = "";
                        String categoryImage = "";
                        String dataType = "";

                        Id = cursor.getString(cursor.getColumnIndex("Id"));
                        parentId = cursor.getString(cursor.getColumnIndex("parentId"));
                        categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
                        categoryImage = cursor.getString(cursor.getColumnIndex("categoryImage"));
                        dataType = cursor.getString(cursor.getColumnIndex("categoryDataType"));

                        categoryClass catClass = new categoryClass();
                        catClass.setId(Id);
                        catClass.setParentId(parentId);
                        catClass.setCategoryName(categoryName);
                        catClass.setCategoryImage(categoryImage);
                        catClass.setDataType(dataType);

                        // For rows with categoryDataType "1", "2" and "3", only the "1" row is
                        // offered in the dialog.
                        if (!dataType.equals("2") && !dataType.equals("3")) {
                            categoryArrayList.add(catClass);
                        }

                    } while (cursor.moveToNext());


                }

                // The dialog is built whenever the cursor had rows, even if every row was filtered
                // out.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();

                View view = LayoutInflater.from(context).inflate(R.layout.custom_category_dialog, null);
                dialog.setView(view);
                RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
                mRecyclerView.setHasFixedSize(true);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                mRecyclerView.setLayoutManager(mLayoutManager);

                CategoryRListAdapter mAdapter = new CategoryRListAdapter(context, new OnItemClickListener() {

                    @Override
                    public void onItemClick(categoryClass item) {
                        dialog.dismiss();

                        // Disables and greys out the post button so it cannot be used a second
                        // time while leaving; offline it is given back for a later try.
                        iv_post.setEnabled(false);
                        iv_post.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.light_grey_color), PorterDuff.Mode.MULTIPLY);

                        if (mConnectionDetector.isConnectingToInternet() == true) {
                            // A result is set and the screen finished only when the caller passed
                            // "all_path". Shared images have no caller, so they are posted here.
                            if (getIntent() != null && getIntent().getStringArrayExtra("all_path") != null) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("all_path", all_path);
                                mIntent.putExtra("categoryId", item.getId());
                                mIntent.putExtra("text", et_post_text.getText().toString());
                                setResult(RESULT_OK, mIntent);
                                finish();
                            } else {
                                // finish runs only from the response listener, so the screen stays
                                // open, with the post button disabled, until the upload answers.
                                PostUploader.upload(activity, "1", item.getId(), et_post_text.getText().toString(), all_path, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // Offline, the dialog is already dismissed, so the user must tap post
                            // again to pick a category once a connection exists.
                            Common.displayCustomToast(activity,getString(R.string.please_check_internet),"short");
                            iv_post.setEnabled(true);
                            iv_post.getDrawable().clearColorFilter();
                        }


                        // Runs after either branch, so the keyboard is hidden whether the post
                        // went ahead or not.
                        if (customKeyBoard.isCustomKeyboardVisible()) {
                            customKeyBoard.hideCustomKeyboard();
                        }

                        // With language "1" the custom keyboard was never registered, so the
                        // system keyboard is hidden using the window token of the focused view.
                        if (prefLang.equals("1")) {
                            InputMethodManager inputManager =
                                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }
                },categoryArrayList);

                mRecyclerView.setAdapter(mAdapter);

                RecyclerView.ItemDecoration itemDecoration =
                        new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                mRecyclerView.addItemDecoration(itemDecoration);

                dialog.show();

            }
            if (!cursor.isClosed()){
                cursor.close();
            }

        }

    }

    /**
     * Turns the single EXTRA_STREAM URI into a preview item: a content URI is resolved to a file
     * path by Common.getRealPathFromURI, and a file URI uses its path directly.
     */
    public void handleSendImage(Intent intent) {

        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);


        // A missing or empty URI adds nothing, leaving imageList and all_path untouched.
        if (imageUri != null && !imageUri.equals(Uri.EMPTY)) {

            CustomGallery item = new CustomGallery();

            String mMessageMediaPath = "";
            if (imageUri.getScheme().equalsIgnoreCase("content")) {
                // value contains "content"
                mMessageMediaPath = Common.getRealPathFromURI(imageUri, context);
            } else if (imageUri.getScheme().equalsIgnoreCase("file")) {
                // value contains "file"
                mMessageMediaPath = imageUri.getPath();
            }


            item.sdcardPath = mMessageMediaPath;

            String filename = mMessageMediaPath.substring(mMessageMediaPath.lastIndexOf("/") + 1);
            /* Remove the extension from the file name */
            int pos = filename.lastIndexOf(".");
            if (pos > 0) {
                filename = filename.substring(0, pos);
            }

            Log.d("", "URI= " + filename);
            item.fileName = filename;
            imageList.add(item);

            // all_path holds exactly this one path, matching the one preview item.
            all_path= new String[1];
            all_path[0] = mMessageMediaPath;



        }

    }

    /**
     * Handles several shared images. The list must hold at most 5 URIs, otherwise a toast is
     * shown and the activity finishes. Only jpg, jpeg and png files, in all-lowercase or
     * all-uppercase, are kept.
     */
    public void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        // A missing URI list also takes the else branch, so it too shows the more-than-five toast
        // and finishes.
        if (imageUris != null && imageUris.size() <= 5) {


            // An exception ends the loop early, but items added before it stay in imageList and
            // still go into all_path below.
            try {
                for (int i = 0; i < imageUris.size(); i++) {

                    if (imageUris.get(i) != null && !imageUris.get(i).equals(Uri.EMPTY)) {

                        CustomGallery item = new CustomGallery();

                        String mMessageMediaPath = "";
                        if (imageUris.get(i).getScheme().equalsIgnoreCase("content")) {
                            // value contains "content"
                            mMessageMediaPath = Common.getRealPathFromURI(imageUris.get(i), context);
                        } else if (imageUris.get(i).getScheme().equalsIgnoreCase("file")) {
                            // value contains "file"
                            mMessageMediaPath = imageUris.get(i).getPath();
                        }


                        item.sdcardPath = mMessageMediaPath;


                        String filename = mMessageMediaPath.substring(mMessageMediaPath.lastIndexOf("/") + 1);
         /* Remove the extension from the file name */
                        String nameWithExtension = filename;
                        int pos = filename.lastIndexOf(".");
                        if (pos > 0) {
                            filename = filename.substring(0, pos);
                        }

                        Log.d("", "URI= " + filename);
                        item.fileName = filename;

                        String extension = Common.getFileExt(nameWithExtension);

                        // A rejected file already has its path and name set but is simply not
                        // added, so it is also left out of all_path.
                        if (extension.equals("jpg") || extension.equals("JPG") || extension.equals("jpeg") || extension.equals("JPEG")
                                || extension.equals("png") || extension.equals("PNG")) {
                            imageList.add(item);

                        }


                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
            }


            // Built from imageList rather than the URIs, so it holds only the kept images in
            // preview order: three URIs with one ".gif" give an array of length 2.
            all_path= new String[imageList.size()];
            for (int i=0;i<imageList.size();i++){
                all_path[i]=imageList.get(i).sdcardPath;
            }

        } else {
            Common.showToast(context, getResources().getString(R.string.can_not_post_more_than_five_images));
            finish();
        }
    }

    /**
     * This and the two methods below are empty DrawableTouchListner callbacks, as are OnDisplay,
     * OnHide and checkAndCloseRevealLayout above.
     */
    @Override
    public void onactivityResult() {

    }

    @Override
    public void closeFabIcon() {

    }

    @Override
    public void visibleFabIcon() {

    }
}
