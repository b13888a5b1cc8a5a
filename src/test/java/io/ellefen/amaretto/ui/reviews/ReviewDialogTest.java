/*
 * Checks when the rating prompt may appear and what each of its buttons does, using Robolectric. A
 * like counter decides when the prompt may be shown. The first tap picks the positive or the
 * negative screen, and each second button stores its choice under its own HPSStorage key and
 * closes the dialog. Every test opens a new dialog on the bare activity built in setUp and drives
 * it only by clicking its views.
 */
package io.ellefen.amaretto.ui.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import io.ellefen.util.storage.HPSStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviewDialogTest {

    /**
     * Bare activity that hosts each dialog; its shadow records the intents the dialog starts,
     * which the tests read back.
     */
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds and shows a new dialog, then taps firstTap (the like or dislike button). The returned
     * dialog is already on the screen that button selects.
     */
    private ReviewDialog show(int firstTap) {
        ReviewDialog d = new ReviewDialog(host);
        d.show();
        d.findViewById(firstTap).performClick();
        return d;
    }

    @Test
    public void shownAfterSixLikesAndRateNowOpensTheStore() {
        // The prompt stays hidden before each of the six increments and only becomes due after the
        // sixth, so the check runs at counts 0 through 5 and then at 6.
        for (int i = 0; i < 6; i++) {
            assertFalse(ReviewDialog.shouldBeShown());
            ReviewDialog.incrementLikeCount();
        }
        assertTrue(ReviewDialog.shouldBeShown());

        ReviewDialog d = show(R.id.likeBtn);
        assertEquals(View.VISIBLE, d.findViewById(R.id.positiveScr).getVisibility());
        d.findViewById(R.id.rateNowBtn).performClick();
        // The store link is built from the host's own package name, so the expected string changes
        // with the app id.
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), market.getDataString());
        assertFalse(d.isShowing());
        // Rating sets a flag, and that flag keeps shouldBeShown false even though the like count
        // is still past six.
        assertTrue(HPSStorage.getBoolean("APP_RATED_DONE"));
        assertFalse(ReviewDialog.shouldBeShown());
    }

    @Test
    public void rateNowWithoutAStoreShowsTheErrorToast() {
        // With checkActivities on, the shadow application throws when no activity can resolve a
        // started intent, so the store link fails and the dialog falls back to the generic error
        // toast.
        shadowOf(host.getApplication()).checkActivities(true);
        show(R.id.likeBtn).findViewById(R.id.rateNowBtn).performClick();
        assertEquals(host.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherButtonsStoreTheirChoiceAndClose() {
        ReviewDialog d = show(R.id.likeBtn);
        d.findViewById(R.id.remindBtn).performClick();
        assertFalse(d.isShowing());
        // Remind later and no thanks each store a positive time under a separate key, so either
        // choice can be read back on its own.
        assertTrue(HPSStorage.getLong("APP_RATED_REMIND_LATER_TIME") > 0);

        d = show(R.id.likeBtn);
        d.findViewById(R.id.noTnxBtn).performClick();
        assertFalse(d.isShowing());
        assertTrue(HPSStorage.getLong("APP_RATED_NOT_DISTURB_TIME") > 0);

        d = show(R.id.dislikeBtn);
        assertEquals(View.VISIBLE, d.findViewById(R.id.negativeScr).getVisibility());
        d.findViewById(R.id.sendEmailBtn).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        // The feedback mail is checked only for the marker in its subject; the recipient and body
        // are not asserted.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("BAD_FEEDBACK"));
        assertFalse(d.isShowing());

        d = show(R.id.dislikeBtn);
        // The negative screen's second decline button closes the dialog; nothing stored is
        // asserted for it.
        d.findViewById(R.id.noTnxBtn2).performClick();
        assertFalse(d.isShowing());
    }
}
