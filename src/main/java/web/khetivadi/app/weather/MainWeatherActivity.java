/*
 * Shows the current weather and a five-day forecast for a place, fetched through the YahooWeather
 * library either by GPS position or by a typed or suggested city name. onCreate reads the last
 * searched place from preferences, and init() starts the query: by GPS when that place is empty,
 * by name otherwise. Results arrive asynchronously in gotWeatherInfo, which fills the views,
 * inflates one row per forecast day and writes the place, city, temperature and icon URL back to
 * preferences. City suggestions for the autocomplete box come from a bundled JSON asset parsed by
 * getJsonResponse. The weatherPlace field is shared by the search handlers and gotWeatherInfo, and
 * the progress dialog in Common is shown around each query and dismissed when the result arrives.
 */
package web.khetivadi.app.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.khetivadi.app.R;
import web.khetivadi.app.adapter.CityAdapter;
import web.khetivadi.app.model.CityClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Acts as the listener passed to every weather query and as the click listener for the toolbar
 * back arrow and the search text, so onClick and gotWeatherInfo are the entry points for user and
 * network events.
 */
public class MainWeatherActivity extends Activity implements YahooWeatherInfoListener, View.OnClickListener {

    LinearLayout ll_main_detail_weather, ll_main_layout_detail_weather;
    RelativeLayout rl_main_weather, ll_search;
    EditText et_city_search;
    ImageView iv_main_weather_icon, iv_toolbar_left, iv_toolbar_right;
    Context mContext;
    Activity activity;
    TextView toolbar_title, tv_search, tv_no_data_found, tv_detail_weather_value, tv_detail_weather_city, tv_detail_weather_type, tv_detail_weather_wind, tv_detail_weather_wind_value, tv_detail_weather_pressure, tv_detail_weather_pressure_value;
    private ProgressDialog mProgressDialog;
    List<CityClass> cityClassArrayList = new ArrayList<>();

    /**
     * AutoCompleteTextView for user to enter the city name.
     */
    AutoCompleteTextView autoComplete_main_weather;

    /**
     * The GPSTracker class instance.
     */
    GPSTracker gpsTracker;

    /**
     * The Yahoo Weater class instance.
     */
    private YahooWeather mYahooWeather = YahooWeather.getInstance(5000, true);

    /**
     * Custom font used for the toolbar title and the city input.
     */
    private Typeface tfShruti;

    /**
     * The Constant PERMISSION_REQUEST_CODE.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    ConnectionDetector mConnectionDetector;
    /**
     * Place name of the last name search. An empty value makes init() query by GPS instead. It is
     * set from user input just before each name search and saved to preferences on every
     * successful result.
     */
    String weatherPlace = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        // Both helpers are created before init() because init() checks connectivity and reads the
        // GPS coordinates straight away.
        mConnectionDetector = new ConnectionDetector(mContext);
        gpsTracker = new GPSTracker(mContext);
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loaded before init() because init() applies this font to the toolbar title and the
        // autocomplete box.
        tfShruti = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        setContentView(R.layout.activity_main_weather);

        // Read before init(), whose choice between a GPS query and a name query depends on whether
        // this value is empty.
        weatherPlace = AppPreference.getStringPref(mContext, "prefWeatherPlace", "weatherPlace");
        init();
        // Created after init(); setNoResultLayout() skips it while it is null, before this and
        // after onDestroy.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    private void init() {
        ll_main_layout_detail_weather = (LinearLayout) findViewById(R.id.ll_main_layout_detail_weather);
        ll_search = (RelativeLayout) findViewById(R.id.ll_search);
        et_city_search = (EditText) findViewById(R.id.et_city_search);
        tv_no_data_found = (TextView) findViewById(R.id.tv_no_data_found);

