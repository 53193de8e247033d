/*
 * Lets the user change the text of an existing comment and send the change to the server. onCreate
 * reads the old text, its id, a profile image address and a list position from the launching
 * intent before init fills the views, so the edit field opens showing the current text. Pressing
 * update checks the connection and that the text is not blank, then callEditCommentAPI posts a
 * signed JSON request through the shared Volley queue. A successful reply is parsed, the new text
 * is saved in the local database, and the activity finishes with RESULT_OK carrying the new text,
 * id, date and position. Cancel and back return the original values instead, also with RESULT_OK.
 */
package web.khetivadi.app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alvimex.custom.keyboard.CustomKeyBoard;
import com.alvimex.custom.keyboard.utils.DrawableTouchListner;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

import web.khetivadi.app.R;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.CrashReportHandler;
import web.khetivadi.app.util.ServiceApi;

/**
 * EditCommentActivity
 * Edits an existing comment through the edit comment api (Volley)
 * and returns the updated comment to CommentActivity
 */

@SuppressWarnings("deprecation")
public class EditCommentActivity extends Activity implements View.OnClickListener, DrawableTouchListner {

    Context context;
    Activity activity;
    ConnectionDetector mConnectionDetector;

    /**
     * "0" or empty attaches the custom keyboard to the comment field; "1" makes update and back
     * hide the system soft keyboard. The default is replaced by the stored preference in onCreate.
     */
    String prefLang = "0";

    Typeface tfShrutiNormal, tfShrutiBold;

    private EditText et_comment;

    private TextView tv_title;

    private Button btn_update, btn_cancel;

