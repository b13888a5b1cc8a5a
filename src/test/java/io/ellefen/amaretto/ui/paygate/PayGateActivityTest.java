/*
 * Tests the pay gate screen. It covers how the navigator opens the gate, which layout and products
 * it shows for a member type, source and experiment group, and when it closes at once for members
 * and owners. It also covers what a completed or unpaid purchase does and how the promo code
 * screen grants membership. Before each test the backend and InAppBillingService are reset, the
 * user signs in anonymously and the user id is kept for per-user settings. Analytics events reach
 * the tests through a listener on the shared static list, added in setUp and removed in tearDown.
 * Purchases go through answerStore, which hands the store screen's result back to the gate.
 */
package io.ellefen.amaretto.ui.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.ellefen.amaretto.analytics.EventListenerHolder;
import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.di.components.ApplicationComponent;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui.dialogs.PromoCodeActivity;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapter;
import io.ellefen.kit.businesslogic.interactors.ReactionsInteractor;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.HPSReactions;
import io.ellefen.sdk.server.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class PayGateActivityTest {

    /**
     * Keeps only the latest JSON per event name, so a later event of the same name replaces an
     * earlier one.
     */
    private final Map<String, JSONObject> events = new ConcurrentHashMap<>();
    private final EventListenerHolder.EventListener listener = (category, name, action, json) -> events.put(name, json);
    /**
     * The anonymous user's id, read after sign-in; tests set the member type and experiment group
     * under it.
     */
    private String uid;

    @Before
    public void setUp() {
        Backend.reset();
        InAppBillingService.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        uid = Backend.currentUserId();
        EventListenerHolder.eventListeners.add(listener);
    }

    @After
    public void tearDown() {
        EventListenerHolder.eventListeners.remove(listener);
    }

    /**
     * Every gate is opened for the same liked user id, and only the source changes between tests.
     */
    private PayGateActivity gate(String source) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayGateActivity.class)
                .putExtra("PAYGATE_SOURCE_EXTRA", source).putExtra("PAYGATE_USER_ID", "liked-user");
        return Robolectric.buildActivity(PayGateActivity.class, i).setup().get();
    }

    /** The store's purchase screen answers the gate's buy intent. */
    private static void answerStore(Activity gate) {
        // Pops the gate's pending buy request and builds the purchase activity from it with create
        // only. It then feeds that activity's result code and data back to the gate as its
        // activity result.
        Intent buy = shadowOf(gate).getNextStartedActivityForResult().intent;
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, buy).create().get();
        shadowOf(gate).receiveResult(buy, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    @Test
    public void navigatorOpensOneGateThatShowsStorePricesAndClosesOnBack() {
        ApplicationComponent app = ((AndroidApplication) RuntimeEnvironment.getApplication()).getApplicationComponent();
        Navigator navigator = app.navigator();
        List<String> closed = new ArrayList<>();
        Bus bus = app.payGateBus();
        // Collects every String posted on the pay gate bus, where the close event is expected.
        bus.register(new Object() {
            @Subscribe
            public void on(String event) {
                closed.add(event);
            }
        });
        Backend.setExpGroup(uid, 7);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        navigator.showPayGate(host, "liked-user", "search_like");
        IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        // The navigator opens the gate for a result with request code 10501.
        assertEquals(10501, open.requestCode);
        ActivityController<PayGateActivity> controller = Robolectric.buildActivity(PayGateActivity.class, open.intent);
        PayGateActivity gate = controller.setup().get();
        // A second call while the first gate is still open must start nothing.
        navigator.showPayGate(host, "liked-user", "search_like");
        assertNull("one pay gate at a time", shadowOf(host).getNextStartedActivityForResult());

        // Exp group 7 sells week_4_99 and year_39_99; the store prices them.
        assertEquals("$4.99", ((TextView) gate.findViewById(R.id.weeklyPrice)).getText().toString());
        assertEquals("$39.99", ((TextView) gate.findViewById(R.id.yearlyPrice)).getText().toString());
        // Clicking supportTrial is expected to start a send intent for mail.
        gate.findViewById(R.id.supportTrial).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(gate).getNextStartedActivity().getAction());

        gate.onBackPressed();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
        // Only after the destroy step are payGateActive expected to be false and the closed event
        // expected to be posted.
        controller.pause().stop().destroy();
        assertFalse(navigator.payGateActive);
        assertEquals("BUS_PAYGATE_CLOSED", closed.get(0));
    }

    @Test
    public void layoutFollowsMemberTypeSourceAndExpGroup() throws Exception {
        // Trial only for a NEWBIE in groups 1-3, 21-23; the design names its layout.
        Object[][] cases = {
                {"NEWBIE", 2, "before_nosoul", "trial_no_results"},
                {"NEWBIE", 22, "before_results", "trial_with_results"},
                {"NEWBIE", 2, "before_results_promo", "trial_with_results_promo"},
                {"NEWBIE", 22, "promo_after_promo", "trial_promo_after_promo"},
                {"NEWBIE", 22, "search_like", "trial_onClick"},
                {"NEWBIE", 7, "before_nosoul", "base_no_results"},
                {"ESCAPEE", 2, "before_results_promo", "base_with_results_promo"},
                {"ESCAPEE", 22, "promo_after_promo", "base_promo_after_promo"},
                {"ESCAPEE", 2, "before_results", "base_with_results_"},
                {"NEWBIE", 7, "search_like", "base_onClick_"},
        };
        // Each case sets the member type and group before building its gate, and building the gate
        // sends a "Paygate Viewed" event. Because the map keeps the latest event, the read below
        // belongs to this case.
        for (Object[] c : cases) {
            String what = c[0] + " " + c[1] + " " + c[2];
            Backend.setMemberType(uid, (String) c[0]);
            Backend.setExpGroup(uid, (Integer) c[1]);
            PayGateActivity gate = gate((String) c[2]);

            JSONObject viewed = events.get("Paygate Viewed");
            String design = viewed.getString("designComb");
            // Cases whose expected design starts with "trial" must report trial true and have no
            // weekly price view; for example, NEWBIE in group 22 from "search_like" expects
            // "trial_onClick".
            boolean trial = ((String) c[3]).startsWith("trial");
            // A design may carry a trailing 0 or 1; for example, "base_with_results_" accepts
            // "base_with_results_0" and "base_with_results_1".
            assertTrue(what + ": " + design, design.equals(c[3]) || design.matches(c[3] + "[01]"));
            assertEquals(what, trial, viewed.getBoolean("trial"));
            // Prices arrive on every layout; only base layouts show them, and the gate stays open.
            TextView weeklyPrice = (TextView) gate.findViewById(R.id.weeklyPrice);
            assertEquals(what, trial, weeklyPrice == null);
            if (!trial) assertTrue(what, weeklyPrice.getText().toString().startsWith("$"));
            assertFalse(what, gate.isFinishing());
        }
    }

    @Test
    public void memberAndOwnerOfAListedSubscriptionLeaveAtOnce() {
        // A member is expected to leave the gate at once with RESULT_OK.
        Backend.makeMember(uid);
        PayGateActivity member = gate("search_like");
        assertTrue(member.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());

        Backend.setMemberType(uid, "NEWBIE");
        InAppBillingService.grantPurchase("gold_9_99");
        // gold_9_99 is not counted as owned, so the gate stays open; after year_69_99 is granted,
        // the next gate closes with RESULT_OK.
        assertFalse("an unlisted SKU does not count", gate("search_like").isFinishing());
        InAppBillingService.grantPurchase("year_69_99");
        PayGateActivity owner = gate("search_like");
        assertTrue(owner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(owner).getResultCode());
    }

    @Test
    public void completedPurchaseSendsPurchaseDoneAndResultOkAndMakesAMember() throws Exception {
        Backend.setExpGroup(uid, 7);
        // Makes the store's next answer a completed purchase, so answerStore below returns a paid
        // result.
        InAppBillingService.completeNextPurchase();
        PayGateActivity gate = gate("search_like");
        gate.findViewById(R.id.monthlyPrice).performClick();
        answerStore(gate);

        // In group 7 the monthly price button buys month_14_99, which is reported as the productId
        // of the "Purchase Done" event.
        assertEquals("month_14_99", events.get("Purchase Done").getString("productId"));
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());

        // A search card's like is now stored, where a non-member's is refused with 402 and opens the gate.
        UserUI liked = new UserUI();
        liked.setId("s02");
        // Both callbacks ignore their argument; idling below lets the like finish before the
        // cached outgoing likes are read.
        RequestsAppsAdapter.likeUser(new ReactionsInteractor(), liked, res -> { }, e -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("s02"), HPSReactions.getCachedExcludes().getOutgoing().getLikes());
    }

    @Test
    public void unpaidBuyIsRetriedOnceAfterThreeSecondsThenShowsTheError() throws Exception {
        // A trial layout: its buy button still finds the trial SKU in the priced map.
        Backend.setExpGroup(uid, 2);
        PayGateActivity gate = gate("search_like");
        gate.findViewById(R.id.activateTrial).performClick();
        // peek leaves the request in the queue so answerStore can still pop it.
        assertEquals("trial_month_12_99",
                shadowOf(gate).peekNextStartedActivityForResult().intent.getStringExtra("productId"));
        // Timing starts before the first unpaid store answer, so the elapsed time includes the
        // whole retry delay.
        long start = System.nanoTime();
        answerStore(gate);
        assertFalse(gate.isFinishing());

        // Polls with real sleeps for up to ten seconds (10e9 ns), idling the main looper each
        // round, until the retried buy request appears.
        while (shadowOf(gate).peekNextStartedActivityForResult() == null && System.nanoTime() - start < 10e9) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2.9e9 ns leaves a small margin under the three-second delay.
        assertTrue("retry waits 3 s", System.nanoTime() - start >= 2.9e9);
        answerStore(gate);

        // Without completeNextPurchase both store answers are unpaid, so the second one ends in
        // the error dialog while the gate stays open.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gate.getString(R.string.paygate_error), shadowOf(error).getMessage().toString());
        assertFalse(gate.isFinishing());
        assertNull("no second retry", shadowOf(gate).getNextStartedActivityForResult());
    }

    @Test
    public void promoCodeScreenAcceptsOnlyARegisteredCodeWhichMakesAMember() {
        PayGateActivity gate = gate("search_like");
        gate.findViewById(R.id.promoCodeBtn).performClick();
        IntentForResult open = shadowOf(gate).getNextStartedActivityForResult();
        // The promo code screen is opened for a result with request code 3298.
        assertEquals(3298, open.requestCode);
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, open.intent).setup().get();
        EditText code = (EditText) promo.findViewById(R.id.promoCode);

        // An empty field sets the promo_code_empty error at once, without idling the looper.
        promo.onApplyPromoClick(null);
        assertEquals(promo.getString(R.string.promo_code_empty), code.getError().toString());
        code.setText("FREEMONTH");
        promo.onApplyPromoClick(null);
        // The looper is idled so the check of the code finishes before the error is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promo code is not valid", code.getError().toString());
        assertFalse(promo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(promo).getResultCode());
        assertFalse(HPSCurrentUser.isMemberBehaviour());

        Backend.registerPromoCode("SPRING26");
        code.setText("SPRING26");
        promo.onApplyPromoClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promo.isFinishing());
        // The promo result is handed back with no data; the result code alone makes the gate close
        // with RESULT_OK.
        shadowOf(gate).receiveResult(open.intent, shadowOf(promo).getResultCode(), null);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertTrue(HPSCurrentUser.isMemberBehaviour());
    }
}
