package io.ellefen.amaretto.services.fcm;

import adult.dating.secret.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.storage.HPSStorage;

/**
 * Static helpers for tray notifications and their stored counters. Notification ids are passed as
 * numeric strings.
 */
public class NotificationCenter {

  public static void showSystemNotification(Context context,String title,String message,String id,PendingIntent pendingIntent) {

    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      notificationBuilder.setSmallIcon(R.mipmap.notify_small);
      notificationBuilder.setColor(context.getResources().getColor(R.color.colorNotification));
    } else {
      notificationBuilder.setSmallIcon(R.mipmap.notify_small);
    }
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(message);
    // Pattern in ms: wait 500, vibrate 500, pause 500.
    notificationBuilder.setVibrate(new long[]{500, 500, 500});
    notificationBuilder.setSound(soundUri);

    if (pendingIntent != null)
      notificationBuilder.setContentIntent(pendingIntent);

    try {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      boolean isScreenOn = pm.isScreenOn();
      // Lights the screen if it is off. Both locks time out on their own after 10000 ms (10 s), so
      // no release call is needed.
      if (!isScreenOn) {
        PowerManager.WakeLock wl = pm
            .newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "MyLock");
        wl.acquire(10000);
        PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
        wl_cpu.acquire(10000);
      }

      // A non-numeric id is logged and nothing is posted. Any wake locks taken above remain until
      // their timeout.
      int newId = Integer.parseInt(id);

      notificationManager.notify(newId, notificationBuilder.build());
    } catch (NumberFormatException e) {
      Log.e("NotificationCenter","showSystemNotification",e);
    }
  }

  public static void clearNotification(Context context,String id) {
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // A non-numeric id throws here, because nothing catches it.
    notificationManager.cancel(Integer.parseInt(id));
  }

  public static void clearLikesNotificationCount(Context context) {
    HPSStorage.saveInteger("LIKES_NOTIFICATION_COUNT",0);
    clearNotification(context,"434320467");
  }

  public static void clearMatchNotificationCount(Context context) {
    HPSStorage.saveInteger("MATCH_NOTIFICATION_COUNT",0);
    clearNotification(context,"194320467");
  }

  /**
   * A missing key counts as 0, so the first call returns 1. Returns the stored value.
   */
  public static int updateMessagesNotificationCount() {
    int currentCount = HPSStorage.getInt("MESSAGES_NOTIFICATION_COUNT",0);
    HPSStorage.saveInteger("MESSAGES_NOTIFICATION_COUNT",currentCount+1);
    return currentCount+1;
  }
  public static void clearMessagesNotificationCount(Context context) {
    HPSStorage.saveInteger("MESSAGES_NOTIFICATION_COUNT",0);
    clearNotification(context,"82346822");
  }
}
