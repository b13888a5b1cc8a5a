/*
 * Drives the main screen under Robolectric, after a reset backend and an anonymous sign-in whose
 * user is set to female. One test launches the screen as a message notification tap would, then
 * checks the chat room it opens, the cleared message badge count and the rate-us dialog. The other
 * checks the action bar's settings entry. Both idle the main looper after setup so queued work
 * finishes before the assertions.
 */
package io.ellefen.amaretto.ui._main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.ui.chats.ChatsRoomActivity;
import io.ellefen.amaretto.ui.reviews.ReviewDialog;
import io.ellefen.amaretto.ui.settings.SettingsActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signIn() {
        // The backend is reset before signing in so state left by earlier tests does not reach the
        // current user.
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        HPSCurrentUser.updateSelfGender("FEMALE").subscribe();
    }

    @Test
    public void notificationTapOpensTheChatClearsTheCountAndRateUsShowsAfterLikes() {
        HPSStorage.saveInteger("MESSAGES_NOTIFICATION_COUNT", 3);
        // Six likes are recorded before launch so the rate-us dialog is due; once it has appeared,
        // shouldBeShown is expected to be false so it would not appear again.
        for (int i = 0; i < 6; i++) ReviewDialog.incrementLikeCount();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ENTER_CHATS_FROM_NOTIFICATION", "MSG")
                .putExtra("CHANNEL_ID_INTENT_EXTRA", "c7")
                .putExtra("CHAT_PARTNER_INTENT_EXTRA", "s13");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(getMainLooper()).idle();

        Intent chat = shadowOf(a).getNextStartedActivity(); // the search's location permission comes last
        // The first pop discarded the permission request, so this second intent has to be the chat
        // room carrying the notification's partner and channel.
        chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatsRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s13", chat.getStringExtra("CHAT_PARTNER_INTENT_EXTRA"));
        assertEquals("c7", chat.getStringExtra("CHANNEL_ID_INTENT_EXTRA"));
        // A default of -1 tells a missing key apart from a count of zero, so this passes only if
        // the stored 3 was overwritten with 0.
        assertEquals(0, HPSStorage.getInt("MESSAGES_NOTIFICATION_COUNT", -1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewDialog);
        assertFalse(ReviewDialog.shouldBeShown());
    }

    @Test
    public void actionBarItemOpensSettings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(a.getString(R.string.settings), shadowOf(a).getOptionsMenu().getItem(0).getTitle().toString());
        shadowOf(a).clickMenuItem(R.id.openSettings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
