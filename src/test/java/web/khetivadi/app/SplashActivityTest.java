/*
 * Checks that SplashActivity finishes itself and routes by the stored login flag, to
 * NavigationActivity only when loginstatus is "1".
 */
package web.khetivadi.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.khetivadi.app.util.AppPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Launches a fresh splash screen, asserts that it finished, and returns the class name of the
     * activity it started.
     */
    private String start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startRoutesByTheLoginFlag() {
        // With no flag stored the route is the login screen, and "0" routes there as well.
        assertEquals(LoginActivity.class.getName(), start());
        AppPreference.setStringPref(RuntimeEnvironment.getApplication(), "prefIsLogin", "loginstatus", "1");
        assertEquals(NavigationActivity.class.getName(), start());
        AppPreference.setStringPref(RuntimeEnvironment.getApplication(), "prefIsLogin", "loginstatus", "0");
        assertEquals(LoginActivity.class.getName(), start());
    }
}
