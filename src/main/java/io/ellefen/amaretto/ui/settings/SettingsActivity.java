/*
 * Shows and edits the own profile. On create it injects its dependencies, sets up ProfilePresenter
 * with the settings state and with this activity as root and view, and then draws the current
 * user. Gender buttons go to the presenter, which reports back through patchedSuccessfully. Photo
 * deletes go straight through RequestsAppsAdapter. After either change, showProfile rebuilds the
 * screen from HPSCurrentUser.
 */
package io.ellefen.amaretto.ui.settings;

import adult.dating.secret.R;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.ellefen.amaretto.model.PhotoUI;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui.profile.PhotoAdapter;
import io.ellefen.amaretto.ui.profile.ProfilePresenter;
import io.ellefen.amaretto.ui.profile.ProfileView;
import io.ellefen.amaretto.ui.selfie.RequestsAppsAdapter;
import io.ellefen.amaretto.util.firebase_storage.FireBaseStorage;
import io.ellefen.sdk.HPSCurrentUser;

import javax.inject.Inject;

/**
 * The own profile: own photos (main first, each with a delete button) and the own gender, changed
 * through ProfilePresenter in its settings state.
 */
public class SettingsActivity extends BaseActivity implements ProfileView, PhotoAdapter.ItemClickListener {

    @Inject ProfilePresenter profilePresenter;
    @Inject FireBaseStorage fireBaseStorage;

    private TextView gender;
    private RecyclerView photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Injection has to come before the presenter calls below, because the injected fields are
        // null until then.
        getAppComponent().inject(this);
        profilePresenter.setState(ProfilePresenter.State.SETTINGS_GENDER);
        profilePresenter.setRootActivity(this);
        profilePresenter.setView(this);

        gender = (TextView) findViewById(R.id.settingsGender);
        photos = (RecyclerView) findViewById(R.id.settingsPhotos);
        photos.setLayoutManager(new GridLayoutManager(this, 2));
        showProfile();
    }

    private void showProfile() {
        // Both values come from the locally held current user, not from a new request, so they
        // show what that object holds when this runs.
        gender.setText(getString(R.string.media_gender_value, HPSCurrentUser.getSelfGender()));
        UserUI me = UserUI.fromHPSUser(HPSCurrentUser.getCurrentUser());
        // Passing this as the listener with true gives each photo a delete button, which calls
        // onDeleteClicked.
        photos.setAdapter(new PhotoAdapter(this, me.getPhotos(), this, true));
    }

    /** The gender buttons of the layout; each button's tag is the gender it sends. */
    public void onGenderClick(View v) {
        profilePresenter.selfGenderChosen((String) v.getTag());
    }

    @Override
    public void patchedSuccessfully() {
        showProfile();
        Toast.makeText(this, R.string.media_gender_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteClicked(PhotoUI photo) {
        // On success the whole album is rebuilt instead of one item being removed, and the
        // returned id is not used.
        RequestsAppsAdapter.deletePhoto(fireBaseStorage, photo, id -> showProfile(), err -> showError(err.getMessage()));
    }

    @Override
    public void showError(String errorText) {
        new AlertDialog.Builder(this).setMessage(errorText).setCancelable(true).show();
    }
}
