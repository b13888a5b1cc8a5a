package io.ellefen.amaretto.ui._main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;

import io.ellefen.amaretto.ui.chats.ChatsRoomActivity;
import io.ellefen.amaretto.ui.reviews.ReviewDialog;
import io.ellefen.amaretto.ui.selfie.SelfieActivity;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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
    public void signIn() throws Exception {
        // FileProvider keeps the files dir of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Backend.reset();
        FirebaseAuth.getInstance().signInAnonymously();
        HPSAuth.anonAuth().subscribe();
        HPSCurrentUser.updateSelfGender("FEMALE").subscribe();
    }

    @Test
    public void notificationTapOpensTheChatClearsTheCountAndRateUsShowsAfterLikes() {
        HPSStorage.saveInteger("MESSAGES_NOTIFICATION_COUNT", 3);
        for (int i = 0; i < 6; i++) ReviewDialog.incrementLikeCount();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ENTER_CHATS_FROM_NOTIFICATION", "MSG")
                .putExtra("CHANNEL_ID_INTENT_EXTRA", "c7")
                .putExtra("CHAT_PARTNER_INTENT_EXTRA", "s13");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(getMainLooper()).idle();

        Intent chat = shadowOf(a).getNextStartedActivity(); // the search's location permission comes last
        chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatsRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s13", chat.getStringExtra("CHAT_PARTNER_INTENT_EXTRA"));
        assertEquals("c7", chat.getStringExtra("CHANNEL_ID_INTENT_EXTRA"));
        assertEquals(0, HPSStorage.getInt("MESSAGES_NOTIFICATION_COUNT", -1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewDialog);
        assertFalse(ReviewDialog.shouldBeShown());
    }

    @Test
    public void selfieIsTakenUploadedAndLeadsBackToSearch() throws Exception {
        SelfieActivity s = Robolectric.buildActivity(SelfieActivity.class).setup().get();
        s.findViewById(R.id.takeSelfieBtn).performClick();
        Intent camera = shadowOf(s).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(new File(s.getFilesDir(), "selfie.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, HPSCurrentUser.getCurrentUser().getPhotos().size());
        assertTrue(s.isFinishing());
    }
}
