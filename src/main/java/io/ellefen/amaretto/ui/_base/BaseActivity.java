package io.ellefen.amaretto.ui._base;

import adult.dating.secret.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import io.ellefen.amaretto.application.AndroidApplication;
import io.ellefen.amaretto.di.components.ApplicationComponent;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    protected ApplicationComponent getAppComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }

    /**
     * Hands the capture (a MediaStore action) to the camera app, which writes it into output and
     * answers requestCode; a toast tells the user when no camera app takes it.
     */
    protected void startCamera(String action, File output, int requestCode) {
        Intent i = new Intent(action);
        i.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output));
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(i, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_camera_app, Toast.LENGTH_LONG).show();
        }
    }
}
