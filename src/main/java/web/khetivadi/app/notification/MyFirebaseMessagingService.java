/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications.
 * onMessageReceived logs the payload fields, takes the "message" entry and passes it to
 * sendNotification. A message that parses as a JSON object is read as a comment event: the
 * notification shows the commenter's name followed by a string resource and opens CommentActivity
 * for the post. Any other message is shown verbatim and opens SplashActivity. Each notification id
 * comes from the current time, so separate pushes appear as separate entries.
 */
package web.khetivadi.app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import web.khetivadi.app.R;
import web.khetivadi.app.SplashActivity;
import web.khetivadi.app.comment.CommentActivity;
import web.khetivadi.app.util.Constant;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    Context mContext;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Log.d(TAG, "Notification Message getMessageId: " + remoteMessage.getMessageId());
        Log.d(TAG, "Notification Message getMessage: " + remoteMessage.getData().get("message"));
        Log.d(TAG, "Notification Message getAction: " + remoteMessage.getData().get("action"));
        Log.d(TAG, "Notification Message ImageURL: " + remoteMessage.getData().get("imageUrl"));
        Log.d(TAG, "Notification Message from: " + remoteMessage.getData().get("from"));
        Log.d(TAG, "Notification Message google.message_id " + remoteMessage.getData().get("google.message_id"));

        mContext = getApplicationContext();

        Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        // getData() is a string map; a payload without a "message" key yields null here.
        String msg = remoteMessage.getData().get("message");

        try {
            // JSON failures are logged and dropped, so a malformed payload produces no
            // notification and no crash; a push without a message field shows nothing.
            if (msg != null) {
                sendNotification(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param msg FCM message body received.
     */
    private void sendNotification(String msg) throws JSONException {

        // The millisecond clock is cast to int, which keeps only its low 32 bits, so the id may be
        // negative. It differs between pushes received in different milliseconds, so one
        // notification does not replace another.
        int notificationId = (int) System.currentTimeMillis();
        String commenterFname = "", commenterLname = "", postId = "";
        // A payload that parses as a JSON object is treated as a comment notification. Any other
        // payload is shown as plain text.
        if (new JSONTokener(msg).nextValue() instanceof JSONObject) { // for JSONObject
            try {
                JSONObject root = new JSONObject(msg);

                // getString throws when a key is missing, which skips every read after it. The
                // names and postId then keep their empty defaults, so the text can start with
                // blanks and CommentActivity receives an empty postID.
                commenterFname = root.getString(Constant.JSON_KEY.COM_FNAME);
                commenterLname = root.getString(Constant.JSON_KEY.COM_LNAME);
                // The image and user id are read only to require them. Their values are discarded,
                // but a missing one still ends the block before postId is read.
                root.getString(Constant.JSON_KEY.COM_IMAGE);
                root.getString(Constant.JSON_KEY.USER_ID);
                postId = root.getString(Constant.JSON_KEY.POST_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example, a first name "First" and a last name "Last" give "First Last " followed
            // by the localized string.
            String msgofNoti = commenterFname + " " + commenterLname + " " + getResources().getString(R.string.commented_on_your_post);


            Intent intent = new Intent(this, CommentActivity.class);
            // NEW_TASK is needed to start an activity from a service context; combined with
            // CLEAR_TASK, it clears any existing task so CommentActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("postID", postId);
            // Using the post id as the action makes intents for different posts differ under
            // Intent.filterEquals, which ignores extras. Without it, with request code 0 and flags
            // 0, getActivity would hand back an earlier PendingIntent still holding the old
            // postID.
            intent.setAction(postId);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("KhetiVadi")
                    .setContentText(msgofNoti)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
        }
        else {

            int plainNotificationId = (int) System.currentTimeMillis();

            // This intent has no action or extras, so every plain notification matches one shared
            // PendingIntent, which opens the same screen each time.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("KhetiVadi")
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            NotificationManager notificationManager;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(plainNotificationId /* ID of notification */, notificationBuilder.build());
        }

    }
}
