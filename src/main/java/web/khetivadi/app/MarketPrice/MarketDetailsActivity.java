/*
 * Screen that shows the commodity prices for one market. onCreate reads the market name and id
 * from the launching intent and starts a Volley request for that market's commodity list. It then
 * binds the views and the back button. The response comes back later on the main thread and goes
 * to parseJsonGetCommodityList. That method builds CommodityDataClass rows, sets the date label
 * and shows either the price list or a no-data message. A progress dialog is shown before the
 * request and dismissed on success, on error or when parsing throws.
 */
package web.khetivadi.app.MarketPrice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import web.khetivadi.app.MarketPrice.Model.CommodityDataClass;
import web.khetivadi.app.R;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

public class MarketDetailsActivity extends Activity implements View.OnClickListener {
    public Context context;
    public Activity activity;
    Typeface tfShrutiNormal, tfShrutiBold;
    TextView toolbar_title, tv_min_price, tv_max_price, tv_kg, tv_modal_price, tv_commodity_name, tv_date, tv_date_title, tv_market_title, tv_market_name, tv_no_data_found;
    RecyclerView rv_priceList;
    ImageView iv_toolbar_left;
    ArrayList<CommodityDataClass> commodityDataClassArrayList = new ArrayList<>();
    MarketDetailsAdapter marketDetailsAdapter;
    /**
     * These empty defaults stay in place when the activity is launched with no extras at all.
     */
    String marketName = "", mDate = "", marketId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // animation for activity
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        setContentView(R.layout.activity_market_details);
        context = this;
        activity = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A Bundle that lacks one of these keys returns null, so the name or id can become
            // null even when other extras are present.
            marketName = extras.getString("marketName");
            marketId = extras.getString("marketId");
        }
        // The request only queues work here, and Volley delivers the response later on the main
        // thread. By then init() has already bound the views that the parser writes to.
        callGetCommodityDetailAPI(marketId);
        init();
        setOnClickListner();

    }

    private void init() {
        tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.bazar_bhav_in_Details));
        toolbar_title.setTypeface(tfShrutiNormal);
        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        tv_kg = (TextView) findViewById(R.id.tv_kg);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_min_price = (TextView) findViewById(R.id.tv_min_price);
        tv_max_price = (TextView) findViewById(R.id.tv_max_price);
        tv_modal_price = (TextView) findViewById(R.id.tv_modal_price);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date_title = (TextView) findViewById(R.id.tv_date_title);
        tv_market_title = (TextView) findViewById(R.id.tv_market_title);
        tv_market_name = (TextView) findViewById(R.id.tv_market_name);
        tv_no_data_found = (TextView) findViewById(R.id.tv_no_data_found);
        tv_no_data_found.setTypeface(tfShrutiNormal);
        tv_market_name.setTypeface(tfShrutiBold);
        tv_market_title.setTypeface(tfShrutiBold);
        tv_date_title.setTypeface(tfShrutiBold);
        tv_date.setTypeface(tfShrutiBold);
        tv_commodity_name.setTypeface(tfShrutiBold);
        tv_min_price.setTypeface(tfShrutiBold);
        tv_max_price.setTypeface(tfShrutiBold);
        tv_modal_price.setTypeface(tfShrutiBold);
        tv_kg.setTypeface(tfShrutiBold);
        // This label uses the market name taken from the intent, not the name returned by the
        // server.
        tv_market_name.setText(getString(R.string.market) + ": " + marketName);

        rv_priceList = (RecyclerView) findViewById(R.id.rv_priceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        tv_no_data_found = (TextView) findViewById(R.id.tv_no_data_found);
        tv_no_data_found.setTypeface(tfShrutiNormal);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_priceList.getContext(), layoutManager.getOrientation());
        rv_priceList.addItemDecoration(dividerItemDecoration);
        rv_priceList.setLayoutManager(layoutManager);

        // With change animations off, notifyDataSetChanged rebinds rows in place instead of
        // cross-fading them.
        RecyclerView.ItemAnimator animator = rv_priceList.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    private void setOnClickListner() {
        iv_toolbar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The pending transition is overridden here as well, so leaving through the toolbar arrow
        // (finish) also slides the screen out to the right.
        super.onPause();
        // animation for activity stop
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // animation for activity stop when use mobile back button
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    /**
     * The request signs its parameters. It sorts the keys, joins their values in that order with a
     * trailing "|" after each, and hashes the result with Common.hashKey. For example, values "12"
     * and "4" in sorted-key order give "12|4|" before hashing. The API key and the token are added
     * only after hashing, so neither is part of the signed string.
     */
    private void callGetCommodityDetailAPI(String marketId) {
        try {
            Common.ProgressDialogShow(context, "મહેરબાની કરી રાહ જુવો...");
            Map<String, String> params = new HashMap<String, String>();
            params.put(ServiceApi.WEB_SERVICE_KEY.MARKET_ID, marketId);
            params.put(ServiceApi.WEB_SERVICE_KEY.IS_OLD_APP, "4");

            String strValue = "";
            // TreeSet orders the keys alphabetically, so the signed string does not depend on
            // HashMap iteration order.
            SortedSet<String> keys = new TreeSet<String>(params.keySet());
            for (String key : keys) {
                String value = params.get(key);
                strValue = strValue + value + "|";
            }
            strValue = Common.hashKey(strValue);
            params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
            params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);
            // The params map, which now includes the key and the token, becomes the JSON body of a
            // POST, because the body is not null.
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://market-api.example/Api/getCommodityList", new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                parseJsonGetCommodityList(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.ProgressDialogDismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A toast appears only when the server sent a response. Failures with no
                    // response, such as a plain timeout, just close the dialog.
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        NetworkResponse response = error.networkResponse;
                        Log.d("testerror", statusCode + " " + response.data);
                        Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "long");
                    }
                    Common.ProgressDialogDismiss();
                }
            }) {
                // This override sends only this User-agent header on the request.
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                    return headers;
                }
            };
            // The timeout and retry policy come from Common and must be set before the request is
            // queued.
            Common.setVolleyConnectionTimeout(jsonObjectRequest);
            ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * The dialog is dismissed first, so it closes even when a later step throws into the catch
     * block.
     */
    private void parseJsonGetCommodityList(JSONObject jsonObject) {
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // This test looks for the key text anywhere in the serialized JSON, including inside
            // values. If the field is absent, getString throws and the catch block handles it.
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                // Code "0" means failure, and only the server's message is shown. Any other code
                // goes on to read the response array.
                if (jsonObject.getString(Constant.JSON_KEY.CODE).equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {
                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                        JSONArray responseArray = jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE);

                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject responseCommodityMain = responseArray.getJSONObject(i);
                            responseCommodityMain.getString(Constant.JSON_KEY.MARKET_NAME);

                            // The details field is read as a string and checked first. Entries
                            // whose details are not a valid array are skipped.
                            if (Common.isJSONArrayValid(responseCommodityMain.getString(Constant.JSON_KEY.COMMODITY_DETAILS))) {
                                JSONArray commodityDetailsArray = responseCommodityMain.getJSONArray(Constant.JSON_KEY.COMMODITY_DETAILS);
                                // The list is recreated for each market entry that has valid
                                // details. When the response has several such entries, the screen
                                // shows the commodities of the last one.
                                commodityDataClassArrayList = new ArrayList<>();
                                for (int k = 0; k < commodityDetailsArray.length(); k++) {
                                    JSONObject responseCommodityDetailsList = commodityDetailsArray.getJSONObject(k);
                                    String commodityName = responseCommodityDetailsList.getString(Constant.JSON_KEY.COMMODITY);
                                    String minPrice = responseCommodityDetailsList.getString(Constant.JSON_KEY.MIN_PRICE);
                                    String maxPrice = responseCommodityDetailsList.getString(Constant.JSON_KEY.MAX_PRICE);
                                    String modelPrice = responseCommodityDetailsList.getString(Constant.JSON_KEY.MODAL_PRICE);
                                    String variety = responseCommodityDetailsList.getString(Constant.JSON_KEY.VARIETY);
                                    String arrivalDate = responseCommodityDetailsList.getString(Constant.JSON_KEY.ARRIVAL_DATE);
                                    CommodityDataClass commodityDataClass = new CommodityDataClass(commodityName, minPrice, maxPrice, modelPrice, variety, arrivalDate);
                                    commodityDataClassArrayList.add(commodityDataClass);
                                }
                                // The date shown comes from the first commodity. An empty details
                                // array makes get(0) throw, and the catch block then skips the
                                // rest of the list setup.
                                tv_date.setText(getString(R.string.date) + ": " + commodityDataClassArrayList.get(0).getArrivalDate());
                            }
                        }
                        // An empty list, or no entry with valid details, shows the no-data text in
                        // place of the RecyclerView.
                        if (commodityDataClassArrayList.size() > 0) {
                            marketDetailsAdapter = new MarketDetailsAdapter(context, commodityDataClassArrayList);
                            rv_priceList.setAdapter(marketDetailsAdapter);
                            rv_priceList.smoothScrollBy(0, 1);
                            rv_priceList.smoothScrollBy(0, -1);
                            marketDetailsAdapter.notifyDataSetChanged();
                            tv_no_data_found.setVisibility(View.GONE);
                            rv_priceList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                            rv_priceList.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }
}
