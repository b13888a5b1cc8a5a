/*
 * Forwards analytics events to Google Analytics as event hits. init() creates the shared static
 * tracker; until it has run, send() sends nothing to Google Analytics. Each hit takes the category
 * and action as given, with the full event JSON as its label.
 */
package io.ellefen.amaretto.analytics;

import adult.dating.secret.R;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.ellefen.util.logging.logging.Log;

import org.json.JSONObject;

public class GoogleAnalyticsTracker implements EventListenerHolder.EventListener {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        // Hits stored locally are dispatched in batches every 1800 seconds, that is, every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(context.getResources().getString(R.string.google_analytics_id));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void send(String category, String eventName, String action, JSONObject json) {
        // Events whose JSON could not be built arrive with null and are dropped here.
        if (json == null) return;

        Log.d("psyh", "GoogleAnalyticsTracker: " + json.toString());

        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(json.toString())
                    .build());
        }
    }
}
