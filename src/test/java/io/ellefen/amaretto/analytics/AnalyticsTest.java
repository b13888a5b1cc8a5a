/*
 * Checks analytics on two paths: the splash screen's event with its user and utm fields, read both
 * from the Google Analytics tracker's recorded hits and from Amplitude's local event database, and
 * the counter-driven events of EventManager. Before each test the Amplitude database helper and
 * the Backend are reset, the user signs in anonymously, and gender, target gender and utm values
 * are stored for the splash event to carry.
 */
package io.ellefen.amaretto.analytics;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void signIn() throws Exception {
        // Amplitude keeps one database helper per process; each test here has its own app and files.
        Field helper = Class.forName("com.amplitude.api.DatabaseHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        // Clearing the static instance makes the next use build a new helper rather than reuse one
        // from an earlier test.
        helper.set(null, null);
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        HPSCurrentUser.updateSelfGender("MALE").subscribe();
        // These values come back as the target and utm fields of the splash event.
        HPSStorage.saveString("TARGET_GENDER", "FEMALE");
        HPSStorage.saveString("utm_source", "newsletter");
        HPSStorage.saveString("utm_campaign", "spring");
    }

    /** The labels (event JSON) of the Google Analytics hits with this action. */
    private static List<JSONObject> hits(String action) throws Exception {
        List<JSONObject> labels = new ArrayList<>();
        // Hits are matched on "&ea" and their "&el" is parsed as JSON, so a matching hit without a
        // JSON label fails the test.
        for (Map<String, String> hit : GoogleAnalyticsTracker.tracker.getHits()) {
            if (action.equals(hit.get("&ea"))) labels.add(new JSONObject(hit.get("&el")));
        }
        return labels;
    }

    @Test
    public void splashViewedReachesBothTrackersWithUserAndUtmFields() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();

        List<JSONObject> splash = hits("Splash Viewed");
        // Exactly one splash hit is allowed, so logging it twice fails here.
        assertEquals(1, splash.size());
        JSONObject json = splash.get(0);
        assertEquals("Splash", json.getString("category"));
        assertEquals("Splash Viewed", json.getString("eventType"));
        assertEquals(Backend.currentUserId(), json.getString("userId"));
        assertEquals("MALE", json.getString("gender"));
        assertEquals("FEMALE", json.getString("target"));
        assertEquals("NEWBIE", json.getString("memberType"));
        assertEquals("en", json.getString("appLanguage"));
        assertEquals("newsletter", json.getString("utm_source"));
        assertEquals("spring", json.getString("utm_campaign"));
        // Opening the splash as a signed-in user also logs one "Login Done" hit.
        assertEquals(1, hits("Login Done").size());

        // Amplitude (the real SDK) stores each logged event in its database before uploading it.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        boolean found = false;
        try (Cursor c = db.rawQuery("SELECT event FROM events", null)) {
            while (c.moveToNext()) {
                JSONObject event = new JSONObject(c.getString(0));
                // found turns true only for a row with both the splash type and the newsletter
                // utm_source.
                found |= "Splash Viewed".equals(event.getString("event_type"))
                        && "newsletter".equals(event.getJSONObject("event_properties").getString("utm_source"));
            }
        }
        assertTrue(found);
    }

    @Test
    public void countersDecideTheEventsAndPurchaseReadsThemBeforeReset() throws Exception {
        EventManager.get().authDone();
        EventManager.get().authDone();
        // Two authDone calls still give one hit each, so both events are logged once only.
        assertEquals(1, hits("SignUp Done").size());
        assertEquals(1, hits("Auth Done").size());

        EventManager.get().searchViewed();
        EventManager.get().searchViewed();
        EventManager.get().searchDone(7);
        EventManager.get().searchDone(3);
        assertEquals(1, hits("First Search Viewed").size());
        List<JSONObject> firstSearch = hits("First Search Done");
        assertEquals(1, firstSearch.size());
        // Only the first search is reported, with its own count 7 rather than 3, as a string.
        assertEquals("7", firstSearch.get(0).getString("resultsCount"));

        EventManager.get().paygateViewed("search_like", false, "2", "base_1");
        EventManager.get().paygateTap("weekly", false, "2", "base_1", "sku1", "s01");
        EventManager.get().paygateViewed("search_like", false, "2", "base_1");
        EventManager.get().paygateTap("weekly", false, "2", "base_1", "sku1", "s01");
        EventManager.get().paygateTap("monthly", false, "2", "base_1", "sku2", "s01");
        EventManager.get().purchaseDone(false, "2", "base_1", "sku2", "s01");
        // Two views then three taps: the purchase reports gate number 2 and two taps after the
        // last view.
        JSONObject purchase = hits("Purchase Done").get(0);
        assertEquals("2", purchase.getString("paygateNumberFromPurchase"));
        assertEquals("2", purchase.getString("paygateTapsPerOneView"));
        assertEquals("2", purchase.getString("searchCountFromInstall"));
        // Both counters read 0 afterwards, so the values above are the ones from before the reset.
        assertEquals(0, AnalyticsHelper.getSearchNumber());
        assertEquals(0, AnalyticsHelper.getPaygateNumber());
    }
}
