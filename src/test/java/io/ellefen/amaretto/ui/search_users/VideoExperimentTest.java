/*
 * Checks the video-question experiment end to end. A member in experiment group 8 sees a question
 * card first. Answering it opens VideoPreviewActivity and the camera, uploads the clip, and hands
 * the result back to the main screen, which drops the card and asks for feedback. Analytics event
 * names are gathered through a listener that is registered only for the test.
 */
package io.ellefen.amaretto.ui.search_users;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import io.ellefen.amaretto.analytics.EventListenerHolder;
import io.ellefen.amaretto.ui._main.MainActivity;
import io.ellefen.amaretto.ui.search_users.video_experiment.VideoPreviewActivity;
import io.ellefen.sdk.ELLEFEN;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.server.Backend;
import io.ellefen.util.storage.HPSStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoExperimentTest extends SearchTestBase {

    @Test
    public void videoQuestionIsAnsweredUploadedAndRemovedFromTheList() throws Exception {
        Backend.makeMember(Backend.currentUserId());
        // The group is set first, and the feature-toggle check then reloads so the experiment
        // applies to this user; its callback is ignored.
        Backend.setExpGroup(Backend.currentUserId(), 8);
        ELLEFEN.featureToggles.check(loaded -> { });
        List<String> events = new ArrayList<>();
        // Records only each event's name, in arrival order.
        EventListenerHolder.EventListener recorder = (category, name, action, params) -> events.add(name);
        EventListenerHolder.eventListeners.add(recorder);
        try {
            MainActivity main = start();
            // The question card sits at position 0, and its answer button starts the preview for a
            // result carrying the question id.
            assertEquals("exp_video_user_2", shown(main).get(0));
            click(main, 0, R.id.answerBtn);
            ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(VideoPreviewActivity.class.getName(), ask.intent.getComponent().getClassName());
            assertEquals("exp_video_1_2", ask.intent.getStringExtra("VIDEO_QUESTION_ID_EXTRA"));

            VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, ask.intent).setup().get();
            preview.findViewById(R.id.recordBtn).performClick();
            Intent camera = shadowOf(preview).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
            // Writes answer.mp4 into the preview's files dir before the camera result is
            // delivered; the three bytes are only file content.
            try (FileOutputStream out = new FileOutputStream(new File(preview.getFilesDir(), "answer.mp4"))) {
                out.write(new byte[]{1, 2, 3});
            }
            shadowOf(preview).receiveResult(camera, Activity.RESULT_OK, new Intent());
            shadowOf(getMainLooper()).idle();
            // The preview uploads, sets the current user's video, finishes and returns RESULT_OK.
            assertTrue(preview.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
            assertNotNull(HPSCurrentUser.getCurrentUser().getVideo());

            // The preview's result intent is handed to main by hand, because the two activities
            // were built separately.
            shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
            shadowOf(getMainLooper()).idle();
            // Once the answer is in, the question card is gone, the experiment value is stored as
            // "done" and the feedback dialog is showing.
            assertEquals(NEAR_WOMEN, shown(main));
            assertEquals("done", HPSStorage.getString("VIDEO_QUESTIONS_EXPERIMENT_VALUE", null));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // containsAll checks presence only, so neither the order nor any extra events matter.
            assertTrue(events.containsAll(Arrays.asList("First Search Viewed", "First Search Done", "VideoEx Viewed",
                    "VideoEx Tapped", "VideoExCreation Viewed", "VideoExCreation Tapped",
                    "VideoExCreation Got", "VideoExCreation Done", "VideoExFeedback Viewed")));
        } finally {
            // The listener list is static, so removing the recorder in finally keeps later tests
            // from feeding it.
            EventListenerHolder.eventListeners.remove(recorder);
        }
    }
}
