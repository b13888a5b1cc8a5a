/*
 * Checks where the splash screen routes in each account state. With no account it creates one,
 * registers the push checker and opens onboarding. With a gender set it opens main with clear-top
 * and single-top flags, and a banned account goes to the error screen with the banned text. In
 * every case the splash finishes. Any other failure shows a dialog whose retry signs in again. The
 * Backend is reset before each test, and start builds the splash and idles the looper.
 */
package io.ellefen.amaretto.ui.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.services.eventAutoChecker.PushCheckerScheduler;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.onboarding.OnBoardingActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    private static Activity start() {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Takes the next started activity off the queue and returns its class name; it throws if
     * nothing was started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
    }

    @Test
    public void firstStartCreatesTheAccountAndOpensOnboarding() {
        // The first start signs in, creates a backend user whose id equals the Firebase uid, and
        // gives that user the NEWBIE member type.
        Activity a = start();
        assertEquals(OnBoardingActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), Backend.currentUserId());
        assertEquals("NEWBIE", HPSCurrentUser.getCurrentUser().getMemberType());
        Application app = RuntimeEnvironment.getApplication();
        boolean pushChecker = false;
        // Scans every broadcast sent by the application; the null check skips implicit ones. One
        // explicit broadcast to PushCheckerScheduler is enough.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            pushChecker |= i.getComponent() != null
                    && PushCheckerScheduler.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(pushChecker);
    }

    @Test
    public void startWithOwnGenderOpensMain() {
        signIn();
        HPSCurrentUser.updateSelfGender("MALE").subscribe();
        Activity a = start();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannedAccountOpensErrorScreen() {
        signIn();
        Backend.banUser(Backend.currentUserId());
        Activity a = start();
        Intent ban = shadowOf(a).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), ban.getComponent().getClassName());
        // The error screen receives the banned text through the ERROR_TEXT extra.
        assertEquals(a.getString(R.string.you_have_been_banned), ban.getStringExtra("ERROR_TEXT"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherErrorShowsDialogWhoseRetrySignsInAgain() {
        // Runs the same expectations for two failures: a server 500 and a failed Firebase sign-in.
        // Each time the dialog shows and nothing is started. The positive button retries, and the
        // retry succeeds, so the failure affects one attempt only. With no gender set, the retry
        // then opens onboarding.
        for (Runnable failure : new Runnable[]{() -> Backend.failNext(500, "Server error"), FirebaseAuth::failNextSignIn}) {
            failure.run();
            Activity a = start();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(null, shadowOf(a).getNextStartedActivity());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(OnBoardingActivity.class.getName(), next(a));
        }
    }
}