    private CircleImageView iv_commenter_profile_image;
    public CustomKeyBoard customKeyBoard;
    /**
     * Never changed here; it is passed back unchanged in every result so the caller can match the
     * result to its row.
     */
    int position = 0;
    /**
     * Holds the text as it was on entry; back and cancel return this value, not the edited one.
     */
    private String Comment = "";
    /**
     * Sent as the comment id in the update request and echoed back on cancel.
     */
    private String CommentID="";
    private String profileImage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right; onPause plays the opposite animation when it goes
        // away.
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_edit_comment);
        activity = this;
        context = this;

        mConnectionDetector = new ConnectionDetector(context);
        CrashReportHandler.attach(this);

        // Keeps the system keyboard from opening by itself when the edit field takes focus on
        // start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The extras must be read before init, because init copies Comment into the edit field and
        // loads profileImage. Missing string extras come back as null, and position falls back to
        // 0.
        if (getIntent() != null) {
            if(getIntent().getExtras() != null) {

                try {
                    Comment = getIntent().getStringExtra("Comment");
                    CommentID = getIntent().getStringExtra("CommentID");
                    profileImage = getIntent().getStringExtra("profileImage");
                    position = getIntent().getIntExtra("position",0);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        // Views are bound first, because setOnClickListner attaches listeners to the buttons found
        // in init.
        init();
        setOnClickListner();

        // Created after setContentView, with the ids of a keyboard view and a key layout from this
        // screen's resources.
        customKeyBoard = new CustomKeyBoard(activity, R.id.keyboard,  R.xml.qwerty);

        // Only "0" or empty registers et_comment with the custom keyboard, together with the
        // suggestion list; any other value leaves the field on the system keyboard.
        prefLang = AppPreference.getStringPref(context, "prefKeyboardLanguage", "KeyboardLanguage");
        //Register EditText
        if (prefLang.equals("0") || prefLang.equals("")) {
            customKeyBoard.registerEditText(R.id.et_comment, R.id.rv_suggestion);
        }


    }

    /**
     * init
     * binds the views, fonts and the commenter profile image
     */
    private void init() {

        // Both fonts are loaded from the app's assets on every create and applied to the title,
        // the edit field and the two buttons.
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");


        tv_title = (TextView) findViewById(R.id.tv_title);


        et_comment = (EditText) findViewById(R.id.et_comment);

        iv_commenter_profile_image = (CircleImageView) findViewById(R.id.iv_commenter_profile_image);

        btn_update = (Button) findViewById(R.id.btn_update);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);


        tv_title.setText(getResources().getString(R.string.edit));

        et_comment.setText(Comment);

        tv_title.setTypeface(tfShrutiBold);

        et_comment.setTypeface(tfShrutiNormal);

        btn_update.setTypeface(tfShrutiNormal);
        btn_cancel.setTypeface(tfShrutiNormal);


        // The image is first requested from Picasso's cache only (NetworkPolicy.OFFLINE). On a
        // cache miss, onError repeats the request with network access, and the placeholder shows
        // until one of them finishes.
        if (profileImage != null && !profileImage.equals("")) {
            Picasso.with(context)
                    .load(profileImage)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.mipmap.personal_pic)
                    .error(R.mipmap.ic_launcher)
                    .into(iv_commenter_profile_image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Not in the offline cache, load from the network
                            Picasso.with(context)
                                    .load(profileImage)
                                    .placeholder(R.mipmap.personal_pic)
                                    .error(R.mipmap.ic_launcher)
                                    .into(iv_commenter_profile_image);
                        }
                    });
        }





    }
    private void setOnClickListner() {
        btn_update.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    /**
     * This and the other empty overrides satisfy DrawableTouchListner; this screen takes no action
     * on those events.
     */
    @Override
    public void onactivityResult(){

    }
    /**
     * Gives leaving this screen the reverse of the slide played in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void checkAndCloseRevealLayout() {

    }

    /**
     * Call API
     * Update Comment api using Volley
     */
    private void callEditCommentAPI(final String commentText, final String comId) {
        //Showing the progress dialog
        Common.ProgressDialogShow(context, "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");

        //api_token = hash of the parameter values, sorted by key and joined with "|"
        Map<String, String> params = new HashMap<>();
        // Only these two values go into the token. The API key and the token itself are added
        // after hashing, so they are not part of the signed string.
        params.put(ServiceApi.WEB_SERVICE_KEY.COMMENT, commentText);
        params.put(ServiceApi.WEB_SERVICE_KEY.COM_ID, comId);

        String strValue = "";
        // The TreeSet walks the keys in sorted order, so the signed string does not depend on
        // HashMap iteration order. If the comment key sorts first, with "nice crop" and id "42"
        // the loop builds "nice crop|42|", including the trailing separator.
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            String value = params.get(key);
            strValue += value + "|";
        }
        // Common.hashKey turns the joined values into the api_token that the server can recompute
        // from the same fields.
        strValue = Common.hashKey(strValue);

        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);

        // Passing a non-null JSONObject makes Volley send this request as a POST with the params
        // map as its JSON body.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://api.example/khetivadi/Api/editcomment", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Guards against exceptions that escape the parser; the parser already
                        // dismisses the dialog on its own paths.
                        try {
                            parseJsonGetEditComment(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Common.ProgressDialogDismiss();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null for timeouts and missing connections, so only
                // server replies with an HTTP status show the toast. The progress dialog is
                // dismissed in every case.
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                    Common.displayCustomToast(activity, "\u0a95\u0aa8\u0ac7\u0a95\u0ab6\u0aa8 \u0a9f\u0abe\u0a88\u0aae \u0a86\u0a89\u0a9f.", "long");
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // The timeout must be set before the request is queued. Adding it to the queue starts the
        // call asynchronously, and the listeners run later on the main thread.
        Common.setVolleyConnectionTimeout(jsObjRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsObjRequest);


    }
    /**
     * parseJsonGetEditComment
     * parse json Fetch comment object and data
     */
    private void parseJsonGetEditComment(JSONObject jsonObject) {

        // Checking if the response json object contains the message key
        try {
            // Dismissed first, so every outcome closes the dialog, including failure codes and
            // replies without a response object.
            Common.ProgressDialogDismiss();

            Log.i("get response", "get response" + jsonObject);

            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                String status = jsonObject.getString(Constant.JSON_KEY.CODE);
                // A code of "0" shows the server's message and leaves the screen open for another
                // try. Any other code continues, but only a reply that contains the response
                // object finishes the activity.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {
                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {

                        JSONObject response = jsonObject.getJSONObject(Constant.JSON_KEY.RESPONSE);

                        // read the result from here

                        String Id = response.getString(Constant.JSON_KEY.ID);
                        // getString throws when a key is absent; the outer catch then dismisses
                        // the dialog and the activity stays open with the edited text.
                        String userId = response.getString(Constant.JSON_KEY.USER_ID);
                        String post_id = response.getString(Constant.JSON_KEY.POST_ID);
                        String comment = response.getString(Constant.JSON_KEY.COMMENT);
                        String com_fName = response.getString(Constant.JSON_KEY.COM_FNAME);
                        String com_lName = response.getString(Constant.JSON_KEY.COM_LNAME);
                        String com_image = response.getString(Constant.JSON_KEY.COM_IMAGE);
                        String active = response.getString(Constant.JSON_KEY.ACTIVE);
                        String createdAt = response.getString(Constant.JSON_KEY.CREATED_AT);
                        String updatedAt = response.getString(Constant.JSON_KEY.UPDATED_AT);
                        String com_id = response.getString(Constant.JSON_KEY.COM_ID);

                        // This object is filled in but is not passed on; only the comment, id, date
                        // and position travel back in the result intent.
                        HomeClass homeClass = new HomeClass();
                        homeClass.setId(Id);
                        homeClass.setUserId(userId);
                        homeClass.setActive(active);
                        homeClass.setCreated_at(createdAt);
                        homeClass.setUpdated_at(updatedAt);
                        homeClass.setCommenter_fname(com_fName);
                        homeClass.setCommenter_lname(com_lName);
                        homeClass.setCommenter_profile_image(com_image);
                        homeClass.setComment(comment);
                        homeClass.setCom_id(com_id);
                        homeClass.setPost_id(post_id);

                        // The edited text is stored locally under com_id before the result is
                        // handed back.
                        DBConstant.dbHelper.saveComments(DBConstant.sqliteDatabase, com_id, comment);

                        // setResult delivers this intent to the activity that started this one;
                        // the class named here plays no part in where it goes.
                        Intent intent = new Intent(this, CommentActivity.class);
                        intent.putExtra("Comment", comment);
                        intent.putExtra("CommentID", com_id);
                        // Only this update path sends CommentDate; the back path sends the same
                        // keys without it.
                        intent.putExtra("CommentDate", updatedAt);
                        intent.putExtra("position", position);
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    }
                }
            }

        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }


    @Override
    public void closeFabIcon() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_update:
                //check internet connection and comment text, then call the edit comment api
                if (mConnectionDetector.isConnectingToInternet()) {
                    // Whitespace-only input is rejected. The trimmed text is what gets sent, so
                    // leading and trailing spaces are dropped from the saved comment.
                    if (!et_comment.getText().toString().trim().equals(""))
                    {

                        callEditCommentAPI(et_comment.getText().toString().trim(),CommentID);

                        //Hide keyboard
                        if(customKeyBoard.isCustomKeyboardVisible()){
                            customKeyBoard.hideCustomKeyboard();
                        }
                        // The system soft keyboard is hidden only when the preference is "1", the
                        // case in which the custom keyboard was not registered.
                        if (prefLang.equals("1")) {
                            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        }

                    }
                    else {
                        Common.displayCustomToast(activity, context.getResources().getString(R.string.please_enter_comment), "short");
                    }
                } else {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                }
                break;

            case R.id.btn_cancel:
                // Cancel reuses the back logic, so while the custom keyboard is shown the first
                // press only hides it.
                onBackPressed();
                break;

            default:
                break;

        }

    }
    /**
     * Back works in stages: the first press only closes the custom keyboard when it is shown.
     * Otherwise the soft keyboard is hidden when the language is "1", and the original comment is
     * returned.
     */
    @Override
    public void onBackPressed() {

        //Intercept back button
        if (customKeyBoard.isCustomKeyboardVisible()) {
            customKeyBoard.hideCustomKeyboard();
        } else {
            if (prefLang.equals("1")) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("Comment", Comment);
            intent.putExtra("CommentID", CommentID);
            intent.putExtra("position", position);
            // The unedited values still come back as RESULT_OK, so the caller receives the
            // original text and id for the same position.
            setResult(Activity.RESULT_OK, intent);

            finish();
        }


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

}
