/*
 * Feeds MyFirebaseMessagingService pushes as Robolectric service start commands and inspects what
 * the NotificationManager shadow received. A JSON comment payload gives text naming the commenter
 * and an intent into CommentActivity, which must load that post's comments. A plain message is
 * shown as it is and opens SplashActivity, and a push with no message extra posts no notification.
 * Only the comment test starts a backend, through BackendScreens, and stop shuts it down after
 * every test.
 */
package web.khetivadi.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.R;
import web.khetivadi.app.SplashActivity;
import web.khetivadi.app.comment.CommentActivity;
import web.khetivadi.app.util.Constant.JSON_KEY;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** The notification a push with this "message" shows, and the activity intent it opens. */
    private Notification push(String message) {
        // The payload travels in the message extra of an intent with the messaging-event action.
        // create then startCommand run the service on it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message);
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Only the first notification is returned; each test starts with a fresh application, so
        // nothing earlier is in the list.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aCommentPushOpensThatPostsComments() throws Exception {
        BackendScreens.start("1");
        // Built with the app's JSON_KEY names: the shown text joins first and last name, and
        // POST_ID 12 is the post the opened screen must load.
        JSONObject comment = new JSONObject().put(JSON_KEY.COM_FNAME, "સુરેશ").put(JSON_KEY.COM_LNAME, "ચૌધરી")
                .put(JSON_KEY.COM_IMAGE, "").put(JSON_KEY.USER_ID, "2").put(JSON_KEY.POST_ID, "12");
        Notification notification = push(comment.toString());
        assertEquals("સુરેશ ચૌધરી એ તમારી પોસ્ટ પર કોમેન્ટ કરી", notification.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is the one wrapped in the notification's PendingIntent, so building
        // CommentActivity from it checks the extras the service packed.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        RecyclerView list = comments.findViewById(R.id.rvCommentList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11); // post 12 and a page of comments
        comments.onBackPressed();
        assertTrue(comments.isFinishing());
    }

    @Test
    public void aPushWithoutAMessageShowsNothing() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("action", "comment");
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        // Zero proves the push without a message extra posted no notification at all.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void aPlainPushOpensTheApp() {
        Notification notification = push("નવા બજાર ભાવ આવી ગયા છે");
        assertEquals("નવા બજાર ભાવ આવી ગયા છે", notification.extras.getString(Notification.EXTRA_TEXT));
        // A message that is not a comment payload opens the app's splash screen rather than a
        // specific screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
