/*
 * Reads every selected file fully into memory and base64-encodes it, then builds, signs and queues
 * the addPost request on the app-wide Volley queue. The api_token follows the same rule as
 * Common.callAPI. It is computed over the parameter values before api_key and api_token are added.
 * A progress dialog covers the request and both listeners dismiss it. A read failure stops
 * everything before any dialog or network call.
 */
package web.khetivadi.app.util;

import android.app.Activity;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sends a new post to the server, which keeps it awaiting approval: the signed-in user, the type
 * ("0" text, "1" images, "2" video, "3" document), the category, the text and the files (base64,
 * with their names). The server's message is shown; done gets the answer of a stored post.
 */
public class PostUploader {

    public static void upload(final Activity activity, String type, String categoryId, String text, String[] files,
                              final Response.Listener<JSONObject> done) {
        // Holds one {"name","data"} object per path, in the order of files; an empty files array
        // sends "[]".
        JSONArray list = new JSONArray();
        try {
            for (String path : files) {
                File file = new File(path);
                // The buffer is sized from file.length(); if the file turns out shorter, readFully
                // throws EOFException and the catch below ends the upload.
                byte[] bytes = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(bytes);
                in.close();
                list.put(new JSONObject().put("name", file.getName()).put("data", Base64.encodeToString(bytes, Base64.NO_WRAP)));
            }
        } catch (Exception e) {
            // Any exception here ends the upload with only this toast: no dialog, no request, and
            // done is not called.
            Common.displayCustomToast(activity, "ફાઈલ વાંચી શકાઈ નથી", "long");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Not signed in gives "" here, because getStringPref never returns null.
        params.put("user_id", AppPreference.getStringPref(activity, "prefUserId", "userid"));
        params.put(ServiceApi.WEB_SERVICE_KEY.TYPE, type);
        params.put(ServiceApi.WEB_SERVICE_KEY.CATEGORY_ID, categoryId);
        params.put(ServiceApi.WEB_SERVICE_KEY.TEXT, text);
        params.put(ServiceApi.WEB_SERVICE_KEY.FILES, list.toString());
        // Values are joined in sorted key order, each followed by "|"; for keys k1<k2 holding "a"
        // and "b" the input is "a|b|".
        String strValue = "";
        SortedSet<String> keys = new TreeSet<>(params.keySet());
        for (String key : keys) {
            strValue = strValue + params.get(key) + "|";
        }
        params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
        params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, Common.hashKey(strValue));
        Common.ProgressDialogShow(activity, "મહેરબાની કરી રાહ જુવો...");
        JsonObjectRequest request = new JsonObjectRequest("https://api.example/khetivadi/Api/addPost", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Common.ProgressDialogDismiss();
                try {
                    Common.displayCustomToast(activity, response.getString(Constant.JSON_KEY.MSG), "long");
                    // The message toast shows on every answer, but done runs only for code "1"; a
                    // missing member throws and is caught below.
                    if (response.getString(Constant.JSON_KEY.CODE).equals("1")) {
                        done.onResponse(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Common.ProgressDialogDismiss();
                // Unlike Common.callAPI, this toast also appears when there is no network response
                // at all.
                Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "short");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }
        };
        // Gives the request one 30-second attempt and no retry.
        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }
}
