/*
 * Drives the search list in MainActivity against a Backend that the tests steer with reset,
 * failNext, makeMember and dislikes. The tests cover paging and refresh, filtering, location
 * permission and provider states, routing by error code, the empty-result path through the selfie
 * screen and the pay gate, and card actions. Every test begins from the SearchTestBase state: a
 * signed-in man at the default place who is looking for women. After each UI step the test idles
 * the main looper, so queued SDK answers and view updates have run before anything is asserted.
 */
package io.ellefen.amaretto.ui.search_users;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.ellefen.amaretto.analytics.AnalyticsHelper;
import io.ellefen.amaretto.ui._custom.recycle.RecyclerViewPager;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui._main.PromoResultFragment;
import io.ellefen.amaretto.ui.authorization.AuthActivity;
import io.ellefen.amaretto.ui.error.ErrorActivity;
import io.ellefen.amaretto.ui.onboarding.OnBoardingActivity;
import io.ellefen.amaretto.ui.paygate.PayGateActivity;
import io.ellefen.amaretto.ui.search_users.search.SearchFragment;
import io.ellefen.amaretto.ui.search_users.search.SearchPresenter;
import io.ellefen.amaretto.ui.selfie.SelfieActivity;
import io.ellefen.kit.businesslogic.helpers.RxShadowPermissionActivity;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.HPSReactions;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends SearchTestBase {

    /**
     * Reads the message of the most recent dialog of any type through android.R.id.message, so
     * both the rationale dialog and the error dialogs can be checked the same way.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes the next started activity off the queue and checks that it is the pay gate opened from
     * the given source. Because the intent is consumed, a later call sees the activity started
     * after it. The intent is returned so it can be fed back as a result.
     */
    private static Intent payGate(Activity a, String source) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PayGateActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(source, i.getStringExtra("PAYGATE_SOURCE_EXTRA"));
        return i;
    }

    @Test
    public void nonMemberSeesNearbyUsersThenPayGateWithPromoResultsAndNextPageOnScroll() throws Exception {
        // A non-member gets the nearby list first, then the pay gate, and the promo fragment
        // behind it shows the same number of users.
        MainActivity a = start();
        assertEquals(NEAR_WOMEN, shown(a));
        payGate(a, "before_results_promo");
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(PromoResultFragment.TAG));
        assertEquals(NEAR_WOMEN.size(), adapter(a, R.id.promoRecyclerView).getItemCount());

        RecyclerView list = (RecyclerView) a.findViewById(R.id.usersRecyclerView);
        // Scrolls one screen height per loaded user and idles after each step, which reaches the
        // end of the list and loads page 2. That page adds only s11 and s12 after the first page.
        for (int i = 0; i < NEAR_WOMEN.size(); i++) {
            list.scrollBy(0, list.getHeight());
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("s11", "s12"), shown(a).subList(NEAR_WOMEN.size(), shown(a).size()));
        // The list is a RecyclerViewPager, whose current position follows a scrollToPosition call
        // once the looper has run.
        list.scrollToPosition(5);
        shadowOf(getMainLooper()).idle();
        assertEquals(5, ((RecyclerViewPager) list).getCurrentPosition());

        // Pull to refresh starts again from page 1.
        refresh(a);
        assertEquals(NEAR_WOMEN, shown(a));
    }

    /**
     * SwipeRefreshLayout offers no public way to fire a refresh, so reflection reads its private
     * mListener field and calls onRefresh just as a pull gesture would. This depends on that field
     * name in the support library.
     */
    private static void refresh(Activity a) throws Exception {
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(a.findViewById(R.id.refresher))).onRefresh();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void filtersDropRelatedUsersUsersWithoutPhotosAndUsersAlreadyShown() {
        // Disliking s02 before the screen loads removes it, and s02 is the first element of
        // NEAR_WOMEN, so the expected list is subList(1, size).
        HPSReactions.dislike("s02").subscribe();
        MainActivity a = start();
        assertEquals(NEAR_WOMEN.subList(1, NEAR_WOMEN.size()), shown(a));

        // The pay gate closed without a purchase reloads page 1: nobody comes twice.
        shadowOf(a).receiveResult(payGate(a, "before_results_promo"), Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(NEAR_WOMEN.subList(1, NEAR_WOMEN.size()), shown(a));
        // The reload is followed by a second pay gate with its own source.
        payGate(a, "promo_after_promo");
    }

    @Test
    public void locationPermissionIsAskedDenialExplainedGrantLoads() {
        // Denying the permission and then answering the request with a denial brings up the
        // rationale dialog. Its positive button (button1) asks again, and this time the test
        // grants the permission and answers with a grant, which loads the list.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = start();
        answerPermission(false);
        assertEquals(app.getString(R.string.location_permissions_text), dialogText());

        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(true);
        assertEquals(NEAR_WOMEN, shown(a));
    }

    /**
     * The permission request goes through RxShadowPermissionActivity, started from the
     * application. The test builds that activity from the intent, drops the system request it
     * starts, and calls onRequestPermissionsResult with request code 1, the permissions from the
     * "permissions" extra and a one-entry result array.
     */
    private void answerPermission(boolean grant) {
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(RxShadowPermissionActivity.class.getName(), ask.getComponent().getClassName());
        RxShadowPermissionActivity p = Robolectric.buildActivity(RxShadowPermissionActivity.class, ask).setup().get();
        shadowOf(app).getNextStartedActivity(); // the system's permission request
        p.onRequestPermissionsResult(1, ask.getStringArrayExtra("permissions"),
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void noLocationSourceOrNoFixIsToldAndNoTargetGenderShowsThePicker() {
        // Both providers off gives enable_more_location. With network on but no fix from any
        // provider, the screen shows location_detection_error instead, and each case uses a fresh
        // start.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        assertEquals(app.getString(R.string.enable_more_location), dialogText());

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        start();
        assertEquals(app.getString(R.string.location_detection_error), dialogText());

        // A network fix at the default place together with an unset target gender shows the gender
        // picker. Picking male stores "MALE", hides the picker and loads the four men nearby.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(Backend.DEFAULT_LAT);
        here.setLongitude(Backend.DEFAULT_LNG);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        HPSStorage.saveString(SearchPresenter.TARGET_GENDER, null);
        MainActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.targetIncl).getVisibility());
        a.findViewById(R.id.maleBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("MALE", HPSStorage.getString(SearchPresenter.TARGET_GENDER, null));
        assertEquals(View.GONE, a.findViewById(R.id.targetIncl).getVisibility());
        assertEquals(Arrays.asList("s14", "s16", "s17", "s18"), shown(a));
    }

    @Test
    public void errorAnswersLeadToBanAuthGenderOrDialog() {
        // Codes and screens pair by index: 403 to ErrorActivity, 401 and 27 to AuthActivity, 412
        // to OnBoardingActivity. Each pass arms one failure, starts a new MainActivity and reads
        // the first activity it starts.
        int[] codes = {403, 401, 27, 412};
        Class<?>[] screens = {ErrorActivity.class, AuthActivity.class, AuthActivity.class, OnBoardingActivity.class};
        for (int i = 0; i < codes.length; i++) {
            Backend.failNext(codes[i], "x");
            assertEquals(screens[i].getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
        }
        // A code without its own screen shows the server's message text in a dialog.
        Backend.failNext(500, "Server is down");
        start();
        assertEquals("Server is down", dialogText());
        // With nobody signed in the screen still opens, and the search's 401 leads to sign-in.
        Backend.reset();
        assertEquals(AuthActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noResultsSendsToSelfieThenPayGateAndShowsThePanelToMembers() throws Exception {
        // With the target gender "FLUENT" and s19 and s21 disliked, the search returns nobody, so
        // a new user is sent to the selfie screen.
        HPSStorage.saveString(SearchPresenter.TARGET_GENDER, "FLUENT");
        HPSReactions.dislike("s19").subscribe();
        HPSReactions.dislike("s21").subscribe();
        MainActivity a = start();
        assertTrue(shown(a).isEmpty());
        Intent selfie = shadowOf(a).getNextStartedActivity();
        assertEquals(SelfieActivity.class.getName(), selfie.getComponent().getClassName());

        // Taking a selfie opens image capture. The test writes selfie.jpg into the files dir
        // before returning RESULT_OK; the photo then reaches the album, the selfie flag is set and
        // the screen finishes. The next start of a non-member opens the pay gate with source
        // before_nosoul.
        SelfieActivity s = Robolectric.buildActivity(SelfieActivity.class, selfie).setup().get();
        s.findViewById(R.id.takeSelfieBtn).performClick();
        Intent camera = shadowOf(s).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(new File(s.getFilesDir(), "selfie.jpg").toPath(), new byte[]{1, 2, 3});
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, HPSCurrentUser.getCurrentUser().getPhotos().size());
        assertTrue(AnalyticsHelper.hasSelfieDoneBefore());
        assertTrue(s.isFinishing());
        payGate(start(), "before_nosoul");

        // As a member, an empty result starts no activity. The empty panel appears only once its
        // wait has ended, which endPanelWait forces.
        Backend.makeMember(Backend.currentUserId());
        a = start();
        assertNull(shadowOf(a).getNextStartedActivity());
        endPanelWait();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nosoul).getVisibility());

        // Users that a refresh loads during the wait keep the panel hidden.
        a = start();
        // The gender is set back to FEMALE before the refresh so that the refresh finds NEAR_WOMEN
        // while the panel's wait is still running.
        HPSStorage.saveString(SearchPresenter.TARGET_GENDER, "FEMALE");
        refresh(a);
        assertEquals(NEAR_WOMEN, shown(a));
        endPanelWait();
        assertEquals(View.GONE, a.findViewById(R.id.nosoul).getVisibility());
    }

    /** The panel waits 9 s on a thread of SearchFragment; an interrupt ends the wait early. */
    private static void endPanelWait() throws InterruptedException {
        // Matches only threads whose own class is declared inside SearchFragment, including ones
        // left by earlier starts in the same test. Each one is interrupted and joined so its
        // result has been posted, then the looper idle runs that result.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == SearchFragment.class) {
                t.interrupt();
                t.join();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void likeNeedsMembershipAndIsCountedReportDislikesAndRemovesCardOpensDetails() throws Exception {
        MainActivity a = start();
        // Drops the pay gate that the initial load opened for this non-member, so the next pay
        // gate read comes from the like.
        shadowOf(a).getNextStartedActivity();
        // A like from a non-member opens the pay gate carrying the liked user's id. After
        // makeMember, the same like is stored and also raises the rating prompt's like count to 1.
        click(a, 0, R.id.likeBtn);
        assertEquals("s02", payGate(a, "search_like").getStringExtra("PAYGATE_USER_ID"));

        Backend.makeMember(Backend.currentUserId());
        click(a, 0, R.id.likeBtn);
        assertEquals(Arrays.asList("s02"), HPSReactions.getCachedExcludes().getOutgoing().getLikes());
        assertEquals(1, HPSStorage.getInt("APP_RATED_LIKE_COUNT", 0));

        // Reporting card 1 (s03) picks list item 2 and confirms. The report is stored as a
        // dislike, and the backend file gains the entry "<current user id>|2|" with the chosen
        // index. The card also leaves the list.
        click(a, 1, R.id.reportBtn);
        Dialog report = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) report).getListView().performItemClick(null, 2, 2);
        report.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("s03"), HPSReactions.getCachedExcludes().getOutgoing().getDislikes());
        String stored = new String(Files.readAllBytes(new File(a.getFilesDir(), "ellefen_backend.json").toPath()));
        assertTrue(stored.contains("\"" + Backend.currentUserId() + "|2|\""));
        assertEquals(NEAR_WOMEN.size() - 1, shown(a).size());

        // An id of 0 clicks the card itself. s02 is still at position 0 after s03 was removed, so
        // its details open.
        click(a, 0, 0);
        assertEquals("s02", shadowOf(a).getNextStartedActivity().getStringExtra("USER_ID_INTENT_EXTRA"));
    }
}
