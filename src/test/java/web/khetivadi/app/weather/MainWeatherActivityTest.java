/*
 * Drives MainWeatherActivity under Robolectric. A place searched by name fills the detail views
 * and is cached, so a new NavigationActivity's toolbar shows it. A last known GPS location picks
 * the nearest place. A name with no match shows the no-result text until a known place is picked.
 * A search started just before the screen is destroyed still leaves the no-data text visible. open
 * and pick wrap building the activity, typing into the autocomplete field and choosing from its
 * dropdown, idling the main looper so posted results reach the views.
 */
package web.khetivadi.app.weather;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather screen: a place by name, by GPS, an unknown place, and the toolbar's cached place. */
@RunWith(RobolectricTestRunner.class)
public class MainWeatherActivityTest {

    private static MainWeatherActivity open() {
        MainWeatherActivity activity = Robolectric.buildActivity(MainWeatherActivity.class).setup().get();
        // Idling runs what setup posted to the main looper, so a test reads views after results
        // have been applied.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types into the city field, waits for CityAdapter's filter and picks the first suggestion. */
    private static void pick(MainWeatherActivity activity, String typed) throws InterruptedException {
        activity.autoComplete_main_weather.setText(typed);
        // The adapter filters asynchronously. The loop waits until at most one suggestion remains,
        // so item 0 is the match for the typed text, and gives up after 300 rounds.
        for (int i = 0; i < 300 && activity.autoComplete_main_weather.getAdapter().getCount() > 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.autoComplete_main_weather.showDropDown();
        // Clicking item 0 of the latest popup takes the same selection path a user's tap does.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedPlaceShowsItsWeatherAndTheToolbarShowsItsCache() throws Exception {
        MainWeatherActivity activity = open();
        // Typed search uses et_city_search and tv_search, not the autocomplete field that pick
        // fills.
        activity.et_city_search.setText("rajkot");
        activity.tv_search.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rajkot", activity.tv_detail_weather_city.getText().toString());
        assertEquals("31°C", activity.tv_detail_weather_value.getText().toString());
        assertEquals("Partly Cloudy", activity.tv_detail_weather_type.getText().toString());
        assertEquals(5, activity.ll_main_detail_weather.getChildCount());
        assertEquals(View.VISIBLE, activity.ll_main_layout_detail_weather.getVisibility());
        // Only the end of the cached icon URL is checked; this cache is what the toolbar below
        // reads.
        assertTrue(AppPreference.getStringPref(activity, "prefWeatherPlaceTempIcon", "weatherPlaceIcon").endsWith("/partly_cloudy.png"));

        // The backend runs only while NavigationActivity is built and is stopped in finally,
        // whatever the assertions do.
        System.setProperty("khetivadi.server", BackendServer.start());
        try {
            NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            // The toolbar shows the place searched above, with no search made in this new
            // activity.
            assertEquals(View.VISIBLE, main.ll_detail_weather.getVisibility());
            assertEquals("Rajkot", main.tv_weather_place.getText().toString());
            assertEquals("31°C", main.tv_weather_value.getText().toString());
        } finally {
            BackendServer.stop();
            System.clearProperty("khetivadi.server");
        }
    }

    @Test
    public void aSearchThatFailsAfterLeavingIsDropped() {
        ActivityController<MainWeatherActivity> controller = Robolectric.buildActivity(MainWeatherActivity.class).setup();
        controller.get().et_city_search.setText("Mumbai");
        controller.get().tv_search.performClick();
        // destroy runs before the looper is idled, so the Mumbai search's outcome is handled only
        // after the screen is gone; the test expects no crash and the no-data text visible.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().tv_no_data_found.getVisibility());
    }

    @Test
    public void gpsFindsTheNearestPlace() {
        // Permission and last known location are set before open, because the activity reads them
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.19);
        here.setLongitude(72.62);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainWeatherActivity activity = open();
        // The nearest known place to latitude 23.19, longitude 72.62 must resolve to this city.
        assertEquals("Gandhinagar", activity.tv_detail_weather_city.getText().toString());
        // City, state and country are each followed by a space, so the text ends with one.
        assertEquals("Gandhinagar Gujarat India ", activity.et_city_search.getText().toString());
    }

    @Test
    public void anUnknownPlaceShowsNoResultUntilAKnownOneIsPicked() throws Exception {
        MainWeatherActivity activity = open();
        pick(activity, "Mumb");
        // A prefix with no known place shows text ending in NoLocationFound and hides the details
        // as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, activity.tv_no_data_found.getVisibility());
        assertTrue(activity.tv_no_data_found.getText().toString().endsWith("NoLocationFound"));
        assertEquals(View.INVISIBLE, activity.ll_main_layout_detail_weather.getVisibility());

        // A known prefix picked afterwards must clear the no-data state (GONE) and store the place
        // in the weatherPlace preference.
        pick(activity, "Sura");
        assertEquals("Surat", activity.tv_detail_weather_city.getText().toString());
        assertEquals(View.GONE, activity.tv_no_data_found.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_main_detail_weather.getVisibility());
        assertEquals(5, activity.ll_main_detail_weather.getChildCount());
        assertEquals("Surat", AppPreference.getStringPref(activity, "prefWeatherPlace", "weatherPlace"));
    }
}
