package web.khetivadi.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import web.khetivadi.app.util.AppPreference;

/**
 * The launcher, also opened by a plain push message: a signed-in user goes to the main screen,
 * anyone else to the phone login.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a stored login status of "1" counts as signed in; any other value opens the phone
        // login.
        if (AppPreference.getStringPref(this, "prefIsLogin", "loginstatus").equals("1")) {
            startActivity(new Intent(this, NavigationActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing here keeps the splash off the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }
}
