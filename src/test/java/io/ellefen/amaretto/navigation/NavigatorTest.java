/*
 * Tests the Navigator taken from the application's component: which screen each method starts,
 * with which extras, request codes and transition animations, from an activity or a fragment, and
 * how three opened screens use their extras. Starts are read back from Robolectric's shadow
 * queues, which drop an entry on each read. An event listener recording event names is added in
 * setUp and removed in tearDown, since the listener list is static.
 */
package io.ellefen.amaretto.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.analytics.EventListenerHolder;
import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.ui.authorization.AuthActivity;
import io.ellefen.amaretto.ui.chats.ChatsRoomActivity;
import io.ellefen.amaretto.ui.details.UserChatDetailsActivity;
import io.ellefen.amaretto.ui.details.UserDetailsActivity;
import io.ellefen.amaretto.ui.dialogs.BrowserActivity;
import io.ellefen.amaretto.ui.dialogs.DisclaimerActivity;
import io.ellefen.amaretto.ui.paygate.PayGateActivity;
import io.ellefen.amaretto.ui.settings.SettingsActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.server.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Only the event name is kept, so the auth test can compare the order of logged events.
     */
    private final EventListenerHolder.EventListener listener = (c, name, a, p) -> events.add(name);
    private Navigator navigator;

    @Before
    public void setUp() {
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        navigator = ((AndroidApplication) RuntimeEnvironment.getApplication()).getApplicationComponent().navigator();
        EventListenerHolder.eventListeners.add(listener);
    }

    @After
    public void tearDown() {
        EventListenerHolder.eventListeners.remove(listener);
    }

    private static FragmentActivity host() {
        // A bare FragmentActivity is enough as host, because only the intents it starts and its
        // transitions are inspected.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static Intent next(Activity a, Class<?> screen) {
        // Each read removes the intent from the queue, so calls check starts in order; with no
        // start left, i is null and the test fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ShadowActivity.IntentForResult forResult(Activity a, Class<?> screen) {
        // Starts for result are queued both as plain starts and for-result starts, so both queues
        // are consumed here for the same start.
        next(a, screen);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void transition(Activity a, int enter, int exit) {
        // Reads the animations of the last overridePendingTransition call on that activity.
        assertEquals(enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void activityMethodsOpenTheirScreens() {
        Activity a = host();
        navigator.userIsNotAuthorizedFromMain(a);
        // The extra defaults to false here, so the check proves the method sets it.
        assertTrue(next(a, AuthActivity.class).getBooleanExtra("AUTH_FROM_MAIN", false));
        navigator.openUsersDetails(a, "u1", true);
        assertEquals("u1", next(a, UserChatDetailsActivity.class).getStringExtra("USER_ID_INTENT_EXTRA"));
        // From chat, details open UserChatDetailsActivity with a slide; the non-chat call below
        // opens UserDetailsActivity with a scale animation.
        transition(a, R.anim.right_to_center, R.anim.center_to_left);
        navigator.openUsersDetails(a, "u2", false);
        Intent details = next(a, UserDetailsActivity.class);
        assertEquals("u2", details.getStringExtra("USER_ID_INTENT_EXTRA"));
        // The default of true makes this fail if the extra is absent, so false must be written.
        assertFalse(details.getBooleanExtra("DETAILS_FROM_CHAT_INTENT_EXTRA", true));
        transition(a, R.anim.scale_up, R.anim.scale_up_up);
        navigator.openSettings(a);
        next(a, SettingsActivity.class);
        transition(a, R.anim.right_to_center, R.anim.center_to_left);
        navigator.startBrowser(a, "https://example.com/terms");
        assertEquals("https://example.com/terms", next(a, BrowserActivity.class).getStringExtra("BROWSER_TARGET_EXTRA"));
        navigator.showPayGate(a, "u3", "search_like");
        // Unlike the screens above, the pay gate is started for result, with a fixed request code.
        ShadowActivity.IntentForResult gate = forResult(a, PayGateActivity.class);
        assertEquals(10501, gate.requestCode);
        transition(a, R.anim.bottom_to_top, R.anim.nothing);
        assertEquals("u3", gate.intent.getStringExtra("PAYGATE_USER_ID"));
        assertEquals("search_like", gate.intent.getStringExtra("PAYGATE_SOURCE_EXTRA"));
        navigator.showHoldOnPayGate(a);
        gate = forResult(a, PayGateActivity.class);
        assertEquals("hold_on_closing", gate.intent.getStringExtra("PAYGATE_SOURCE_EXTRA"));
        // The hold-on gate carries an empty user id rather than a missing extra, and its own
        // source.
        assertEquals("", gate.intent.getStringExtra("PAYGATE_USER_ID"));
        // With payGateActive set, both pay gate methods must start nothing and leave the host
        // running.
        navigator.payGateActive = true;
        navigator.showPayGate(a, "u3", "search_like");
        navigator.showHoldOnPayGate(a);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void fragmentMethodsStartFromTheirFragment() {
        FragmentActivity a = host();
        Fragment f = new Fragment();
        // commitNow attaches the fragment at once, so its starts go through the host activity.
        a.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();

        navigator.openUsersDetailsFromFragment(f, "u4", 21);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UserDetailsActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("u4", r.intent.getStringExtra("USER_ID_INTENT_EXTRA"));
        // Starts from a support fragment reach the activity with the fragment's index in the upper
        // 16 bits of the request code, so only the low 16 bits are compared.
        assertEquals(21, r.requestCode & 0xffff);
        transition(a, R.anim.scale_up, R.anim.scale_up_up);

        navigator.openLocationSettings(f, 22);
        r = shadowOf(a).getNextStartedActivityForResult();
        // Location settings are opened by the system action, not by a component.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
        assertEquals(22, r.requestCode & 0xffff);

        navigator.showDisclaimer(f, 23);
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DisclaimerActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(23, r.requestCode & 0xffff);
    }

    @Test
    public void authScreenSignsInAgainAndReturnsToMain() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("AUTH_FROM_MAIN", true);
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, start).setup().get();
        a.findViewById(R.id.signInBtn).performClick();
        // Idling lets the sign-in result arrive before the recorded events are compared.
        shadowOf(getMainLooper()).idle();
        // The first completed auth of an installation is its sign-up.
        assertEquals(Arrays.asList("Auth Viewed", "Auth Tapped", "SignUp Done"), events);
        // Opened from main, the screen finishes itself instead of starting another screen.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openedScreensShowWhatTheyWereOpenedFor() {
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatsRoomActivity.class)
                .putExtra("CHAT_PARTNER_INTENT_EXTRA", "s01").putExtra("CHANNEL_ID_INTENT_EXTRA", "c9");
        Activity room = Robolectric.buildActivity(ChatsRoomActivity.class, chat).setup().get();
        // The partner extra holds a user id, yet the screen must show a name resolved from it, and
        // the channel id must appear in its text.
        assertEquals("Anna", ((TextView) room.findViewById(R.id.chatPartner)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.chatChannel)).getText().toString().contains("c9"));

        Intent web = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("BROWSER_TARGET_EXTRA", "https://example.com/terms");
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, web).setup().get();
        // The WebView shadow records the last loaded URL, which must be the browser extra
        // unchanged.
        assertEquals("https://example.com/terms",
                shadowOf((WebView) browser.findViewById(R.id.browserView)).getLastLoadedUrl());

        Activity rules = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        rules.findViewById(R.id.disclaimerOkBtn).performClick();
        // Confirming sets RESULT_OK and finishes, which is what a showDisclaimer requester
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        assertTrue(rules.isFinishing());
    }
}