        tv_detail_weather_value = (TextView) findViewById(R.id.tv_detail_weather_value);
        tv_detail_weather_city = (TextView) findViewById(R.id.tv_detail_weather_city);
        tv_detail_weather_type = (TextView) findViewById(R.id.tv_detail_weather_type);
        tv_detail_weather_wind = (TextView) findViewById(R.id.tv_detail_weather_wind);
        tv_detail_weather_wind_value = (TextView) findViewById(R.id.tv_detail_weather_wind_value);
        tv_detail_weather_pressure = (TextView) findViewById(R.id.tv_detail_weather_pressure);
        tv_detail_weather_pressure_value = (TextView) findViewById(R.id.tv_detail_weather_pressure_value);
        tv_search = (TextView) findViewById(R.id.tv_search);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.atmosphere));
        toolbar_title.setTypeface(tfShruti);
        ll_main_detail_weather = (LinearLayout) findViewById(R.id.ll_main_detail_weather);
        rl_main_weather = (RelativeLayout) findViewById(R.id.rl_main_weather);
        iv_main_weather_icon = (ImageView) findViewById(R.id.iv_main_weather_icon);
        iv_toolbar_left = (ImageView) findViewById(R.id.iv_toolbar_left);
        iv_toolbar_right = (ImageView) findViewById(R.id.iv_toolbar_right);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_right.setImageResource(R.mipmap.ic_weather);
        iv_toolbar_right.setVisibility(View.INVISIBLE);
        iv_toolbar_left.setImageResource(R.mipmap.ic_back_arrow);
        autoComplete_main_weather = (AutoCompleteTextView) findViewById(R.id.autoComplete_main_weather);
        // A threshold of 1 shows city suggestions as soon as one character is typed.
        autoComplete_main_weather.setThreshold(1);
        autoComplete_main_weather.setTypeface(tfShruti);

        // When offline, no query is started and no dialog is shown, but the city list and click
        // listeners below are still set up, so the screen stays usable for a later search.
        if (mConnectionDetector.isConnectingToInternet()) {
            Common.ProgressDialogShow(mContext, "મહેરબાની કરી રાહ જુવો...");
            if (weatherPlace.equals("")) {
                // A coordinate of exactly 0.0 counts as no fix. For example, latitude 0.0 with
                // longitude 72.5 shows the toast and dismisses the dialog instead of querying.
                if (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                    searchByGPS();
                } else {
                    Common.displayCustomToast(activity, getString(R.string.can_not_find_current_latlong), "long");
                    Common.ProgressDialogDismiss();
                }
            } else {
                searchByPlaceName(weatherPlace);
            }
        } else {
            Common.displayCustomToast(activity, getString(R.string.please_check_internet), "long");
        }
        // Runs regardless of the connection branch above, so suggestions work offline because they
        // come only from the local asset.
        getJsonResponse();
        setClickListener();
        iv_toolbar_left.setOnClickListener(this);
    }

    private void setClickListener() {
        tv_search.setOnClickListener(this);
        autoComplete_main_weather.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is read back from the box's text and trimmed. An empty
                // result shows a toast and starts no query.
                String _location = autoComplete_main_weather.getText().toString().trim();
                if (TextUtils.isEmpty(_location)) {
                    Common.displayCustomToast(activity, "લોકેશન  એન્ટર કરેલું નથી.", "short");
                } else {
                    // The keyboard is hidden using et_city_search's window token, which belongs to
                    // the same window as the autocomplete box.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_city_search.getWindowToken(), 0);
                    weatherPlace = _location;
                    searchByPlaceName(_location);
                    Common.ProgressDialogShow(mContext, "મહેરબાની કરી રાહ જુવો...");
                }
            }
        });
    }

    /**
     * This method is the entrance to query Yahoo Weather.
     */
    private void searchByGPS() {
        // Each search method sets all three options every time because both share one YahooWeather
        // instance, and gotWeatherInfo reads the search mode back to decide whether to fill the
        // city field.
        mYahooWeather.setNeedDownloadIcons(true);
        mYahooWeather.setUnit(YahooWeather.UNIT.CELSIUS);
        mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.GPS);
        mYahooWeather.queryYahooWeatherByGPS(getApplicationContext(), this);
    }

    /**
     * This method is the entrance to query Yahoo Weather.
     *
     * @param location the place where to search.
     */
    private void searchByPlaceName(String location) {
        mYahooWeather.setNeedDownloadIcons(true);
        mYahooWeather.setUnit(YahooWeather.UNIT.CELSIUS);
        mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);
        mYahooWeather.queryYahooWeatherByPlaceName(getApplicationContext(), location, this);
    }

    /**
     * Called when the weather query finishes. Shows the current weather and a
     * five-day forecast, and stores the place, city, temperature and icon in the preferences.
     *
     * @param weatherInfo the weather information, or null if the query failed
     */
    @Override
    public void gotWeatherInfo(final WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {
        // Dismissed first so that the dialog closes on both success and failure.
        Common.ProgressDialogDismiss();
        if (weatherInfo != null) {
            ll_search.setVisibility(View.GONE);
            autoComplete_main_weather.setVisibility(View.VISIBLE);
            ll_main_layout_detail_weather.setVisibility(View.VISIBLE);
            et_city_search.setVisibility(View.VISIBLE);
            tv_no_data_found.setVisibility(View.GONE);
            ll_main_detail_weather.setVisibility(View.VISIBLE);
            // Only GPS results put a place name, built from the returned address, into the city
            // field. Name searches leave the user's text as typed.
            if (mYahooWeather.getSearchMode() == YahooWeather.SEARCH_MODE.GPS) {
                if (weatherInfo.getAddress() != null) {
                    et_city_search.setText(YahooWeather.addressToPlaceName(weatherInfo.getAddress()));
                }
            }
            // Old forecast rows are removed before five new ones are added. Without this, rows
            // from earlier searches would pile up below the new ones.
            ll_main_detail_weather.removeAllViews();
            tv_detail_weather_city.setText(weatherInfo.getLocationCity());
            AppPreference.setStringPref(mContext, "prefWeatherPlaceCity", "weatherPlaceCity", weatherInfo.getLocationCity());
            // This saves the field's current value. After a GPS-only lookup it is still the empty
            // value read at startup, so the next launch queries by GPS again.
            AppPreference.setStringPref(mContext, "prefWeatherPlace", "weatherPlace", weatherPlace);
            // Concatenating with an empty string turns the numeric temperature into the string the
            // preference stores.
            AppPreference.setStringPref(mContext, "prefWeatherPlaceTemp", "weatherPlaceTemp", weatherInfo.getCurrentTemp() + "");
            AppPreference.setStringPref(mContext, "prefWeatherPlaceTempIcon", "weatherPlaceIcon", weatherInfo.getCurrentConditionIconURL());
            tv_detail_weather_type.setText(weatherInfo.getCurrentText());
            tv_detail_weather_value.setText(weatherInfo.getCurrentTemp() + getResources().getString(R.string.celsius_unicode));
            tv_detail_weather_pressure_value.setText(weatherInfo.getAtmospherePressure() + " in");
            tv_detail_weather_wind_value.setText(weatherInfo.getWindSpeed() + " mph");
            // Replaces the current thread's StrictMode policy with one that permits everything, so
            // no StrictMode check fires for the work that follows on this thread.
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Log.i("weatherurl","weatherurl: "+weatherInfo.getCurrentConditionIconURL());
            // An empty icon URL skips the load and leaves whatever image the view already holds.
            if (!weatherInfo.getCurrentConditionIconURL().equals("")) {
                // Try the cached icon first, then fall back to loading it from the network
                Picasso.with(mContext).load(weatherInfo.getCurrentConditionIconURL()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv_main_weather_icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Second attempt without the offline policy, so Picasso may fetch the
                        // image from the network. The launcher icon is still shown while loading
                        // and on failure.
                        Picasso.with(mContext).load(weatherInfo.getCurrentConditionIconURL()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv_main_weather_icon);
                    }
                });
            }
            // Reads forecast indices 0 to 4, so the library's forecast list must hold at least
            // five entries for this loop to finish.
            for (int i = 0; i < 5; i++) {
                // Inflated without a parent, so the row takes its layout parameters from
                // ll_main_detail_weather when it is added at the end of the loop.
                final LinearLayout forecastInfoLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.forecast_info, null);
                TextView tv_detail_weather_day1 = (TextView) forecastInfoLayout.findViewById(R.id.tv_detail_weather_day1);
                TextView tv_detail_weather_day_type1 = (TextView) forecastInfoLayout.findViewById(R.id.tv_detail_weather_day_type1);
                TextView tv_detail_weather_higher_value1 = (TextView) forecastInfoLayout.findViewById(R.id.tv_detail_weather_higher_value1);
                TextView tv_detail_weather_lower_value1 = (TextView) forecastInfoLayout.findViewById(R.id.tv_detail_weather_lower_value1);
                final WeatherInfo.ForecastInfo forecastInfo = weatherInfo.getForecastInfoList().get(i);
                tv_detail_weather_day1.setText(forecastInfo.getForecastDay());
                tv_detail_weather_day_type1.setText(forecastInfo.getForecastText());
                tv_detail_weather_higher_value1.setText(forecastInfo.getForecastTempHigh() + getResources().getString(R.string.celsius_unicode));
                tv_detail_weather_lower_value1.setText(forecastInfo.getForecastTempLow() + getResources().getString(R.string.celsius_unicode));
                final ImageView iv_detail_weather_icon1 = (ImageView) forecastInfoLayout.findViewById(R.id.iv_detail_weather_icon1);
                // The forecast image is loaded only when getForecastConditionIcon() is non-null.
                // It then follows the same two-step pattern as the current icon: cache-only first,
                // then the network on error.
                if (forecastInfo.getForecastConditionIcon() != null) {
                    Picasso.with(mContext).load(forecastInfo.getForecastConditionIconURL()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv_detail_weather_icon1, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(mContext).load(forecastInfo.getForecastConditionIconURL()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv_detail_weather_icon1);
                        }
                    });
                }
                ll_main_detail_weather.addView(forecastInfoLayout);
            }
        } else {
            // Reached when the query returns no data. The name of the error enum constant is shown
            // under the fixed message.
            setNoResultLayout(errorType.name());
        }
    }

    private void setNoResultLayout(String errorMsg) {
        // Clears and hides the weather panels and the city field so that only the no-result text
        // remains visible.
        ll_main_detail_weather.removeAllViews();
        ll_main_detail_weather.setVisibility(View.INVISIBLE);
        ll_main_layout_detail_weather.setVisibility(View.INVISIBLE);
        et_city_search.setVisibility(View.GONE);
        // could not find any info from the search request, so show the error text
        tv_no_data_found.setVisibility(View.VISIBLE);
        tv_no_data_found.setText("Sorry, no result returned\n" + errorMsg);
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the shared dialog and clearing mProgressDialog keeps setNoResultLayout from
        // touching a dialog after this activity is gone.
        Common.ProgressDialogDismiss();
        mProgressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the back arrow and the search text register this listener.
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                onBackPressed();
                break;

            // The views are hidden before the input is checked, so with empty input the screen
            // stays cleared until a later result restores the panels in gotWeatherInfo.
            case R.id.tv_search:
                ll_search.setVisibility(View.GONE);
                autoComplete_main_weather.setVisibility(View.GONE);
                ll_main_layout_detail_weather.setVisibility(View.GONE);
                et_city_search.setVisibility(View.GONE);
                ll_main_detail_weather.removeAllViews();
                // Unlike the suggestion path, this text is not trimmed. TextUtils.isEmpty only
                // rejects length zero, so input made only of spaces is still sent as a place name.
                String _location = et_city_search.getText().toString();
                if (TextUtils.isEmpty(_location)) {
                    Toast.makeText(getApplicationContext(), "location is not inputted", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_city_search.getWindowToken(), 0);
                    weatherPlace = _location;
                    searchByPlaceName(_location);
                    Common.ProgressDialogShow(mContext, "મહેરબાની કરી રાહ જુવો...");
                }
                break;
        }
    }

    /**
     * Builds and queues a Volley JSON request to the Yahoo YQL endpoint with a custom User-agent
     * header. A successful response goes to parseJsonDetail, and both success and failure dismiss
     * the progress dialog.
     */
    private void callYahooPlacesAPI() {
        Common.ProgressDialogShow(activity, "મહેરબાની કરી રાહ જુવો...");
        Map<String, String> params = new HashMap<>();
        String strValue = "";

        // To get all keys from dictionary
        final SortedSet<String> keys = new TreeSet<String>(params.keySet());
        // Joins the map's values in sorted key order, each followed by a pipe. For example,
        // entries a=1 and b=2 give "1|2|". With the empty map built above, the loop does not run.
        for (String key : keys) {
            // value of the key
            String value = params.get(key);
            strValue += value + "|";
        }

        // The params map is also sent as the request's JSON body.
        JsonObjectRequest request = new JsonObjectRequest("http://query.yahooapis.com/v1/public/yql?q=select%20placeTypeName,%20name%20from%20geo.places.children%20where%20parent_woeid%20in%20(select%20woeid%20from%20geo.places%20where%20text=%22%20limit%201)&format=json", new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    parseJsonDetail(response);

                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP response arrived, such as on a timeout, so
                // the status code is logged only when it exists.
                if (error.networkResponse != null) {
                    Log.d("testerror", error.networkResponse.statusCode + " " + error.networkResponse.data);
                }
                Common.ProgressDialogDismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent","Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
                return headers;
            }

        };
        // The timeout is applied before the request is added, because Volley reads the retry
        // policy once the request runs from the application-wide queue.
        Common.setVolleyConnectionTimeout(request);
        ApplicationClass.getInstance().getRequestQueue().add(request);
    }

    /**
     * Closes the progress dialog and logs the whole response object.
     */
    private void parseJsonDetail(JSONObject jsonObject) {
        try {
            Common.ProgressDialogDismiss();
            Log.i("get response", "get response" + jsonObject);
        } catch (Exception e) {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /**
     * Parses the bundled asset and fills cityClassArrayList from its "India" array. The list is
     * replaced rather than appended to, so calling this again does not duplicate cities.
     */
    private void getJsonResponse() {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            Log.i("response", "response : " + jsonObject.toString());
            cityClassArrayList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("India");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned into a string, trimmed, and kept only if non-blank.
                // For example, "  Surat " becomes "Surat", while "   " is skipped. Every kept city
                // starts unselected with "0".
                String cityName = jsonArray.get(i).toString();

                CityClass cityClass = new CityClass();
                if (!cityName.trim().equals("")) {
                    cityClass.setCityName(cityName.trim());
                    cityClass.setIsSelected("0");
                    cityClassArrayList.add(cityClass);
                }
            }
            // The adapter is attached only when at least one city was parsed. A missing or empty
            // array leaves the box without suggestions, and a JSONException is only logged.
            if (cityClassArrayList.size() > 0) {
                CityAdapter adapter = new CityAdapter(MainWeatherActivity.this, R.layout.activity_main_weather, R.id.tv_city_name, cityClassArrayList);
                autoComplete_main_weather.setAdapter(adapter);
                Log.i("cityList", "cityList : " + cityClassArrayList.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the city list asset as one UTF-8 string. It returns null if the asset cannot be opened
     * or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = this.getAssets().open("country_city_list.json");

            // The buffer is sized from available() and filled by a single read call, so the string
            // holds exactly the bytes that call returned.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the reverse of the slide animation used in onCreate, so the screen slides back out
        // the way it came in.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }
}
