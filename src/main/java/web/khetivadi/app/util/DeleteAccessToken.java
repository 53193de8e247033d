package web.khetivadi.app.util;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Logout: deletes the instance id and asks for a new token. The new token reaches
 * MyFirebaseInstanceIDService.onTokenRefresh, which logs out the NavigationActivity registered
 * as the current activity.
 */
public class DeleteAccessToken extends IntentService {

    public DeleteAccessToken() {
        super("DeleteAccessToken");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Both calls block on the network; onHandleIntent runs on a worker thread, so that is
            // allowed.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getToken();
        } catch (IOException e) {
            // No token refresh will come, so nothing would close the logout's progress dialog.
            e.printStackTrace();
            // Cleared so a token refresh that arrives later does not log out the screen.
            ApplicationClass.getInstance().setCurrentActivity(null);
            Common.ProgressDialogDismiss();
        }
    }
}
