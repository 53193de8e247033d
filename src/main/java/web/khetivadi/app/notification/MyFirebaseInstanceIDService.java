/*
 * Handles a Firebase Cloud Messaging token refresh. It reads the new token, stores it in app
 * preferences and reads the device id into a field. When the foreground activity tracked by
 * ApplicationClass is the NavigationActivity, it logs that screen out.
 */
package web.khetivadi.app.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import web.khetivadi.app.NavigationActivity;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.ApplicationClass;
import web.khetivadi.app.util.Common;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    Context context;
    public String deviceId;
    public String isActive = "1";
    public String deviceType = "1";


    /**
     * Called when the InstanceID token is updated. Stores the new token and
     * logs out the user if the navigation screen is currently shown.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        context = getApplicationContext();
        deviceId = Common.getDeviceId(context);
        // Stored under the preference name and key shown, so other code reads the latest token
        // from there.
        AppPreference.setStringPref(context, "refreshedToken", "refreshedToken_key", refreshedToken);

        if (ApplicationClass.getInstance().getApplicationContext() != null && ApplicationClass.getInstance().getCurrentActivity() instanceof NavigationActivity) {
            NavigationActivity navigationActivity = (NavigationActivity) ApplicationClass.getInstance().getCurrentActivity();
            // The tracked activity is cleared before logout runs, so a refresh arriving later
            // finds no NavigationActivity until one is set again.
            ApplicationClass.getInstance().setCurrentActivity(null);
            navigationActivity.logout();
        }
    }

    private void sendRegistrationToServer(String token) {
    }
}
