/*
 * Takes a selfie and uploads it. takePhoto points the camera app at a fixed file in app storage,
 * and a successful capture uploads that file while a progress view is shown. Success logs an event
 * and closes the screen. An error answer or a failed request hides the progress and shows a toast
 * but keeps the screen open, so the user can retry.
 */
package io.ellefen.amaretto.ui.selfie;

import adult.dating.secret.R;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;

import java.io.File;

/**
 * Asks a user without a photo for a selfie: the camera app takes it, the upload adds it to the own
 * album, and the user goes back to the search.
 */
public class SelfieActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks; other results are ignored.
     */
    static final int CAMERA_REQUEST = 3301;

    private File photoFile;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);
        progress = findViewById(R.id.selfieProgress);
        findViewById(R.id.takeSelfieBtn).setOnClickListener(v -> takePhoto());
        EventManager.get().firstSelfieViewed();
    }

    private void takePhoto() {
        // The file name is fixed, so each new photo overwrites the last one.
        photoFile = new File(getFilesDir(), "selfie.jpg");
        startCamera(MediaStore.ACTION_IMAGE_CAPTURE, photoFile, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the screen as it is, with nothing uploaded.
        if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        progress.setVisibility(View.VISIBLE);
        RequestsAppsAdapter.uploadPhoto(new FireBaseStorage(), photoFile.getAbsolutePath(), null, res -> {
            progress.setVisibility(View.GONE);
            if (res.isErrorHappened()) {
                Toast.makeText(this, res.getError().getDescription(), Toast.LENGTH_LONG).show();
            } else {
                EventManager.get().firstSelfieDone();
                finish();
            }
        }, err -> {
            progress.setVisibility(View.GONE);
            Toast.makeText(this, err.getMessage(), Toast.LENGTH_LONG).show();
        });
    }
}
