/*
 * Checks the error screen started with an ERROR_TEXT extra. It verifies the text shown in the
 * title and the rules screen opened for a result with request code 555, clear-top and single-top
 * flags and a bottom-to-top enter animation. It also checks an appeal button that starts a send
 * intent whose subject names the appeal and whose body carries recent log lines.
 */
package io.ellefen.amaretto.ui.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.content.Intent;
import android.widget.TextView;

import io.ellefen.amaretto.ui.dialogs.DisclaimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void showsTextAppealsByMailAndOpensTheRules() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("ERROR_TEXT", "Banned for spam");
        ErrorActivity a = Robolectric.buildActivity(ErrorActivity.class, start).setup().get();
        assertEquals("Banned for spam", ((TextView) a.findViewById(R.id.titleTarget)).getText().toString());

        a.findViewById(R.id.contentRules).performClick();
        ShadowActivity.IntentForResult rules = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DisclaimerActivity.class.getName(), rules.intent.getComponent().getClassName());
        assertEquals(555, rules.requestCode);
        // Comparing the whole flag word means no other intent flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, rules.intent.getFlags());
        assertEquals(R.anim.bottom_to_top, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        shadowOf(a).getNextStartedActivity(); // the rules screen

        // The rules intent was also recorded as a started activity and has been popped, so the
        // next popped intent is the appeal mail.
        a.findViewById(R.id.appealBtn).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("APPEAL"));
        assertTrue("the recent log", mail.getStringExtra(Intent.EXTRA_TEXT).contains("ErrorActivity: SHOW!"));
    }
}
