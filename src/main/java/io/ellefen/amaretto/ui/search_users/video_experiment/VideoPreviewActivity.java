/*
 * Records and sends a video answer. record starts the camera app writing to a fixed file in app
 * storage, and onActivityResult uploads that file with the partner and question ids from the
 * intent. Analytics events mark each step, all tagged with the group and member type read once in
 * onCreate. On upload success the question's list position is returned unchanged with RESULT_OK.
 * Failures show a toast and keep the screen open for another try.
 */
package io.ellefen.amaretto.ui.search_users.video_experiment;

import adult.dating.secret.R;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapter;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.sdk.HPSCurrentUser;

import java.io.File;

/**
 * Answers the video question of the search list: the camera app records the answer, which is
 * uploaded for the question's user. RESULT_OK carries back the list position of the question.
 */
public class VideoPreviewActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches; results for other codes are ignored.
     */
    static final int VIDEO_REQUEST = 3302;

    private File videoFile;
    private View progress;
    private String partnerId;
    private String group;
    private String memberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        progress = findViewById(R.id.videoProgress);
        partnerId = getIntent().getStringExtra("VIDEO_QUESTION_PARTNER_ID_EXTRA");
        HPSUser me = HPSCurrentUser.getCurrentUser();
        group = String.valueOf(me.getExpGroup());
        memberType = me.getMemberType();
        findViewById(R.id.recordBtn).setOnClickListener(v -> record());
        findViewById(R.id.cancelBtn).setOnClickListener(v -> {
            EventManager.get().videoExCreationTapped("cancel", partnerId, group, memberType);
            finish();
        });
        EventManager.get().videoExCreationViewed(partnerId, group, memberType);
    }

    private void record() {
        EventManager.get().videoExCreationTapped("record", partnerId, group, memberType);
        // The file name is fixed, so each recording overwrites the previous one.
        videoFile = new File(getFilesDir(), "answer.mp4");
        startCamera(MediaStore.ACTION_VIDEO_CAPTURE, videoFile, VIDEO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture does nothing: no event is logged and nothing is uploaded.
        if (requestCode != VIDEO_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        EventManager.get().videoExCreationShot(partnerId, group, memberType);
        progress.setVisibility(View.VISIBLE);
        // The question id is read straight from the intent at upload time.
        RequestsAppsAdapter.uploadVideo(new FireBaseStorage(), videoFile.getAbsolutePath(), partnerId,
                getIntent().getStringExtra("VIDEO_QUESTION_ID_EXTRA"), res -> {
                    progress.setVisibility(View.GONE);
                    if (res.isErrorHappened()) {
                        Toast.makeText(this, res.getError().getDescription(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    EventManager.get().videoExCreationSent(partnerId, group, memberType);
                    Intent result = new Intent();
                    // The position is sent back as -1 if the opener passed none.
                    result.putExtra("VIDEO_QUESTION_ADAPTER_ITEM_POS",
                            getIntent().getIntExtra("VIDEO_QUESTION_ADAPTER_ITEM_POS", -1));
                    setResult(RESULT_OK, result);
                    finish();
                }, err -> {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(this, err.getMessage(), Toast.LENGTH_LONG).show();
                });
    }
}
