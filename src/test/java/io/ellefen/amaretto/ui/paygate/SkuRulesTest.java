/*
 * Checks the subscription product rules. For every experiment group from -1 to 24, both
 * SKU_Combinator and SKU_CombiHelper must offer the same five keys and only featured SKUs. Sample
 * groups must map to the expected products, and twenty startHoldOn calls must start nothing.
 */
package io.ellefen.amaretto.ui.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui.paygate.helper.SKU_Combinator;
import io.ellefen.amaretto.ui.paygate.helper.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SkuRulesTest {

    @Test
    public void everyGroupIsOfferedFiveListedProducts() {
        HashSet<String> keys = new HashSet<>(Arrays.asList("TRIAL_SUBSCRIPTION_SKU", "WEEKLY_SUBSCRIPTION_SKU",
                "MONTHLY_SUBSCRIPTION_SKU", "HALF_YEAR_SUBSCRIPTION_SKU", "YEARLY_SUBSCRIPTION_SKU"));
        // There are 26 groups, -1 through 24 inclusive, and each one is checked against both
        // combinators.
        for (int group = -1; group <= 24; group++) {
            for (HashMap<String, Subscription> offer : Arrays.asList(SKU_Combinator.getSKACombination(group),
                    SKU_CombiHelper.getSKACombination(group))) {
                assertEquals("group " + group, keys, offer.keySet());
                for (Subscription s : offer.values()) {
                    // getFirstActivePurchase finds only listed SKUs: an unlisted one would never be seen as owned.
                    assertTrue("group " + group + ": " + s.getSku(), SKU_Combinator.isSKUFeatured(s.getSku()));
                }
            }
        }
        // exp / 3 picks the trial, exp % 3 the tier; groups out of range get group 20's products.
        HashMap<String, Subscription> g19 = SKU_Combinator.getSKACombination(19);
        // Group 19 gives 19 / 3 = 6 and 19 % 3 = 1, so it uses trial choice 6 with tier 1.
        assertEquals("trial_week_4_99", g19.get("TRIAL_SUBSCRIPTION_SKU").getSku());
        assertEquals("year_34_99", g19.get("YEARLY_SUBSCRIPTION_SKU").getSku());
        // Group 99 falls outside the range, so its weekly SKU is group 20's week_5_99.
        assertEquals("week_5_99", SKU_Combinator.getSKACombination(99).get("WEEKLY_SUBSCRIPTION_SKU").getSku());
        assertFalse(SKU_Combinator.isSKUFeatured(null));
    }

    @Test
    public void holdOnNeverOpensEvenInAListedCountry() {
        // Sets a US default locale, so the country rule alone would allow the screen.
        Locale.setDefault(Locale.US);
        Activity gate = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator navigator = new Navigator(RuntimeEnvironment.getApplication());
        // The rule's coin is fair, so twenty tries would open it if only the coin decided.
        for (int i = 0; i < 20; i++) {
            navigator.startHoldOn(gate);
        }
        // No intent may be started, and the calling activity keeps running.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
    }
}
