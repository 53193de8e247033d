/*
 * Runs the whole app as a scripted session. It starts the backend and publishes its URL as the
 * khetivadi.server system property, fixes the device id and GPS position, then launches the splash
 * screen. A loop takes each activity the app starts, builds it, idles the main looper and records
 * it with show, filling in the phone login when that screen appears. When the chain ends on the
 * navigation screen, the drawer and the weather screen are recorded too. The shots counter numbers
 * the PNGs in the order they are taken.
 */
package web.khetivadi.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import web.khetivadi.stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: Robolectric as the app's host. It starts the backend
 * stand-in, launches SplashActivity and follows every activity and service the app starts, the
 * way the system would; for each screen it prints the title and the texts shown and writes a PNG
 * to target/screens/. At the login it types a farmer's number and the code from the "SMS".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The number typed at login; smsCode is asked for it with +91 in front.
     */
    private static final String PHONE = "9000000001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts screenshots so that the file names sort in capture order.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        String server = BackendServer.start();
        System.setProperty("khetivadi.server", server);
        System.out.println("Backend stand-in at " + server);
        // A fixed ANDROID_ID gives the app the same device identity on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e8b7d4a10");
        // The device's position, the farmer's village Gondal: the weather is found by GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gondal = new Location(LocationManager.GPS_PROVIDER);
        gondal.setLatitude(21.96);
        gondal.setLongitude(70.80);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gondal);

        // An explicit launcher intent, like the one the system sends to start the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Activity activity = start(launcher);
        // Follows the chain until nextActivity finds nothing within its wait; activity then holds
        // the last screen started.
        for (Intent next = nextActivity(); next != null; next = nextActivity()) {
            activity = start(next);
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
                activity.findViewById(R.id.btn_send_code).performClick();
                // Lets the code request's main-thread callbacks run before the screen is captured.
                idle();
                show(activity, "code");
                // Reads the code issued for this number, so that login goes through the real
                // confirmation step.
                String code = LoginActivityTest.smsCode("+91" + PHONE);
                System.out.println("SMS read: " + code);
                ((EditText) activity.findViewById(R.id.etConfirmationEditText)).setText(code);
                activity.findViewById(R.id.submit_confirmation_code).performClick();
                idle();
            }
        }
        if (activity instanceof NavigationActivity) {
            settle();
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
            idle();
            show(activity, "drawer");
            // The weather row in the drawer starts the weather screen, which is picked up through
            // nextActivity.
            activity.findViewById(R.id.ll_detail_weather).performClick();
            Activity weather = start(nextActivity());
            settle();
            show(weather, "weather");
        }
        BackendServer.stop();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background loads (Picasso's icons) arrive and their fade-in end. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of 10 ms real sleep for background threads plus 10 ms of looper clock for
        // animations, about half a second in all.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Runs the services the app started, then waits (network answers) for the next activity. */
    private Intent nextActivity() throws Exception {
        ShadowApplication host = shadowOf(app);
        // Up to 500 polls of about 10 ms each, roughly five seconds, before giving up with null.
        for (int i = 0; i < 500; i++) {
            // Started services do not run by themselves here, so each one is built, created and
            // given one start command with flags 0 and start id 1.
            for (Intent service = host.getNextStartedService(); service != null; service = host.getNextStartedService()) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                        .create().startCommand(0, 1);
            }
            // Only one activity is taken per call; the caller loops for the rest.
            Intent next = host.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Waits briefly so network threads can reply, then runs the callbacks they posted.
            Thread.sleep(10);
            idle();
        }
        return null;
    }

    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be followed.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        show(activity, screen.getSimpleName());
        return activity;
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out exactly at the display size so that every view
        // has bounds for the visibility check and for drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);

        System.out.println("== " + name + ": " + activity.getTitle() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // With ++shots counting from 1, the files run 01-SplashActivity.png, 02-…, and a screen
        // name that repeats gets a new number instead of overwriting.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + png);
    }

    private static void printTexts(View view) {
        // Skips hidden views and views with no visible rectangle, together with their whole
        // subtree, so only what is on screen prints.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so input boxes still show what they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Newlines become " / " so that each text stays on one output line.
                System.out.println("   " + shown.toString().replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
