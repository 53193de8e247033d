/*
 * Exercises the main NavigationActivity with a BackendServer running for every test. Drawer items
 * are fired through the NavigationView menu, and the main looper is idled afterwards so fragment
 * transactions and posted work finish before any assertion. Tab items move the ViewPager and set
 * the title, overlay items add a fragment under the tag "tagName" that Back removes, and Back with
 * nothing open shows a confirmation dialog. Other tests cover recreation, the rate and share
 * intents, cached weather in the toolbar, and logout, whose two services are run by hand before
 * waiting for the login screen.
 */
package web.khetivadi.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import web.khetivadi.app.fragment.ContactUsFragment;
import web.khetivadi.app.fragment.SettingsFragment;
import web.khetivadi.app.fragment.TermsAndConditionsFragment;
import web.khetivadi.app.notification.MyFirebaseInstanceIDService;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.DeleteAccessToken;
import web.khetivadi.app.weather.MainWeatherActivity;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer, Back layers and toolbar weather. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private NavigationActivity activity;

    @Before
    public void open() throws Exception {
        // The market tab and logout call the backend: the stand-in answers them.
        System.setProperty("khetivadi.server", BackendServer.start());
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs the work posted during creation so each test starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The property is cleared as well, so no later test class talks to a stopped server.
        BackendServer.stop();
        System.clearProperty("khetivadi.server");
    }

    private void select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Fires the item's action as a tap in the drawer would; 0 means no extra flags.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment overlay() {
        // Overlays are added under the tag "tagName", so null means no overlay is showing.
        return activity.getSupportFragmentManager().findFragmentByTag("tagName");
    }

    @Test
    public void tabItemsSwitchTheTab() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int[] items = {R.id.nav_profile, R.id.nav_my_post, R.id.nav_market_price, R.id.nav_home};
        int[] titles = {R.string.profile, R.string.my_post, R.string.market_price, R.string.home};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            // Item i lands on page (i + 1) % 4: profile 1, my posts 2, market 3, home 0, so the
            // pages run home, profile, my posts, market.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertEquals(activity.getString(titles[i]), activity.getTitle().toString());
        }
        select(R.id.nav_my_post);
        // On the my-posts tab the toolbar trash icon is shown.
        assertEquals(View.VISIBLE, activity.tv_toolbar_delete.getVisibility());
    }

    @Test
    public void overlayItemsOpenOverTheTabsAndBackRemovesThem() {
        int[] items = {R.id.nav_contact_us, R.id.nav_terms_condition, R.id.nav_setting};
        Class<?>[] screens = {ContactUsFragment.class, TermsAndConditionsFragment.class, SettingsFragment.class};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            assertTrue(screens[i].isInstance(overlay()));
            // Back removes the overlay, and the title returns to home, since the pager stays on
            // page 0 under it.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, overlay());
            assertEquals(activity.getString(R.string.home), activity.getTitle().toString());
        }
    }

    @Test
    public void marketPriceClosesAnOpenOverlay() {
        select(R.id.nav_contact_us);
        // Choosing market price while an overlay is open removes the overlay and moves to page 3.
        select(R.id.nav_market_price);
        assertEquals(null, overlay());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void otherKeysReachTheSystemAndBackStillAsks() {
        // Volume up is not consumed, so onKeyDown returns false and the system handles it; Back is
        // consumed and opens the exit dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterTheScreenIsRecreatedTheToolbarTrashStillWorksOnMyPosts() throws Exception {
        // User "1" makes the my-posts tab load that user's posts from the server; the test waits
        // for all 10.
        AppPreference.setStringPref(activity, "prefUserId", "userid", "1");
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        select(R.id.nav_my_post);
        // recreate() destroys the activity and builds a new one; the trash click on the new
        // instance must still reach the my-posts list, which the visible delete checkbox confirms.
        activity = controller.recreate().get();
        select(R.id.nav_my_post);
        BackendScreens.await(() -> ((RecyclerView) activity.findViewById(R.id.rv_my_post)).getAdapter().getItemCount() == 10);
        activity.tv_toolbar_delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.chb_delete.getVisibility());
    }

    @Test
    public void rateAndShareStartTheirIntents() {
        select(R.id.nav_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=web.khetivadi.app", rate.getDataString());
        select(R.id.nav_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=web.khetivadi.app"));
    }

    @Test
    public void backWithNothingOpenAsksAndYesFinishes() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes is a view in the dialog's own layout, so it is found by id and clicked.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarShowsTheCachedWeatherOrItsButtonAndBothOpenTheWeather() {
        // With no weather cached, the toolbar shows the weather button; a fresh activity built
        // after both prefs are set shows the place and temperature plus the celsius sign instead.
        assertEquals(View.VISIBLE, activity.iv_toolbar_right.getVisibility());
        activity.iv_toolbar_right.performClick();
        assertEquals(MainWeatherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppPreference.setStringPref(activity, "prefWeatherPlaceCity", "weatherPlaceCity", "રાજકોટ");
        AppPreference.setStringPref(activity, "prefWeatherPlaceTemp", "weatherPlaceTemp", "31");
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.ll_detail_weather.getVisibility());
        assertEquals("રાજકોટ", again.tv_weather_place.getText().toString());
        assertEquals("31" + again.getString(R.string.celsius_unicode), again.tv_weather_value.getText().toString());
        again.ll_detail_weather.performClick();
        assertEquals(MainWeatherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next service the app started of this class, as the system would start it. */
    private static Intent startedService(Class<?> service) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Polls up to 300 times; started services of another class are taken from the queue and
        // skipped without waiting, and the loop sleeps 10 ms only when the queue is empty, failing
        // if the class never appears.
        for (int i = 0; i < 300; i++) {
            Intent next = app.getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(service.getName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(10);
            }
        }
        throw new AssertionError(service.getName() + " was not started");
    }

    @Test
    public void logoutEndsOnLoginWithTheFlagsCleared() throws Exception {
        AppPreference.setStringPref(activity, "prefIsLogin", "loginstatus", "1");
        AppPreference.setStringPref(activity, "prefUserId", "userid", "1");
        LoginActivity.isClickedLogin = true;
        select(R.id.nav_logout);
        // Robolectric does not run started services by itself, so each one is built from the
        // intent the app sent and given one start command, DeleteAccessToken first and then
        // MyFirebaseInstanceIDService.
        Robolectric.buildService(DeleteAccessToken.class, startedService(DeleteAccessToken.class)).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, startedService(MyFirebaseInstanceIDService.class)).create().startCommand(0, 1);
        assertEquals(LoginActivity.class.getName(), LoginActivityTest.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After logout loginstatus is "0", the user id is empty and the static login flag is
        // cleared.
        assertEquals("0", AppPreference.getStringPref(activity, "prefIsLogin", "loginstatus"));
        assertEquals("", AppPreference.getStringPref(activity, "prefUserId", "userid"));
        assertFalse(LoginActivity.isClickedLogin);
    }
}
