/*
 * Drives the Profile tab of NavigationActivity under Robolectric against a local backend, checking
 * two things: a changed first name, state, city, village and photo reach the server and tblUser
 * and come back on a rebuilt screen, and a blank first name is refused. Before each test, signIn
 * starts the server and points the app at it through the khetivadi.server system property. It also
 * reopens the database and seeds user 3 both in tblUser and in the prefUserId preference. openTab,
 * choose, idle, text and toast hold the shared waiting and view lookups, and onServer reads the
 * user's current record through a fresh login request.
 */
package web.khetivadi.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.Profile.CityPostActivity;
import web.khetivadi.app.R;
import web.khetivadi.app.StateSubarbListActivity;
import web.khetivadi.app.StateVillageViewHolder;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.model.CityModel;
import web.khetivadi.app.model.SignUpDetailsClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.Constant;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab of the main screen, signed in as the stand-in's farmer 3 (Junagadh, Keshod). */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenFragmentTest {

    /**
     * Base URL of the backend started in signIn; onServer appends API paths to it.
     */
    private String server;

    @Before
    public void signIn() throws Exception {
        // Started first, because its URL is what the property set next points the app at.
        server = BackendServer.start();
        System.setProperty("khetivadi.server", server);
        // The DBConstant fields are static and outlive one test, so they are closed and reopened
        // on this test's application.
        DBConstant.closeDatabase();
        DBConstant.openDatabase(RuntimeEnvironment.getApplication());
        // tblUser and the preference as the login stores them.
        SignUpDetailsClass user = new SignUpDetailsClass();
        // These ids are the starting point the save test replaces: state 1, city 3 and village 5
        // become 2, 5 and 9.
        user.setId("3");
        user.setFname("ગીતા");
        user.setLname("દેસાઈ");
        user.setPhone("9000000003");
        user.setStateId("1");
        user.setCityId("3");
        user.setVillageId("5");
        user.setCityName("જૂનાગઢ");
        user.setVillageName("કેશોદ");
        DBConstant.dbHelper.insertUserInfo(DBConstant.sqliteDatabase, user);
        // Stored under file prefUserId and key userid, as the comment above says the login does,
        // so screens that look up the current user find 3.
        AppPreference.setStringPref(RuntimeEnvironment.getApplication(), "prefUserId", "userid", "3");
    }

    @After
    public void stop() {
        // Stopping the server and clearing the property keeps one test's backend from reaching the
        // next.
        BackendServer.stop();
        System.clearProperty("khetivadi.server");
    }

    /**
     * Sleeps briefly so background work such as network calls can finish, then runs the tasks
     * posted to the main looper. Callers loop on it up to 300 times, about three seconds of sleep,
     * until their condition holds.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new main screen on the Profile tab, once the state's cities are in. */
    private static NavigationActivity openTab() throws InterruptedException {
        // Built through create, start and resume, then switched to the Profile item of the drawer.
        // The city spinner gets an adapter only once the state's cities have loaded, so the loop
        // waits on that and gives up silently after 300 rounds.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        for (int i = 0; i < 300 && ((Spinner) activity.findViewById(R.id.sp_city)).getAdapter() == null; i++) {
            idle();
        }
        return activity;
    }

    /** Taps view, taps the row named name in the list it opens, and hands its result back. */
    private static void choose(NavigationActivity activity, int view, String name) throws InterruptedException {
        // The tap starts the picker for a result. The request is taken from the shadow and the
        // picker is built by hand from it, so it receives the same extras.
        activity.findViewById(view).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        StateSubarbListActivity list = Robolectric.buildActivity(StateSubarbListActivity.class, request).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_state_village);
        // The list's adapter is set only after its rows load, hence the wait.
        for (int i = 0; i < 300 && rv.getAdapter() == null; i++) {
            idle();
        }
        // Each position is bound into a fresh view holder and its name compared. A matching row's
        // click selects it and finishes the list; if no row matches, nothing is clicked and the
        // isFinishing check below fails.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            StateVillageViewHolder row = (StateVillageViewHolder) rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(row, i);
            if (row.tv_state_village_name.getText().toString().equals(name)) {
                row.ll_cases_main.performClick();
            }
        }
        // Finishing proves a row was tapped. Its result code and intent are then delivered to the
        // main screen against the original request, as if the picker had returned.
        assertTrue(list.isFinishing());
        ShadowActivity done = shadowOf(list);
        shadowOf(activity).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user's record as the server answers a login now. */
    private JSONObject onServer() throws Exception {
        // api_token is hashed from the same device id, token and phone, each followed by '|', so
        // it must change whenever any of the three values does.
        JSONObject body = new JSONObject().put("device_id", "d").put("device_token", "t").put("phone", "9000000003");
        body.put("api_key", Constant.API_KEY).put("api_token", Common.hashKey("d|t|9000000003|"));
        // setDoOutput(true) makes this a POST. The reply's response object carries fname,
        // state_id, city_id, village_id and image, which the tests read.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/khetivadi/Api/getLogin").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failed login fails the test here.
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getJSONObject("response");
    }

    @Test
    public void chosenPlaceIsSavedOnTheServerAndInTblUserAndShownAfterRestart() throws Exception {
        // Edits name, state, city, village and photo, then saves. The outcome is checked in three
        // places: the server's record, the tblUser row and a second screen built from scratch.
        NavigationActivity activity = openTab();
        // The seeded state shows before anything changes, which confirms the tab loaded user 3.
        assertEquals("ગુજરાત", text(activity, R.id.tv_state));
        ((TextView) activity.findViewById(R.id.et_first_name)).setText("ગીતાબેન");
        choose(activity, R.id.tv_state, "મહારાષ્ટ્ર");
        Spinner city = activity.findViewById(R.id.sp_city);
        // A new state reloads the city spinner. The wait ends once it holds two entries, and index
        // 1 is the city selected next.
        for (int i = 0; i < 300 && city.getAdapter().getCount() != 2; i++) {
            idle();
        }
        city.setSelection(1); // પુણે
        // One idle lets the spinner's selection callback run before the village field is tapped.
        idle();
        choose(activity, R.id.tv_village, "બારામતી");
        // A photo from the gallery; no crop app answers here, so it is used as picked.
        // The Home tab's rows have a poster's iv_profile_image too: the Profile tab's own is tapped.
        for (android.support.v4.app.Fragment tab : activity.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper).getChildFragmentManager().getFragments()) {
            if (tab instanceof ProfileScreenFragment) {
                tab.getView().findViewById(R.id.iv_profile_image).performClick();
            }
        }
        // The gallery request started by the tap is answered with RESULT_OK and a file URI. The
        // relative path resolves against the working directory, so the test must run from the
        // project root.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/data/media/avatar_kiran.png"))));
        // Saving is asynchronous. The loop polls the latest toast for the success message and
        // stops after 300 rounds, so a save that never finishes makes the assertions below fail.
        activity.findViewById(R.id.btn_save).performClick();
        for (int i = 0; i < 300 && !"પ્રોફાઈલ સચવાઈ ગઈ".equals(toast()); i++) {
            idle();
        }

        // This local shadows the field: from here on, server is the user's JSON record, not the
        // base URL.
        JSONObject server = onServer();
        // State 2, city 5 and village 9 are the ids behind the names chosen above. Joining the
        // four fields into one string shows every mismatch in a single failure message.
        assertEquals("ગીતાબેન 2 5 9", server.getString("fname") + " " + server.getString("state_id") + " "
                + server.getString("city_id") + " " + server.getString("village_id"));
        // Columns are read by index: 2 is the first name, 12 to 14 the state, city and village
        // ids, 15 and 16 the city and village names, and 5 the image URL. Reordering tblUser's
        // columns breaks these reads.
        Cursor user = DBConstant.dbHelper.getUserInfo(DBConstant.sqliteDatabase);
        user.moveToFirst();
        assertEquals("ગીતાબેન 2 5 9 પુણે બારામતી", user.getString(2) + " " + user.getString(12) + " " + user.getString(13)
                + " " + user.getString(14) + " " + user.getString(15) + " " + user.getString(16));
        HttpURLConnection photo = (HttpURLConnection) new URL(user.getString(5)).openConnection();
        // The local image URL must equal the server's and must download as non-empty bytes, which
        // shows the upload reached the server and the row kept its URL.
        assertTrue(user.getString(5).equals(server.getString("image")) && photo.getInputStream().readAllBytes().length > 0);
        user.close();

        // A new activity must show the saved values, so they cannot come from the views of the
        // first screen.
        NavigationActivity again = openTab();
        assertEquals("ગીતાબેન", text(again, R.id.et_first_name));
        assertEquals("મહારાષ્ટ્ર", text(again, R.id.tv_state));
        assertEquals("પુણે", ((CityModel) ((Spinner) again.findViewById(R.id.sp_city)).getSelectedItem()).getName());
        assertEquals("બારામતી", text(again, R.id.tv_village));
        // The city name must open CityPostActivity with the newly saved city's id and name, not
        // the seeded city 3.
        again.findViewById(R.id.tv_cityName).performClick();
        Intent cityPosts = shadowOf(again).getNextStartedActivity();
        assertEquals(CityPostActivity.class.getName() + " 5 પુણે", cityPosts.getComponent().getClassName() + " "
                + cityPosts.getStringExtra("city_id") + " " + cityPosts.getStringExtra("city_name"));
    }

    /**
     * Returns null when no toast has been shown yet; callers put the constant first in equals or
     * use assertEquals, which both accept null.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void emptyFirstNameIsRefused() throws Exception {
        NavigationActivity activity = openTab();
        ((TextView) activity.findViewById(R.id.et_first_name)).setText("  ");
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("મહેરબાની કરી તમારું નામ લખો", toast());
        // The server still holds the seeded first name, so the refused save changed nothing there.
        assertEquals("ગીતા", onServer().getString("fname"));
    }
}
