/*
 * Lets the signed-in user edit the profile stored in tblUser. showUser copies the stored row into
 * signUpDetailsClass and into the working fields stateId, cityId, cityName, villageId and
 * villageName. Choosing a state, city or village changes only the working fields and clears the
 * choices beneath it. Results from the list screen, the gallery and the crop app all come back
 * through onActivityResult, told apart by request code. Save posts the working fields and any new
 * photo, and only an answer whose code is not "0" copies them into signUpDetailsClass and tblUser.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import web.khetivadi.app.Profile.CityPostActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.StateSubarbListActivity;
import web.khetivadi.app.adapter.CitySpinnerAdapter;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.CityModel;
import web.khetivadi.app.model.CropingOption;
import web.khetivadi.app.model.SignUpDetailsClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

/**
 * The Profile tab: the signed-in user's photo, name, state, city and village from tblUser. State
 * and village are chosen in StateSubarbListActivity, the city among the state's cities; Save
 * sends them to the server and then stores them in tblUser. The saved city opens its posts.
 */
public class ProfileScreenFragment extends Fragment implements View.OnClickListener {

    /**
     * The request codes only need to differ from one another; onActivityResult branches on them.
     */
    private static final int REQUEST_STATE = 101, REQUEST_VILLAGE = 102, PICK_FROM_FILE = 103, CROP_FROM_CAMERA = 104;

