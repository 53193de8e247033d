/*
 * Stands in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging),
 * which no registry here serves: a service that is started with the intent
 * "com.google.firebase.MESSAGING_EVENT" whose extras are the push message, hands the message to
 * onMessageReceived and stops when it has handled it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage)
	{
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if(intent!=null)
		{
			// Main thread here; Firebase uses a background thread.
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
