/*
 * Drives push handling through MyFirebaseMessagingService with data-only messages, reading posted
 * notifications through the NotificationManager shadow and the alarms armed for the push checker
 * and the retention reminder. Chat pushes share one notification whose count grows until
 * NotificationCenter clears it, nothing is posted while a screen is visible, and alert payloads
 * are routed by their JSON type. Before each test the Backend is reset and the user signs in
 * anonymously.
 */
package io.ellefen.amaretto.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.ellefen.amaretto.services.eventAutoChecker.PushCheckerScheduler;
import io.ellefen.amaretto.services.fcm.FCMMessage;
import io.ellefen.amaretto.services.fcm.MyFirebaseMessagingService;
import io.ellefen.amaretto.services.fcm.NotificationCenter;
import io.ellefen.amaretto.services.retantion.RetentionScheduler;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSReactions;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
    }

    private void deliver(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // A new service instance handles each message, so the chat count that grows across pushes
        // must be kept outside the service.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));
    }

    private void chat(String partner, String channel) {
        deliver("type", "chat", "u_id", partner, "title", "hi", "chat_id", channel);
    }

    private String text(int id) {
        return shadowOf(shadowOf(manager).getNotification(id)).getContentText().toString();
    }

    @Test
    public void chatPushInBackgroundPostsCountedNotificationThatOpensMain() {
        chat("s01", "c1");
        chat("s02", "c2");

        // Both chats land under one notification id, so the second push replaces the first instead
        // of adding another.
        Notification n = shadowOf(manager).getNotification(82346822);
        assertEquals(app.getString(R.string.push_title), shadowOf(n).getContentTitle().toString());
        // The count is the number of chat pushes since the last clear: two here, one after the
        // clear below.
        assertEquals(app.getString(R.string.push_new_msg, 2), text(82346822));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("MSG", tap.getStringExtra("ENTER_CHATS_FROM_NOTIFICATION"));
        // The tap intent carries the latest push's partner and channel, s02 and c2, not the first
        // one's.
        assertEquals("s02", tap.getStringExtra("CHAT_PARTNER_INTENT_EXTRA"));
        assertEquals("c2", tap.getStringExtra("CHANNEL_ID_INTENT_EXTRA"));

        NotificationCenter.clearMessagesNotificationCount(app);
        // Clearing cancels the notification and resets the count, so the next chat push starts
        // again from 1.
        assertNull(shadowOf(manager).getNotification(82346822));
        chat("s01", "c1");
        assertEquals(app.getString(R.string.push_new_msg, 1), text(82346822));
    }

    @Test
    public void nothingIsPostedWhileAScreenIsVisible() {
        // A set-up activity counts as visible, so the push is dropped and the manager holds no
        // notification at all.
        Robolectric.buildActivity(ErrorActivity.class).setup();
        chat("s01", "c1");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void alertPayloads() {
        // An event alert is no chat message, even with a "type" key; its event is checked against the dislikes.
        String alert = "{\"type\":\"event\",\"body\":{\"id\":\"e1\",\"type\":\"like\",\"userId\":\"s01\"}}";
        // The dislike is made only after delivery; the check is then run directly on the body
        // parsed by Gson and must report s01 as disliked.
        deliver("alert", alert, "type", "x");
        HPSReactions.dislike("s01").subscribe();
        shadowOf(getMainLooper()).idle();
        boolean[] disliked = new boolean[1];
        // The assertion right after the call needs the callback to have set the array slot by the
        // time the call returns.
        new MyFirebaseMessagingService().checkOutgoingDislike(new Gson().fromJson(alert, FCMMessage.class).getBody(),
                d -> disliked[0] = d);
        assertTrue(disliked[0]);
        // An event alert without a body posts nothing, and neither did the alert above.
        deliver("alert", "{\"type\":\"event\"}");
        assertEquals(0, shadowOf(manager).size());
        // A payload Gson cannot read falls back to the chat push.
        deliver("alert", "{not json", "type", "chat", "u_id", "s01", "chat_id", "c1");
        // A count of 1 shows this fallback was the first chat notification of the test, since the
        // alerts above posted none.
        assertEquals(app.getString(R.string.push_new_msg, 1), text(82346822));
    }

    @Test
    public void pushCheckerPostsLikesAndMatchesAndATapClearsThatCount() {
        // Two seed users like every new account; a member's like back to one of them is a match.
        Backend.makeMember(Backend.currentUserId());
        HPSReactions.like("s01").subscribe();
        // The checker runs by sending its broadcast directly; idling lets its work post before
        // notifications are read.
        app.sendBroadcast(new Intent(app, PushCheckerScheduler.class));
        shadowOf(getMainLooper()).idle();

        // Likes and matches use separate notification ids and counts: two likes, one match.
        assertEquals(app.getString(R.string.push_new_likes, 2), text(434320467));
        assertEquals(app.getString(R.string.push_new_matches, 1), text(194320467));
        // The checker re-arms itself: the next alarm targets PushCheckerScheduler again.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(PushCheckerScheduler.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());

        // Opening the splash with the match notification's tap intent clears only that
        // notification; the likes count stays at 2.
        Robolectric.buildActivity(SplashActivity.class,
                shadowOf(shadowOf(manager).getNotification(194320467).contentIntent).getSavedIntent()).setup();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(194320467));
        assertEquals(app.getString(R.string.push_new_likes, 2), text(434320467));
        // A further like lets the next checker run post the match notification again after the tap
        // removed it.
        HPSReactions.like("s13").subscribe();
        app.sendBroadcast(new Intent(app, PushCheckerScheduler.class));
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.push_new_matches, 1), text(194320467));
    }

    @Test
    public void splashArmsTheRetentionReminderWhichOpensTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms are told apart by the action of their saved intent, and the last match wins.
            if (RetentionScheduler.ACTION_REMIND.equals(shadowOf(a.operation).getSavedIntent().getAction())) reminder = a;
        }
        long day = AlarmManager.INTERVAL_DAY;
        // The reminder must be set about one day ahead, within a minute; if none was armed,
        // reminder is null and this line throws.
        assertTrue(Math.abs(reminder.triggerAtTime - System.currentTimeMillis() - day) < 60_000);

        // Firing the reminder's saved intent posts the retention notification, whose tap opens the
        // splash screen.
        app.sendBroadcast(shadowOf(reminder.operation).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        Notification n = shadowOf(manager).getNotification(52940164);
        assertEquals(app.getString(R.string.push_retention), shadowOf(n).getContentText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
