/*
 * Tests the photo lists on the settings and user details screens. A signed-in user uploads three
 * photos through the shared upload helper and marks the third as main. Settings must list that
 * photo first with a visible delete button, drop it on delete so the earliest upload leads, and
 * update the stored and shown gender. Details for user s02 show a name label and two photos with
 * delete hidden, and an unknown id shows an error dialog.
 */
package io.ellefen.amaretto.ui.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.ui.details.UserDetailsActivity;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapterTest;
import io.ellefen.amaretto.ui.settings.SettingsActivity;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;
import io.ellefen.model.hps.HPSPhoto;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.HPSMedia;
import io.ellefen.sdk.server.Backend;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    @Before
    public void signIn() {
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        // The looper is idled here so sign-in work queued on the main looper is done before any
        // screen starts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets up the activity with the given intent and drains the main looper so its lists are
     * filled before the test reads them.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * findViewHolderForAdapterPosition has a holder only for laid-out positions, so this is used
     * on the first rows after start has idled.
     */
    private static View item(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void settingsListsOwnPhotosMainFirstDeletesAndChangesGender() throws IOException {
        FireBaseStorage storage = new FireBaseStorage();
        HPSPhoto a = RequestsAppsAdapterTest.upload(storage, "a.jpg");
        RequestsAppsAdapterTest.upload(storage, "b.jpg");
        HPSPhoto c = RequestsAppsAdapterTest.upload(storage, "c.jpg");
        HPSMedia.setPhotoAsMain(c.getId()).subscribe();

        SettingsActivity s = start(SettingsActivity.class, null);
        RecyclerView list = s.findViewById(R.id.settingsPhotos);
        // Main photo c is expected first even though it was uploaded last.
        assertEquals(c.getId(), ((PhotoAdapter) list.getAdapter()).getItem(0).getId());
        View delete = item(s, R.id.settingsPhotos, 0).findViewById(R.id.delBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        shadowOf(getMainLooper()).idle();
        // After c is deleted, both the user's photo list and the adapter shrink to 2, and a, the
        // first upload, moves to position 0.
        assertEquals(2, HPSCurrentUser.getCurrentUser().getPhotos().size());
        PhotoAdapter shown = (PhotoAdapter) list.getAdapter();
        assertEquals(2, shown.getItemCount());
        assertEquals(a.getId(), shown.getItem(0).getId());

        // The male button is expected to store "MALE" and show it in the gender label.
        s.findViewById(R.id.settingsMale).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("MALE", HPSCurrentUser.getSelfGender());
        assertTrue(((TextView) s.findViewById(R.id.settingsGender)).getText().toString().contains("MALE"));
    }

    @Test
    public void detailsShowTheUsersPhotosWithoutDelete() {
        Intent i = new Intent().putExtra("USER_ID_INTENT_EXTRA", "s02");
        UserDetailsActivity d = start(UserDetailsActivity.class, i);
        assertEquals("Mia, 27", ((TextView) d.findViewById(R.id.detailsName)).getText().toString());
        RecyclerView list = d.findViewById(R.id.detailsPhotos);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both rows are checked, because details hide the delete button that settings shows.
        for (int pos = 0; pos < 2; pos++) {
            assertEquals(View.GONE, item(d, R.id.detailsPhotos, pos).findViewById(R.id.delBtn).getVisibility());
        }
    }

    @Test
    public void detailsOfUnknownUserShowError() {
        start(UserDetailsActivity.class, new Intent().putExtra("USER_ID_INTENT_EXTRA", "nobody"));
        // "nobody" is unknown to the backend, so the screen is expected to show an error dialog
        // instead of details.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
