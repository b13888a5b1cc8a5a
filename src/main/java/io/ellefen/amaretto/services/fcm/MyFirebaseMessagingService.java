package io.ellefen.amaretto.services.fcm;

import adult.dating.secret.R;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.application.AppLifecycleHandler;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.kit.businesslogic.interactors.EventInteractor_NEW;
import io.ellefen.model.hps.HPSEvent;
import io.ellefen.sdk.HPSReactions;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Handles incoming cloud messages. A parseable "alert" JSON payload takes priority. The chat push
 * path is used only when that payload is absent or invalid and a "type" key exists.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Inject public EventInteractor_NEW interactor;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            Log.d("MyFirebaseMsgService", "alert: " + remoteMessage.getData().get("alert"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A missing "alert" makes Gson return null, and bad JSON is caught. Both leave payload
        // null and fall through to the "type" check.
        FCMMessage payload = null;
        try {
            String alertText = remoteMessage.getData().get("alert");
            payload = new Gson().fromJson(alertText, FCMMessage
                .class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        String pnType = remoteMessage.getData().get("type");
        if (payload != null) {


            io.ellefen.util.logging.logging.Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            io.ellefen.util.logging.logging.Log.e("MyFirebaseMsgService", "Thread main: onMessageReceived " + (Looper.getMainLooper()
                .getThread() == Thread.currentThread()));
            // Topic messages are logged and otherwise ignored.
            if (remoteMessage.getFrom().startsWith("/topics/")) {
                // message received from some topic.
            } else {
                // normal downstream message.
                try {
                    // Any failure while reading the payload body is logged and dropped. It does
                    // not reach the chat push path.
                    if ("event".equals(payload.getType())) {
                        HPSEvent event = payload.getBody();
                        checkOutgoingDislike(event, isDislike-> {

                        });

                        io.ellefen.util.logging.logging.Log.e("MyFirebaseMsgService", "TYPE_EVENT : " + event.getType());
                    } else {
                        io.ellefen.util.logging.logging.Log.e("EventInteractor", "not TYPE_EVENT");
                    }
                } catch (Exception e) {
                    io.ellefen.util.logging.logging.Log.e("EventInteractor", "GCMMessage is not GCMMessage type", e);
                }
            }
        } else if (pnType != null) {
            // The push may lack u_id, title or chat_id. Those extras are then null.
            try {
                String senderId = remoteMessage.getData().get("u_id");
                String message = remoteMessage.getData().get("title");
                String channelId = remoteMessage.getData().get("chat_id");

                sendChatNotification(senderId, message, channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendChatNotification(String senderId, String message, String channelId) {

        // Only posts to the tray while the app is in the background. A visible app gets nothing
        // here, but the count is still not incremented.
        if (!AppLifecycleHandler.isApplicationVisible()) {
            // Push notification to system tray.

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ENTER_CHATS_FROM_NOTIFICATION", "MSG");
            intent.putExtra("CHANNEL_ID_INTENT_EXTRA", channelId);
            intent.putExtra("CHAT_PARTNER_INTENT_EXTRA", senderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_ONE_SHOT: the tap intent can fire once. FLAG_UPDATE_CURRENT
            // puts the latest chat's extras in it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Context context = AndroidApplication.context;

            // The running count is shown in the text. Example: stored 2 gives 3, and the text is
            // formatted with 3.
            int id = NotificationCenter.updateMessagesNotificationCount();
            NotificationCenter.showSystemNotification(
                context,
                context.getResources().getString(R.string.push_title),
                context.getResources().getString(R.string.push_new_msg, id),
                "82346822", pendingIntent);
        }
    }

    /**
     * The callback is always invoked exactly once, synchronously. Any failure reading the cache
     * reports false.
     */
    public void checkOutgoingDislike(HPSEvent event, Action1<Boolean> result) {
        boolean isDisliked = false;
        try {
            List<String> dislikes = HPSReactions.getCachedExcludes().getOutgoing().getDislikes();
            for (String dis : dislikes) {
                if (dis.equals(event.getUserId())) isDisliked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.call(isDisliked);
    }
}
