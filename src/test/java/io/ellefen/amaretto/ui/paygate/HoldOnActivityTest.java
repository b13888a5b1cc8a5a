/*
 * Tests the hold-on screen's two buttons. Each one starts a mail whose subject ends with its
 * reason and sets the stored HOLD_ON_REQ_SENT flag. It also reports one "HoldOn Tapped" analytics
 * event with its button value and finishes the screen.
 */
package io.ellefen.amaretto.ui.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.content.Intent;

import io.ellefen.amaretto.analytics.EventListenerHolder;
import io.ellefen.util.storage.HPSStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoldOnActivityTest {

    @Test
    public void eachButtonMailsSetsTheFlagSendsItsEventAndCloses() {
        int[] buttons = {R.id.wantBtn, R.id.whatBtn};
        String[] reasons = {"WANT_HOLD_ON", "WHAT_TO_DO_HOLD_ON"};
        String[] taps = {"want", "?"};
        for (int i = 0; i < buttons.length; i++) {
            List<String> tapped = new ArrayList<>();
            // Records each event as name:button, so the expected list string "[HoldOn
            // Tapped:want]" proves exactly one event was sent for that click.
            EventListenerHolder.EventListener l = (c, name, a, p) -> tapped.add(name + ":" + p.optString("button"));
            HoldOnActivity a = Robolectric.buildActivity(HoldOnActivity.class).setup().get();
            // The flag is cleared after setup so only the click can turn it true.
            HPSStorage.saveBoolean("HOLD_ON_REQ_SENT", false);
            EventListenerHolder.eventListeners.add(l);
            try {
                a.findViewById(buttons[i]).performClick();
            } finally {
                // The listener list is static, so removing the listener in finally keeps a failed
                // click from leaving it active in later tests.
                EventListenerHolder.eventListeners.remove(l);
            }
            Intent mail = shadowOf(a).getNextStartedActivity();
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(reasons[i]));
            assertTrue(HPSStorage.getBoolean("HOLD_ON_REQ_SENT"));
            assertEquals("[HoldOn Tapped:" + taps[i] + "]", tapped.toString());
            assertTrue(a.isFinishing());
        }
    }
}
