package io.ellefen.amaretto.services.eventAutoChecker;

import adult.dating.secret.R;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.services.fcm.NotificationCenter;
import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.model.hps.HPSEvent;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.storage.HPSStorage;

import java.util.List;

/**
 * Checks for new events (sent after login, then again every CHECK_PERIOD_MS by its own alarm) and
 * posts the likes and match notifications with their running counts. A tap on one opens the
 * splash screen, whose NotificationCenter clear call resets that count.
 */
public class PushCheckerScheduler extends BroadcastReceiver {

    static final long CHECK_PERIOD_MS = AlarmManager.INTERVAL_HALF_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        scheduleNextCheck(app);
        ((AndroidApplication) app).getApplicationComponent().eventInteractor()
                .getNewEvents(events -> postEvents(app, events),
                        err -> Log.e("PushCheckerScheduler", "getNewEvents", err));
    }

    private void scheduleNextCheck(Context context) {
        PendingIntent next = PendingIntent.getBroadcast(context, 0,
                new Intent(context, PushCheckerScheduler.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + CHECK_PERIOD_MS, next);
    }

    private void postEvents(Context context, List<HPSEvent> events) {
        int likes = 0;
        int matches = 0;
        for (HPSEvent event : events) {
            if ("like".equals(event.getType())) likes++;
            if ("match".equals(event.getType())) matches++;
        }
        if (likes > 0) {
            post(context, "LIKES_NOTIFICATION_COUNT", likes, R.string.push_new_likes, "434320467");
        }
        if (matches > 0) {
            post(context, "MATCH_NOTIFICATION_COUNT", matches, R.string.push_new_matches, "194320467");
        }
    }

    private void post(Context context, String countKey, int added, int textId, String id) {
        int count = HPSStorage.getInt(countKey, 0) + added;
        HPSStorage.saveInteger(countKey, count);

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The splash screen clears the tapped notification and its count.
        intent.putExtra("ENTER_CHATS_FROM_NOTIFICATION", id);
        PendingIntent open = PendingIntent.getActivity(context, Integer.parseInt(id), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCenter.showSystemNotification(context, context.getString(R.string.push_title),
                context.getString(textId, count), id, open);
    }
}
