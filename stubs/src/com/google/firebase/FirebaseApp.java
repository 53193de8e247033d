// Stand-in for com.google.firebase.FirebaseApp (Firebase is not served here): holds the
// application context for the other Firebase stand-ins; on start the instance id hands out its
// token, as a device does on a new install.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        // Replaces any earlier app; Firebase keeps the existing one.
        instance = new FirebaseApp(context);
        FirebaseInstanceId.getInstance().getToken();
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
