// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase is not served here): one
// random token per install, kept in its own preferences. A new token is announced to the app's
// service for com.google.firebase.INSTANCE_ID_EVENT, which runs its onTokenRefresh.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    /**
     * Always gives a token at once; Firebase may return null until one is fetched.
     */
    public synchronized String getToken() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).commit();
            Context context = FirebaseApp.getInstance().getApplicationContext();
            Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
                context.startService(new Intent(event).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        prefs().edit().remove("token").commit();
    }
}
