/*
 * Fetches a list of cities and their markets from the market-list service and shows it as
 * expandable city groups in a RecyclerView, or a no-data text when the list is empty. onCreateView
 * stores the contexts and calls init, which sets up fonts and the list and then starts the
 * request. Volley hands the reply to parseJsonGetMarketList, which builds CityMarketListClass
 * models and Header groups and installs a new ExpandableListAdapter. The progress dialog shown
 * before the request is dismissed on the success, parse-failure and error paths.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import web.khetivadi.app.MarketPrice.ExpandableListAdapter;
import web.khetivadi.app.MarketPrice.Header;
import web.khetivadi.app.MarketPrice.Model.CityMarketListClass;
import web.khetivadi.app.MarketPrice.Model.CommodityDataClass;
import web.khetivadi.app.MarketPrice.Model.MarketListClass;
import web.khetivadi.app.R;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi;

public class MarketPriceFragment extends Fragment {


    /**
     * Replaced by a new adapter on each successful parse that returns at least one city.
     */
    public ExpandableListAdapter expandableListAdapter;

    /**
     * Rebuilt on each parse, with one entry per element of the response array, in response order.
     */
    ArrayList<CityMarketListClass> cityMarketListClasses = new ArrayList<>();
    /**
     * Reassigned for every city during parsing, so each city keeps its own list object and this
     * field ends up holding the last city's markets.
     */
    ArrayList<MarketListClass> marketListClasses = new ArrayList<>();
    ArrayList<CommodityDataClass> commodityDataClasses = new ArrayList<>();


    ArrayList<ExpandableGroup> expandableGroupArrayList = new ArrayList<>();


    Activity activity;
    /**
     * This is the application context, used for fonts, the layout manager and the adapter. The
     * activity field is kept separately for showing toasts.
     */
    Context context;
    RecyclerView rvMarketList;
    Typeface tfShrutiBold, tfShrutiNormal;
    private TextView tv_no_data_found;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_rate, container, false);
        context = getActivity().getApplicationContext();
        activity = getActivity();
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        try {
            // Fonts load before the views are set up, because the no-data text is styled with the
            // normal weight straight away.
            tfShrutiNormal = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
            tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");
            Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome.ttf");
            rvMarketList = (RecyclerView) rootView.findViewById(R.id.rv_market_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvMarketList.getContext(), layoutManager.getOrientation());
            rvMarketList.addItemDecoration(dividerItemDecoration);
            rvMarketList.setLayoutManager(layoutManager);
            tv_no_data_found = (TextView) rootView.findViewById(R.id.tv_no_data_found);
            tv_no_data_found.setTypeface(tfShrutiNormal);
            // The request is asynchronous, so the animator setup below still runs before any reply
            // is parsed.
            callGetMarkateRateAPI();
            RecyclerView.ItemAnimator animator = rvMarketList.getItemAnimator();
            // With change animations off, items that change in place redraw directly instead of
            // cross-fading between old and new views.
            if (animator instanceof DefaultItemAnimator) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void callGetMarkateRateAPI() {

        try {
            /*
          Show ProgressDialog
         */
            Common.ProgressDialogShow(getActivity(),
                    "\u0aae\u0ab9\u0ac7\u0ab0\u0aac\u0abe\u0aa8\u0ac0 \u0a95\u0ab0\u0ac0 \u0ab0\u0abe\u0ab9 \u0a9c\u0ac1\u0ab5\u0acb...");

            /*
          Data For Post Calling
         */
            Map<String, String> params = new HashMap<>();
            // Only the values of the parameters present at this point are signed. They are taken
            // in key order, since TreeSet sorts the keys, and each is followed by "|", so with
            // this single entry the string passed to hashKey is "4|".
            params.put(ServiceApi.WEB_SERVICE_KEY.IS_OLD_APP, "4");


            String strValue = "";

            SortedSet<String> keys = new TreeSet<>(params.keySet());
            for (String key : keys) {
                String value = params.get(key);
                strValue += value + "|";
            }
            strValue = Common.hashKey(strValue);

            // The API key and the token are added after hashing, so neither one is part of the
            // hashed string.
            params.put(ServiceApi.WEB_SERVICE_KEY.API_KEY, Constant.API_KEY);
            params.put(ServiceApi.WEB_SERVICE_KEY.API_TOKEN, strValue);

            /*
          Use JSON Object Request Of Volley Library
         */
            JsonObjectRequest request = new JsonObjectRequest(
                    "https://api.example/khetivadi/Api/getMarketList",
                    new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        // Any exception thrown while parsing the reply still closes the progress
                        // dialog in this catch.
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                parseJsonGetMarketList(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Common.ProgressDialogDismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Only failures that carry an HTTP response log the status and show the toast;
                    // all other failures just close the dialog.
                    if (error.networkResponse != null) {
                        Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                        Common.displayCustomToast(activity, "કનેકશન ટાઈમ આઉટ.", "long");
                    }
                    Common.ProgressDialogDismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                    return headers;
                }
            };

            /* Set Connection Time Out */
            Common.setVolleyConnectionTimeout(request);
        /*
          Add Json to Request Queue
         */
            ApplicationClass.getInstance().getRequestQueue().add(request);


        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    private void parseJsonGetMarketList(JSONObject jsonObject) {
        try {
            // The dialog is dismissed first, so it closes even when the reply carries an error
            // code or fails to parse.
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
            // This checks whether the key name occurs anywhere in the serialized reply, not only
            // as a top-level key. Message, code and state are then read with getString, which
            // throws into the catch if any of them is missing at the top level.
            if (jsonObject.toString().contains(Constant.JSON_KEY.MSG)) {
                String message = jsonObject.getString(Constant.JSON_KEY.MSG);
                String status = jsonObject.getString(Constant.JSON_KEY.CODE);
                String State = jsonObject.getString(Constant.JSON_KEY.STATE);

                // Code "0" shows the server's message as a toast and leaves the list as it was.
                // Any other code goes on to parse the response array.
                if (status.equals("0")) {
                    Common.displayCustomToast(activity, message, "long");
                } else {

                    if (jsonObject.toString().contains(Constant.JSON_KEY.RESPONSE)) {

                        JSONArray responseArray = jsonObject.getJSONArray(Constant.JSON_KEY.RESPONSE);
                        cityMarketListClasses = new ArrayList<>();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject response = responseArray.getJSONObject(i);
                            String cityName = response.getString(Constant.JSON_KEY.CITY_NAME);

                            marketListClasses = new ArrayList<>();

                            // A city's market array is read only if its string form passes
                            // Common.isJSONArrayValid. Otherwise the city is still added, with an
                            // empty market list.
                            if (Common.isJSONArrayValid(response.getString(Constant.JSON_KEY.CITY_MARKET))) {

                                JSONArray marketListArray = response.getJSONArray(Constant.JSON_KEY.CITY_MARKET);

                                for (int j = 0; j < marketListArray.length(); j++) {

                                    JSONObject responseMarkerList = marketListArray.getJSONObject(j);

                                    String marketName = responseMarkerList.getString(Constant.JSON_KEY.MARKET_NAME);
                                    String marketId = responseMarkerList.getString(Constant.JSON_KEY.MARKET_ID);
                                    MarketListClass marketListClass = new MarketListClass(marketId, marketName);

                                    marketListClasses.add(marketListClass);
                                }
                            }

                            // Every city is given the same top-level state value read above.
                            CityMarketListClass cityMarketListClass = new CityMarketListClass(State, cityName, marketListClasses);
                            cityMarketListClasses.add(cityMarketListClass);
                        }

                        expandableGroupArrayList = new ArrayList<>();
                        ArrayList<Header> headers = new ArrayList<>();

                        // Builds one Header per city in the same order, titled with the city name
                        // and holding that city's markets as its children.
                        for (int t = 0; t < cityMarketListClasses.size(); t++) {
                            Header header = new Header(cityMarketListClasses.get(t).getCity_name(), cityMarketListClasses.get(t).getMarketListClasses());
                            headers.add(header);

                        }
                        // With an empty array no new adapter is set, so any earlier adapter stays
                        // attached, while the check below hides the list.
                        if (responseArray.length() > 0) {
                            rvMarketList.setVisibility(View.VISIBLE);
                            expandableListAdapter = new ExpandableListAdapter(headers, cityMarketListClasses, context);
                            rvMarketList.setAdapter(expandableListAdapter);
                            rvMarketList.smoothScrollBy(0, 1);
                            rvMarketList.smoothScrollBy(0, -1);
                            expandableListAdapter.notifyDataSetChanged();
                        }

                        // cityMarketListClasses has one entry per response element, so this agrees
                        // with the length check above. For example, 0 cities shows the no-data
                        // text and hides the list, and 3 cities does the reverse.
                        if (cityMarketListClasses.size() > 0) {
                            tv_no_data_found.setVisibility(View.GONE);
                            rvMarketList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data_found.setVisibility(View.VISIBLE);
                            rvMarketList.setVisibility(View.GONE);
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
