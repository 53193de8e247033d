/*
 * Checks the Market Price tab and the market details screen under Robolectric, against a local
 * backend server whose address each test publishes in the khetivadi.server system property.
 * marketTab opens the tab from the navigation drawer and waits until the market list or its
 * no-data text shows. rows lays a list out at a fixed size and turns each row into its texts.
 * tapRow taps a row, and details builds the screen that the tap started. Every wait goes through
 * await, which sleeps and idles the main looper in turn.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import web.khetivadi.app.MarketPrice.MarketDetailsActivity;
import web.khetivadi.app.MarketPrice.Model.CityMarketListClass;
import web.khetivadi.app.MarketPrice.Model.MarketListClass;
import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.Constant;
import web.khetivadi.app.util.ServiceApi.WEB_SERVICE_KEY;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Market Price tab of the main screen and the market's prices, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketPriceFragmentTest {

    /**
     * The server's base URL from BackendServer.start. The app gets it through the system property,
     * and the raw login request in the last test uses it directly.
     */
    private String base;

    @Before
    public void start() throws Exception {
        // Set before any screen is built, so the screens' requests go to this server.
        base = BackendServer.start();
        System.setProperty("khetivadi.server", base);
    }

    @After
    public void stop() {
        BackendServer.stop();
        // Cleared so the address does not carry over to later tests in the same JVM.
        System.clearProperty("khetivadi.server");
    }

    /** Lets Volley's answer reach the main looper until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of 10 ms, roughly 3 s plus idling. The condition is checked before
        // each round, so a condition already true costs no sleep.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here as an assertion.
        assertTrue(done.call());
    }

    /** The main screen on the Market Price tab, once the market list has arrived. */
    private NavigationActivity marketTab() throws Exception {
        final NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_market_price, 0);
        // findViewById returns null until the tab's fragment is attached. Either filled rows or a
        // visible no-data text ends the wait, so the last test can wait for an empty market list.
        await(() -> activity.findViewById(R.id.rv_market_list) != null
                && (rows(activity.findViewById(R.id.rv_market_list)).size() > 0
                || activity.findViewById(R.id.tv_no_data_found).getVisibility() == View.VISIBLE));
        return activity;
    }

    /** The texts of the rows a list shows, each row's texts joined by spaces. */
    private static List<String> rows(View list) {
        // Measuring and laying out at 480 × 4000 px with EXACTLY makes the RecyclerView create
        // child views without a window. The 4000 px height holds every row of these lists, and the
        // pass also applies pending adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) list).getChildAt(i);
            if (((RecyclerView) list).getChildAdapterPosition(row) == RecyclerView.NO_POSITION) {
                continue; // a closed group's row, still sliding out
            }
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    // The separator depends on the child index, not on whether text was already
                    // added. A row whose first child is not a TextView therefore starts with a
                    // space.
                    text.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static void tapRow(View list, int position) {
        // The layout pass is what creates the holder for that position. Without it,
        // findViewHolderForAdapterPosition can return null.
        rows(list);
        ViewGroup row = (ViewGroup) ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        (row.getChildAt(0).hasOnClickListeners() ? row.getChildAt(0) : row).performClick();
    }

    /** The details screen the tapped market row starts, once its prices have arrived. */
    private static MarketDetailsActivity details(View list, int position) throws Exception {
        tapRow(list, position);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the tap started the details screen before that screen is built from the same
        // intent.
        assertEquals(MarketDetailsActivity.class.getName(), started.getComponent().getClassName());
        final MarketDetailsActivity activity = Robolectric.buildActivity(MarketDetailsActivity.class, started).setup().get();
        // The details screen fetches its own prices, so the wait lasts until the price list has
        // rows.
        await(() -> rows(activity.findViewById(R.id.rv_priceList)).size() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void citiesOpenAndCloseToShowTheirMarkets() throws Exception {
        View list = marketTab().findViewById(R.id.rv_market_list);
        // At first only the three cities show, all closed.
        assertEquals(Arrays.asList("રાજકોટ", "અમદાવાદ", "જૂનાગઢ"), rows(list));
        // Opening city 2 inserts its two markets right after it, at positions 3 and 4.
        tapRow(list, 2);
        assertEquals(Arrays.asList("રાજકોટ", "અમદાવાદ", "જૂનાગઢ", "જૂનાગઢ માર્કેટ યાર્ડ", "કેશોદ માર્કેટ યાર્ડ"), rows(list));
        // Opening city 0 puts its two markets at 1 and 2, which moves the other cities to 3 and 4
        // and the open city's markets to 5 and 6.
        tapRow(list, 0);
        assertEquals(Arrays.asList("રાજકોટ", "રાજકોટ માર્કેટ યાર્ડ", "ગોંડલ માર્કેટ યાર્ડ", "અમદાવાદ", "જૂનાગઢ",
                "જૂનાગઢ માર્કેટ યાર્ડ", "કેશોદ માર્કેટ યાર્ડ"), rows(list));
        // Position 4 is now the city opened first. Tapping it again closes it, and its two markets
        // go.
        tapRow(list, 4);
        assertEquals(Arrays.asList("રાજકોટ", "રાજકોટ માર્કેટ યાર્ડ", "ગોંડલ માર્કેટ યાર્ડ", "અમદાવાદ", "જૂનાગઢ"), rows(list));
    }

    @Test
    public void aMarketOpensTheServersPricesForThatMarket() throws Exception {
        View list = marketTab().findViewById(R.id.rv_market_list);
        // Opens city 0 so that position 1 is its first market.
        tapRow(list, 0);
        MarketDetailsActivity rajkot = details(list, 1);
        assertTrue(text(rajkot, R.id.tv_market_name).endsWith(": રાજકોટ માર્કેટ યાર્ડ"));
        assertTrue(text(rajkot, R.id.tv_date).endsWith(": 18-03-2024"));
        assertEquals(Arrays.asList("કપાસ 1350 1520 1450", "મગફળી 1100 1290 1210", "જીરું 4800 5600 5250"),
                rows(rajkot.findViewById(R.id.rv_priceList)));

        // With city 0 open, city 3 is the second city, and opening it puts its first market at
        // position 4.
        tapRow(list, 3);
        MarketDetailsActivity ahmedabad = details(list, 4);
        assertTrue(text(ahmedabad, R.id.tv_date).endsWith(": 17-03-2024"));
        assertEquals(Arrays.asList("ડુંગળી 200 340 280", "બટાટા 180 260 230"), rows(ahmedabad.findViewById(R.id.rv_priceList)));
    }

    @Test
    public void aCityComesBackFromAParcelWithItsMarkets() {
        // Writing the city with its nested market list, rewinding to 0 and reading it back with
        // the class's own loader checks that both levels survive the parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new CityMarketListClass("ગુજરાત", "રાજકોટ",
                new ArrayList<>(Arrays.asList(new MarketListClass("4", "ગોંડલ")))), 0);
        parcel.setDataPosition(0);
        CityMarketListClass city = parcel.readParcelable(CityMarketListClass.class.getClassLoader());
        assertEquals("રાજકોટ", city.getCity_name());
        assertEquals("ગોંડલ", city.getMarketListClasses().get(0).getMarket_name());
        parcel.recycle();
    }

    @Test
    public void aFailureCodeShowsItsMessage() throws Exception {
        // Market id 99 is one the server answers with a failure code, so the screen shows the
        // server's message as a toast and fills no rows.
        MarketDetailsActivity unknown = Robolectric.buildActivity(MarketDetailsActivity.class, new Intent()
                .putExtra("marketName", "?").putExtra("marketId", "99")).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("બજાર મળ્યું નથી", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, rows(unknown.findViewById(R.id.rv_priceList)).size());
    }

    @Test
    public void aStateWithNoMarketsShowsTheNoDataText() throws Exception {
        // The call names no user: the stand-in answers for the state of the farmer who signed in
        // last, here one from Rajasthan, where it has no markets.
        TreeMap<String, String> login = new TreeMap<>();
        // TreeMap keeps the keys sorted, so values() yields them in key order. The token is the
        // hash of those values joined by "|" with a trailing "|", as in v1|v2|v3|.
        login.put(WEB_SERVICE_KEY.PHONE, "9000000007");
        login.put(WEB_SERVICE_KEY.DEVICE_ID, "device");
        login.put(WEB_SERVICE_KEY.DEVICE_TOKEN, "token");
        JSONObject body = new JSONObject(login).put(WEB_SERVICE_KEY.API_KEY, Constant.API_KEY)
                .put(WEB_SERVICE_KEY.API_TOKEN, Common.hashKey(String.join("|", login.values()) + "|"));
        // A raw POST to the login call signs this farmer in on the server.
        HttpURLConnection post = (HttpURLConnection) new URL(base + "/khetivadi/Api/getLogin").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the reply makes the request run, and the reply must contain the name expected
        // for this phone number.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("ભરત"));

        NavigationActivity activity = marketTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data_found).getVisibility());
        // With no markets, the list is hidden and only the no-data text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_market_list).getVisibility());
    }
}
