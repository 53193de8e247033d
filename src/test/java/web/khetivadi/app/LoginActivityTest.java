/*
 * Drives phone login from number entry through the verification fragment. sendCodeTo types a
 * number and taps send, smsCode reads the six-digit code back from the PhoneAuthProvider log line,
 * submit types it into the fragment and taps confirm, and nextStarted polls the main looper until
 * the screen starts another activity. Every test begins with the static login flag cleared, the
 * database reopened and an Android id set. Only the successful sign-in test runs the
 * BackendServer, whose reply supplies the user that gets stored.
 */
package web.khetivadi.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.phoneAuth.VerificationActivity;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login through the code screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void open() {
        // isClickedLogin is static and would carry over from an earlier test;
        // wrongCodeDoesNotSignIn checks that it is false.
        LoginActivity.isClickedLogin = false;
        // The database handles are static and outlive each test's application.
        DBConstant.closeDatabase();
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
        // A device has an id; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e8b7d4a10");
        // setup() runs create, start and resume, so the views exist and accept clicks.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Volley's answer reach the main looper, then returns the activity started, if any. */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, because Volley answers on its own threads and
        // posts the result to the main looper; null means nothing was started in that time.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private void sendCodeTo(String phone) {
        ((TextView) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_send_code).performClick();
        idle();
    }

    /** The code from the sign-in stand-in's "SMS" log line for this phone, as the user reads it. */
    static String smsCode(String phone) {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // The quoted phone, then any non-digits, then exactly six digits captured; for
        // "+919000000003" followed by ": 123456" it yields "123456". Only the latest log entry is
        // searched, so the most recent send counts, and a missing code makes group(1) throw and
        // fails the test.
        Matcher m = Pattern.compile(Pattern.quote(phone) + "\\D*(\\d{6})").matcher(sms.get(sms.size() - 1).msg);
        m.find();
        return m.group(1);
    }

    private void submit(String code) {
        // Once a code is sent, the verification screen is the activity's only fragment, hence
        // index 0.
        VerificationActivity screen = (VerificationActivity) activity.getSupportFragmentManager().getFragments().get(0);
        screen.etConfirmationEditText.setText(code);
        activity.findViewById(R.id.submit_confirmation_code).performClick();
        idle();
    }

    @Test
    public void shortNumberIsRefused() {
        sendCodeTo("98765");
        // A five-digit number is stopped before any fragment is added, and the latest toast is
        // checked for the ten-digit message.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("મહેરબાની કરી 10 અંકનો મોબાઈલ નંબર લખો",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void deliveredCodeSignsInStoresTheUserAndOpensTheMainScreen() throws Exception {
        // Started here and stopped in finally, so the other tests in this class run without a
        // server.
        System.setProperty("khetivadi.server", BackendServer.start());
        try {
            sendCodeTo("9000000003");
            submit(smsCode("+919000000003"));
            assertEquals(NavigationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertEquals("1", AppPreference.getStringPref(activity, "prefIsLogin", "loginstatus"));
            assertEquals("3", AppPreference.getStringPref(activity, "prefUserId", "userid"));
            // The stored row is read by column: id at 1, first name at 2 and phone at 4, matching
            // the user "3" the server returns for this phone.
            Cursor user = DBConstant.dbHelper.getUserInfo(DBConstant.sqliteDatabase);
            assertTrue(user.moveToFirst());
            assertEquals("3", user.getString(1));
            assertEquals("ગીતા", user.getString(2));
            assertEquals("9000000003", user.getString(4));
            user.close();
        } finally {
            BackendServer.stop();
            System.clearProperty("khetivadi.server");
        }
    }

    @Test
    public void wrongCodeDoesNotSignIn() {
        sendCodeTo("9876543210");
        String code = smsCode("+919876543210");
        // Always submits a code that differs from the one sent: "000000", or "111111" when
        // "000000" was the real one.
        submit(code.equals("000000") ? "111111" : "000000");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // loginstatus stays empty rather than "0", because a failed code writes nothing to it.
        assertEquals("", AppPreference.getStringPref(activity, "prefIsLogin", "loginstatus"));
        assertFalse(LoginActivity.isClickedLogin);
        assertEquals("ખોટો કોડ, ફરીથી પ્રયત્ન કરો",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
