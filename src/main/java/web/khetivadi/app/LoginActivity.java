/*
 * Drives a phone sign-in in steps. The send button checks the number and connectivity, then calls
 * verifyPhone. Firebase answers through mCallBacks, whose onCodeSent adds VerificationActivity as
 * a fragment carrying the verification id. signInWithPhoneAuthCredential takes the resulting
 * credential; on a Firebase success it posts the number, device id and push token, signed with a
 * hash, to the server through Volley. parseJsonLogin stores the returned user in the local user
 * table and preferences and opens NavigationActivity; a refused code, a server error or an
 * exception clears isClickedLogin and the progress dialog so the user can try again.
 */
package web.khetivadi.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.SignUpDetailsClass;
import web.khetivadi.app.phoneAuth.VerificationActivity;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

/**
 * Phone login: the number is verified with an SMS code (VerificationActivity), then the user is
 * signed in on the server, stored and taken to the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    /** True from the code's submission until a failure; NavigationActivity resets it at logout. */
    public static boolean isClickedLogin = false;
    /** Set by VerificationActivity: the next verifyPhone sends the code again. */
    public boolean isResend = false;
    /**
     * Public so a resend can reuse the same callbacks; onCodeSent reads isResend to tell a resend
     * from a first send.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBacks;
    /**
     * Token from the latest onCodeSent; verifyPhone passes it only for a resend, and while it is
     * null a resend goes out as an ordinary new request.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;

    Context context;
    Activity activity;
    ConnectionDetector mConnectionDetector;
    EditText et_phone;
    /** The typed number, as the server knows it, and the number with its country code for the SMS. */
    String mobileNumber = "", phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        activity = this;
        mConnectionDetector = new ConnectionDetector(context);

        Typeface tfShruti = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        ((TextView) findViewById(R.id.tv_login_title)).setTypeface(tfShruti);
        ((TextView) findViewById(R.id.tv_login_message)).setTypeface(tfShruti);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setTypeface(tfShruti);
        Button btn_send_code = (Button) findViewById(R.id.btn_send_code);
        btn_send_code.setTypeface(tfShruti);

        mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationFailed(FirebaseException e) {
                Common.ProgressDialogDismiss();
                Common.displayCustomToast(activity, e.getMessage(), "long");
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The dialog opened by the send button is closed here for both a first send and a
                // resend, and the token is kept for the next resend.
                Common.ProgressDialogDismiss();
                mResendToken = token;
                // A resend keeps the code screen that is already showing.
                if (isResend) {
                    isResend = false;
                    return;
                }
                // The verification id goes to the code screen with an empty code value;
                // addToBackStack lets Back remove the code screen and return to the number field.
                Bundle args = new Bundle();
                args.putString(VerificationActivity.ARGS_PHONE, phoneNumber);
                args.putString(VerificationActivity.ARGS_VER_CODE, verificationId);
                args.putString(VerificationActivity.ARGS_VER_CODE_VALUE, "");
                VerificationActivity verificationFragment = new VerificationActivity();
                verificationFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.login_container, verificationFragment)
                        .addToBackStack(null)
                        .commit();
            }
        };

        btn_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // Only the length is checked, after trimming: fewer than 10 characters shows a
                // toast and nothing is sent.
                if (phone.length() < 10) {
                    Common.displayCustomToast(activity, "મહેરબાની કરી 10 અંકનો મોબાઈલ નંબર લખો", "long");
                } else if (mConnectionDetector.isConnectingToInternet()) {
                    mobileNumber = phone;
                    // The server gets the number as typed; Firebase gets it with +91 in front, so
                    // 9876543210 becomes +919876543210.
                    phoneNumber = "+91" + phone;
                    Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
                    verifyPhone(phoneNumber, mCallBacks);
                } else {
                    Common.displayCustomToast(activity, getString(R.string.please_check_internet), "short");
                }
            }
        });
    }

    public void verifyPhone(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        // The resend token is used only when a resend was asked for and a code was sent before;
        // both calls give the SMS a 60-second timeout and bind the callbacks to this activity.
        if (isResend && mResendToken != null) {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks, mResendToken);
        } else {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks);
        }
    }

    public void signInWithPhoneAuthCredential(PhoneAuthCredential credential, final Activity activity) {
        // A call is ignored while one is in flight or after a success; the flag is static, so it
        // spans activity instances until a failure here or a logout resets it.
        if (isClickedLogin) {
            return;
        }
        isClickedLogin = true;
        Common.ProgressDialogShow(activity, "મહેરબાની કરી રાહ જુવો...");
        // The listener is bound to the passed activity, so that activity's lifecycle decides
        // whether the result is delivered; a success goes straight on to the server login and
        // leaves the dialog open.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            callLoginAPI();
                        } else {
                            isClickedLogin = false;
                            Common.ProgressDialogDismiss();
                            Common.displayCustomToast(activity, "ખોટો કોડ, ફરીથી પ્રયત્ન કરો", "long");
                        }
                    }
                });
    }

    private void callLoginAPI() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ServiceApi.WEB_SERVICE_KEY.PHONE, mobileNumber);
        params.put(ServiceApi.WEB_SERVICE_KEY.DEVICE_ID, Common.getDeviceId(context));
        params.put(ServiceApi.WEB_SERVICE_KEY.DEVICE_TOKEN,
                AppPreference.getStringPref(context, "refreshedToken", "refreshedToken_key"));

        // The token is a hash of the parameter values joined in key order, each followed by "|",
        // taken before the API key and token are added so neither is part of it; for keys a and b
        // with values 1 and 2 the string is "1|2|".
        String strValue = "";
        SortedSet<String> keys = new TreeSet<String>(params.keySet());
        for (String key : keys) {
            strValue = strValue + params.get(key) + "|";
        }
        String Token = Common.hashKey(strValue);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, Token);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                "https://backend.example/khetivadi/Api/getLogin", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJsonLogin(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isClickedLogin = false;
                // The timeout toast is shown only when the error carries an HTTP response; other
                // errors just close the dialog and allow a new attempt.
                if (error.networkResponse != null) {
                    Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "short");
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };

        // The timeout comes from a shared helper and is set before the request joins the
        // application-wide Volley queue.
        Common.setVolleyConnectionTimeout(jsonObjReq);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjReq);
    }

    private void parseJsonLogin(JSONObject jsonObject) {
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // Keys are found by substring match on the whole JSON text; code "0" means the server
            // refused, and its message is shown.
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String msg = jsonObject.getString(Constant.JSON_KEY.MSG);
                if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
                    isClickedLogin = false;
                    Common.displayCustomToast(activity, msg, "long");
                } else if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                    JSONObject user = jsonObject.getJSONObject(Constant.JSON_KEY.RESPONSE);
                    SignUpDetailsClass signUpDetailsClass = new SignUpDetailsClass();
                    signUpDetailsClass.setId(user.getString(Constant.JSON_KEY.ID));
                    signUpDetailsClass.setFname(user.getString(Constant.JSON_KEY.FNAME));
                    signUpDetailsClass.setLname(user.getString(Constant.JSON_KEY.LNAME));
                    signUpDetailsClass.setPhone(user.getString(Constant.JSON_KEY.PHONE));
                    signUpDetailsClass.setImage(user.getString(Constant.JSON_KEY.IMAGE));
                    signUpDetailsClass.setActive(user.getString(Constant.JSON_KEY.ACTIVE));
                    signUpDetailsClass.setDevice_id(Common.getDeviceId(context));
                    // Marked verified locally because the number has just passed the SMS check;
                    // the device id is taken from this device, not from the response.
                    signUpDetailsClass.setIs_verify("1");
                    signUpDetailsClass.setStateId(user.getString(Constant.JSON_KEY.STATE_ID));
                    signUpDetailsClass.setCityId(user.getString(Constant.JSON_KEY.CITY_ID));
                    signUpDetailsClass.setVillageId(user.getString(Constant.JSON_KEY.VILLAGE_ID));
                    signUpDetailsClass.setCityName(user.getString(Constant.JSON_KEY.CITY_NAME));
                    signUpDetailsClass.setVillageName(user.getString(Constant.JSON_KEY.VILLAGE_NAME));

                    // tblUser holds the one signed-in user: the row of an earlier login is reused.
                    Cursor cursor = DBConstant.dbHelper.getUserInfo(DBConstant.sqliteDatabase);
                    // The id in column 0 of the first row is used to update that row, so repeated
                    // logins keep a single row.
                    if (cursor.moveToFirst()) {
                        DBConstant.dbHelper.updateUserInfo(DBConstant.sqliteDatabase, cursor.getInt(0), signUpDetailsClass);
                    } else {
                        DBConstant.dbHelper.insertUserInfo(DBConstant.sqliteDatabase, signUpDetailsClass);
                    }
                    cursor.close();

                    // These preferences mark the user as logged in; finish() removes the login
                    // screen so Back from the main screen does not return here.
                    AppPreference.setStringPref(context, "prefIsLogin", "loginstatus", "1");
                    AppPreference.setStringPref(context, "prefUserId", "userid", signUpDetailsClass.getId());
                    startActivity(new Intent(context, NavigationActivity.class));
                    finish();
                }
            }
        } catch (Exception e) {
            // Any parse or database error resets the flag and closes the dialog so the button can
            // be used again.
            isClickedLogin = false;
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }
}
