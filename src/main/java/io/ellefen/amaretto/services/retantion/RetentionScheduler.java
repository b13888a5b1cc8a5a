package io.ellefen.amaretto.services.retantion;

import adult.dating.secret.R;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.ellefen.amaretto.services.fcm.NotificationCenter;
import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.util.storage.HPSStorage;

/**
 * Sent by the splash: arms a reminder RETENTION_CURRENT_PERIOD_DAYS days ahead (each start moves
 * it). When the reminder fires, this receiver gets ACTION_REMIND and posts a notification that
 * opens the app.
 */
public class RetentionScheduler extends BroadcastReceiver {

    public static final String ACTION_REMIND = "io.ellefen.amaretto.RETENTION_REMIND";
    public static final String NOTIFICATION_ID = "52940164";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REMIND.equals(intent.getAction())) {
            Intent open = new Intent(context, SplashActivity.class);
            open.putExtra("ENTER_CHATS_FROM_NOTIFICATION", NOTIFICATION_ID);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCenter.showSystemNotification(context,
                    context.getString(R.string.push_title), context.getString(R.string.push_retention),
                    NOTIFICATION_ID, tap);
        } else {
            int days = HPSStorage.getInt("RETENTION_CURRENT_PERIOD_DAYS", 1);
            PendingIntent remind = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, RetentionScheduler.class).setAction(ACTION_REMIND),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY, remind);
        }
    }
}