    Activity activity;
    Context context;
    ConnectionDetector mConnectionDetector;
    Typeface tfShruti;
    CircleImageView iv_profile_image;
    TextView tv_cityName, tv_state, tv_village;
    EditText et_first_name, et_last_name;
    Spinner sp_city;
    /**
     * Read from the preferences in showUser and sent as user_id with the update.
     */
    String userId = "";
    /** The stored user; the choices below are copied in once the server has accepted them. */
    SignUpDetailsClass signUpDetailsClass = new SignUpDetailsClass();
    /**
     * The working choices, which can differ from signUpDetailsClass until a save succeeds.
     */
    String stateId = "", cityId = "", cityName = "", villageId = "", villageName = "";
    /**
     * The order matches the spinner rows, so onItemSelected can index it by position.
     */
    ArrayList<CityModel> cityList = new ArrayList<>();
    /**
     * The gallery's URI for the picked image, which doCrop reads.
     */
    Uri mImageCaptureUri;
    /** The new photo; null while the stored one stays. */
    Bitmap photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_screen, container, false);
        activity = getActivity();
        context = activity;
        mConnectionDetector = new ConnectionDetector(context);
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");

        iv_profile_image = (CircleImageView) rootView.findViewById(R.id.iv_profile_image);
        tv_cityName = (TextView) rootView.findViewById(R.id.tv_cityName);
        et_first_name = (EditText) rootView.findViewById(R.id.et_first_name);
        et_last_name = (EditText) rootView.findViewById(R.id.et_last_name);
        tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        sp_city = (Spinner) rootView.findViewById(R.id.sp_city);
        tv_village = (TextView) rootView.findViewById(R.id.tv_village);
        TextView btn_save = (TextView) rootView.findViewById(R.id.btn_save);
        // The same font is applied to all six views; EditText is a TextView, so it fits this
        // array.
        for (TextView textView : new TextView[]{tv_cityName, et_first_name, et_last_name, tv_state, tv_village, btn_save}) {
            textView.setTypeface(tfShruti);
        }
        iv_profile_image.setOnClickListener(this);
        tv_cityName.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_village.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also runs for the selection that callCityAPI makes. That selection is the
                // stored city, so cityId already matches and the village is kept.
                CityModel city = cityList.get(position);
                // Another city: its villages differ, so the village is chosen again.
                if (!city.getId().equals(cityId)) {
                    cityId = city.getId();
                    cityName = city.getName();
                    villageId = "";
                    villageName = "";
                    tv_village.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showUser();
        return rootView;
    }

    /** The stored user into the form; the state's name and cities come from the server. */
    private void showUser() {
        userId = AppPreference.getStringPref(context, "prefUserId", "userid");
        // Only the first row of the user table is read.
        Cursor cursor = DBConstant.dbHelper.getUserInfo(DBConstant.sqliteDatabase);
        if (cursor.moveToFirst()) {
            signUpDetailsClass.setId(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_ID)));
            signUpDetailsClass.setFname(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_FNAME)));
            signUpDetailsClass.setLname(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_LNAME)));
            signUpDetailsClass.setImage(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_IMAGE)));
            signUpDetailsClass.setActive(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_ACTIVE)));
            signUpDetailsClass.setDevice_id(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_DEVICE_ID)));
            signUpDetailsClass.setVerification_code(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_VERIFICATION_CODE)));
            signUpDetailsClass.setIs_verify(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_IS_VERIFY)));
            signUpDetailsClass.setStateId(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_STATE_ID)));
            signUpDetailsClass.setCityId(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_CITY_ID)));
            signUpDetailsClass.setVillageId(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_VILLAGE_ID)));
            signUpDetailsClass.setCityName(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_CITY_NAME)));
            signUpDetailsClass.setVillageName(cursor.getString(cursor.getColumnIndex(DBConstant.TBL_USER.USER_VILLAGE_NAME)));
        }
        cursor.close();
        et_first_name.setText(signUpDetailsClass.getFname());
        et_last_name.setText(signUpDetailsClass.getLname());
        tv_cityName.setText(signUpDetailsClass.getCityName());
        tv_village.setText(signUpDetailsClass.getVillageName());
        // The working choices start out equal to the stored ones.
        stateId = signUpDetailsClass.getStateId();
        cityId = signUpDetailsClass.getCityId();
        cityName = signUpDetailsClass.getCityName();
        villageId = signUpDetailsClass.getVillageId();
        villageName = signUpDetailsClass.getVillageName();
        // With an empty image path the layout's default picture stays. Picasso shows personal_pic
        // while loading and if loading fails.
        if (!signUpDetailsClass.getImage().equals("")) {
            Picasso.with(context).load(signUpDetailsClass.getImage()).placeholder(R.mipmap.personal_pic)
                    .error(R.mipmap.personal_pic).into(iv_profile_image);
        }
        // The state's name and the city list come only from the server. With no state or no
        // connection, the spinner stays empty.
        if (!stateId.equals("") && mConnectionDetector.isConnectingToInternet()) {
            callCityAPI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cityName:
                Intent cityIntent = new Intent(context, CityPostActivity.class);
                // Opens the saved city from signUpDetailsClass, not an unsaved choice in the form.
                cityIntent.putExtra("city_id", signUpDetailsClass.getCityId());
                cityIntent.putExtra("city_name", signUpDetailsClass.getCityName());
                startActivity(cityIntent);
                break;
            case R.id.tv_state:
                startActivityForResult(new Intent(context, StateSubarbListActivity.class).putExtra("mode", "state"), REQUEST_STATE);
                break;
            case R.id.tv_village:
                // Villages are listed for the current working cityId, which is "" if a state
                // change cleared it.
                startActivityForResult(new Intent(context, StateSubarbListActivity.class).putExtra("mode", "village")
                        .putExtra("city_id", cityId), REQUEST_VILLAGE);
                break;
            case R.id.iv_profile_image:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "ફોટો પસંદ કરો"), PICK_FROM_FILE);
                break;
            case R.id.btn_save:
                // Only the first name is required, and a name of spaces alone counts as empty.
                if (et_first_name.getText().toString().trim().equals("")) {
                    Common.displayCustomToast(activity, "મહેરબાની કરી તમારું નામ લખો", "short");
                } else if (mConnectionDetector.isConnectingToInternet()) {
                    callUpdateProfileAPI();
                } else {
                    Common.displayCustomToast(activity, getString(R.string.please_check_internet), "short");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_STATE) {
            // Choosing the same state again keeps the city and village. A different state clears
            // them and reloads the cities. The state's label is updated in both cases.
            if (!data.getStringExtra("stateID").equals(stateId)) {
                stateId = data.getStringExtra("stateID");
                cityId = "";
                cityName = "";
                villageId = "";
                villageName = "";
                tv_village.setText("");
                callCityAPI();
            }
            tv_state.setText(data.getStringExtra("stateName"));
        } else if (requestCode == REQUEST_VILLAGE) {
            villageId = data.getStringExtra("villageID");
            villageName = data.getStringExtra("villageName");
            tv_village.setText(villageName);
        } else if (requestCode == PICK_FROM_FILE) {
            mImageCaptureUri = data.getData();
            // The picked image goes straight on to cropping.
            doCrop();
        } else if (requestCode == CROP_FROM_CAMERA && data.getExtras() != null) {
            // The cropped bitmap arrives in the "data" extra because the crop intent asks for
            // return-data.
            photo = data.getExtras().getParcelable("data");
            iv_profile_image.setImageBitmap(photo);
        }
    }

    /**
     * Crops the picked photo square with the app that answers the crop intent (a chooser of
     * CropingOption when several do); with none, the picked photo is used as it is.
     */
    private void doCrop() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // With no crop app, the picked image is scaled to 200 pixels wide with its aspect ratio
        // kept. For example, 800x600 becomes 200x150, and 1000x3 gives 200*3/1000 = 0, raised to
        // 1.
        if (list.size() == 0) {
            try {
                Bitmap picked = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mImageCaptureUri);
                photo = Bitmap.createScaledBitmap(picked, 200, Math.max(1, 200 * picked.getHeight() / picked.getWidth()), true);
                iv_profile_image.setImageBitmap(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Asks for a 200x200 square, scaled, with the result returned as a bitmap in the extras.
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        final ArrayList<CropingOption> cropOptions = new ArrayList<>();
        for (ResolveInfo res : list) {
            CropingOption co = new CropingOption();
            co.title = packageManager.getApplicationLabel(res.activityInfo.applicationInfo);
            co.icon = packageManager.getApplicationIcon(res.activityInfo.applicationInfo);
            // Each option gets its own copy of the intent, bound to a single activity through its
            // ComponentName.
            co.appIntent = new Intent(intent);
            co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            cropOptions.add(co);
        }
        // With exactly one crop app it is started directly, without a dialog.
        if (cropOptions.size() == 1) {
            startActivityForResult(cropOptions.get(0).appIntent, CROP_FROM_CAMERA);
            return;
        }
        ArrayAdapter<CropingOption> adapter = new ArrayAdapter<CropingOption>(context, android.R.layout.select_dialog_item, cropOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Replaces the default row text with the app's label, and adds its icon on the
                // left.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(cropOptions.get(position).title);
                view.setCompoundDrawablesWithIntrinsicBounds(cropOptions.get(position).icon, null, null, null);
                return view;
            }
        };
        new AlertDialog.Builder(context).setTitle("ફોટો કાપવા માટે એપ પસંદ કરો")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The tapped row's index matches cropOptions, so the chosen app's intent
                        // is started.
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                }).show();
    }

    /** The cities of stateId into the city spinner, with the chosen one selected; and the state's name. */
    private void callCityAPI() {
        Map<String, String> params = new HashMap<>();
        params.put(ServiceApi.WEB_SERVICE_KEY.STATE_ID, stateId);
        // This request shows no progress dialog.
        Common.callAPI(activity, "https://backend.example/khetivadi/Api/getCity", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A code of "0" shows the message and leaves the spinner and state label
                    // unchanged.
                    if (response.getString(Constant.JSON_KEY.CODE).equals("0")) {
                        Common.displayCustomToast(activity, response.getString(Constant.JSON_KEY.MSG), "long");
                        return;
                    }
                    tv_state.setText(response.getString(Constant.JSON_KEY.STATE));
                    cityList = StateSubarbListActivity.places(response);
                    sp_city.setAdapter(new CitySpinnerAdapter(context, R.layout.city_list, R.id.tv_city_name, cityList));
                    // Selects the row whose id equals cityId. After a state change cityId is "",
                    // so no row is chosen here.
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getId().equals(cityId)) {
                            sp_city.setSelection(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends the form and the new photo (base64 JPEG, "" for none); the answer is stored in tblUser. */
    private void callUpdateProfileAPI() {
        Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
        String image = "";
        // The photo is sent as JPEG at quality 90, base64-encoded with NO_WRAP so the parameter
        // has no line breaks.
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put(ServiceApi.WEB_SERVICE_KEY.FNAME, et_first_name.getText().toString().trim());
        params.put(ServiceApi.WEB_SERVICE_KEY.LNAME, et_last_name.getText().toString().trim());
        // The working choices are sent as they are, including "" for any that a state or city
        // change cleared.
        params.put(ServiceApi.WEB_SERVICE_KEY.STATE_ID, stateId);
        params.put(ServiceApi.WEB_SERVICE_KEY.CITY_ID, cityId);
        params.put(ServiceApi.WEB_SERVICE_KEY.VILLAGE_ID, villageId);
        params.put(ServiceApi.WEB_SERVICE_KEY.IMAGE, image);
        Common.callAPI(activity, "https://backend.example/khetivadi/Api/updateProfile", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseJsonUpdateProfile(response);
            }
        });
    }

    private void parseJsonUpdateProfile(JSONObject jsonObject) {
        try {
            // Dismissed first, so the dialog closes for every answer that reaches this method.
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            Common.displayCustomToast(activity, jsonObject.getString(Constant.JSON_KEY.MSG), "long");
            // On "0" the stored user and tblUser stay as they were, and the working choices remain
            // for another try.
            if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
                return;
            }
            JSONObject user = jsonObject.getJSONObject(Constant.JSON_KEY.RESPONSE);
            // The names come from the server's answer, while state, city and village come from the
            // working fields.
            signUpDetailsClass.setFname(user.getString(Constant.JSON_KEY.FNAME));
            signUpDetailsClass.setLname(user.getString(Constant.JSON_KEY.LNAME));
            signUpDetailsClass.setStateId(stateId);
            signUpDetailsClass.setCityId(cityId);
            signUpDetailsClass.setVillageId(villageId);
            signUpDetailsClass.setCityName(cityName);
            signUpDetailsClass.setVillageName(villageName);
            DBConstant.dbHelper.updUserInfo(DBConstant.sqliteDatabase, userId, signUpDetailsClass);
            // The stored image changes only when a photo was sent. photo is then cleared so the
            // next save sends "".
            if (photo != null) {
                signUpDetailsClass.setImage(user.getString(Constant.JSON_KEY.IMAGE));
                DBConstant.dbHelper.updatUserProfileImage(DBConstant.sqliteDatabase, userId, signUpDetailsClass.getImage());
                photo = null;
            }
            // The city label, which opens the city's posts, now shows the saved city.
            tv_cityName.setText(cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
