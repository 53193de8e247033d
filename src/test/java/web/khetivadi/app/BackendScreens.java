package web.khetivadi.app;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import web.khetivadi.app.util.AppPreference;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For tests of screens that talk to the backend stand-in: its start and the wait for answers. */
public final class BackendScreens {
    private BackendScreens() {
    }

    /** A fresh stand-in, the app pointed at it, and the given user logged in. */
    public static String start(String userId) throws Exception {
        String base = BackendServer.start();
        // The property stays set for later tests in the same JVM unless a test clears it.
        System.setProperty("khetivadi.server", base);
        // This is the same preference name and key the login stores the signed-in user under.
        AppPreference.setStringPref(org.robolectric.RuntimeEnvironment.getApplication(), "prefUserId", "userid", userId);
        return base;
    }

    /** Runs the main looper, where Volley, AsyncTask and Picasso deliver, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // This waits at most 500 rounds of 10 ms, about 5 s. The sleep lets other threads post
        // their results before the looper is idled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
