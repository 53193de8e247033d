/*
 * Loads one list of places from the backend and shows it. onCreate reads the mode and city id from
 * the intent, sets the title for that mode and, only when a connection is found, calls
 * callListAPI. Its answer goes to parseJsonList, which builds the rows through the static places.
 * The one mode value decides the title, the endpoint, the parameter sent and what the adapter does
 * with a tap.
 */
package web.khetivadi.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import web.khetivadi.app.adapter.StateSubarbListAdapter;
import web.khetivadi.app.model.CityModel;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

/**
 * The list to choose a state from (extra "mode" = "state") or a village of the city in extra
 * "city_id" (any other mode). StateSubarbListAdapter returns the tapped one as this activity's
 * result.
 */
public class StateSubarbListActivity extends Activity {

    Activity activity;
    RecyclerView rv_state_village;
    /**
     * Both are read from the launching intent in onCreate; cityId is sent only outside state mode.
     */
    String mode = "", cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_subarb_list);
        activity = this;
        mode = getIntent().getStringExtra("mode");
        cityId = getIntent().getStringExtra("city_id");

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf"));
        // The title is chosen by the same test on mode that picks the endpoint in callListAPI.
        toolbar_title.setText(mode.equals("state") ? "રાજ્ય પસંદ કરો" : "ગામ પસંદ કરો");
        findViewById(R.id.iv_toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_state_village = (RecyclerView) findViewById(R.id.rv_state_village);
        rv_state_village.setLayoutManager(new LinearLayoutManager(this));

        // Offline only a toast is shown and the list stays empty; nothing here retries later.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            callListAPI();
        } else {
            Common.displayCustomToast(activity, getString(R.string.please_check_internet), "short");
        }
    }

    /** getState, or getVillage of cityId. */
    private void callListAPI() {
        // The dialog stays up until parseJsonList dismisses it, which is why that is its first
        // step.
        Common.ProgressDialogShow(this, "મહેરબાની કરી રાહ જુવો...");
        Map<String, String> params = new HashMap<String, String>();
        // A state list needs no parameter, while a village list is filtered by city: mode
        // "village" with city_id "12" sends CITY_ID=12 to getVillage.
        if (!mode.equals("state")) {
            params.put(ServiceApi.WEB_SERVICE_KEY.CITY_ID, cityId);
        }
        Common.callAPI(activity, "https://backend.example/khetivadi/Api/" + (mode.equals("state") ? "getState" : "getVillage"),
                params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJsonList(response);
                    }
                });
    }

    private void parseJsonList(JSONObject jsonObject) {
        try {
            // Dismissed before any parsing, so a failure code or a JSON error below still closes
            // it.
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // CODE "0" marks a failure: its MSG is toasted and any list already shown is left as
            // it was.
            if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
                Common.displayCustomToast(activity, jsonObject.getString(Constant.JSON_KEY.MSG), "long");
                return;
            }
            rv_state_village.setAdapter(new StateSubarbListAdapter(this, places(jsonObject), mode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The RESPONSE list of a state, city or village answer ({ID, NAME} items). */
    public static ArrayList<CityModel> places(JSONObject jsonObject) throws JSONException {
        // A missing RESPONSE array throws to the caller, and an empty one gives an empty list.
        // Each item must carry both ID and NAME, or the whole read fails.
        JSONArray array = jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE);
        ArrayList<CityModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CityModel cityModel = new CityModel();
            cityModel.setId(array.getJSONObject(i).getString(Constant.JSON_KEY.ID));
            cityModel.setName(array.getJSONObject(i).getString(Constant.JSON_KEY.NAME));
            list.add(cityModel);
        }
        return list;
    }
}
