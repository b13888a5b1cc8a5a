/*
 * Forwards analytics events to Amplitude. init() sets up the shared client with the API key and
 * foreground tracking. send() then pushes each event's JSON both as user properties and as the
 * event's properties.
 */
package io.ellefen.amaretto.analytics;

import adult.dating.secret.R;

import android.app.Activity;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import io.ellefen.util.logging.logging.Log;

import org.json.JSONObject;

public class AmplitudeTracker implements EventListenerHolder.EventListener {

    public static void init(Activity activity) {
        Amplitude.getInstance()
                .initialize(activity, activity.getString(R.string.amplitude_api_key))
                .enableForegroundTracking(activity.getApplication());
    }

    @Override
    public void send(String category, String eventName, String action, JSONObject json) {
        Log.d("psyh", "AmplitudeTracker: " + json);

        AmplitudeClient.getInstance().setUserProperties(json);
        // setUserProperties above runs even when json is null, but the event itself is logged only
        // when there is JSON.
        if (json != null) {
            AmplitudeClient.getInstance().logEvent(eventName, json);
        }
    }
}
