/*
 * Tests the gender choice screen. Each button stores its gender, starts the main screen and
 * finishes. A failed call shows a dialog and leaves the buttons usable, and a failure that arrives
 * after the screen is destroyed shows nothing. Unauthorized codes lead to the splash screen and a
 * ban leads to the error screen. Each failure case arms Backend.failNext right before its tap.
 */
package io.ellefen.amaretto.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.splash.SplashActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @Before
    public void signIn() {
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
    }

    /**
     * Builds and fully sets up a fresh screen, then drains the main looper so the tests start from
     * a settled screen.
     */
    private static Activity start() {
        Activity a = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Idles after the click so the reply's handling runs before the started intent is popped; null
     * means nothing was started, which the error test relies on.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachGenderIsStoredAndLeadsToMain() {
        String[] genders = {"FEMALE", "MALE", "FLUENT"};
        int[] buttons = {R.id.femaleBtn, R.id.maleBtn, R.id.elseBtn};
        for (int i = 0; i < genders.length; i++) {
            // A new screen is used each round because a successful tap finishes the previous one;
            // the else button stores "FLUENT".
            Activity a = start();
            assertEquals(MainActivity.class.getName(), tap(a, buttons[i]).getComponent().getClassName());
            assertEquals(genders[i], HPSCurrentUser.getSelfGender());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void errorShowsDialogAndTheButtonsWorkAgain() {
        Activity a = start();
        Backend.failNext(500, "Server error");
        assertNull(tap(a, R.id.femaleBtn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(MainActivity.class.getName(), tap(a, R.id.maleBtn).getComponent().getClassName());
        assertEquals("MALE", HPSCurrentUser.getSelfGender());
    }

    @Test
    public void anErrorAfterTheScreenIsGoneIsDropped() {
        ActivityController<OnBoardingActivity> c = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        Backend.failNext(500, "Server error");
        // The failing call is left pending while the screen is paused, stopped and destroyed.
        // Idling only afterwards delivers the failure to a gone screen, which must not raise a
        // dialog.
        c.get().findViewById(R.id.femaleBtn).performClick();
        c.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unauthorizedGoesToSplashAndBanToErrorScreen() {
        // Both codes, 401 and 27, are expected to lead to the splash screen and finish onboarding.
        for (int code : new int[]{401, 27}) {
            Activity a = start();
            Backend.failNext(code, "Unauthorized");
            assertEquals(SplashActivity.class.getName(), tap(a, R.id.elseBtn).getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
        Activity a = start();
        Backend.failNext(403, "You have been banned");
        Intent ban = tap(a, R.id.elseBtn);
        assertEquals(ErrorActivity.class.getName(), ban.getComponent().getClassName());
        // The error screen receives the banned message through ERROR_TEXT, compared against the
        // app's string resource.
        assertEquals(a.getString(R.string.you_have_been_banned), ban.getStringExtra("ERROR_TEXT"));
    }
}
