/*
 * Fetches one user by the id in the intent and fills a name line and a vertical photo list. An
 * error answer or a failed request shows a cancelable dialog instead. The title depends on
 * isFromChat, which subclasses may override.
 */
package io.ellefen.amaretto.ui.details;

import adult.dating.secret.R;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui.profile.PhotoAdapter;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSUserResponse;
import io.ellefen.sdk.HPSUsers;

/**
 * Another user's profile: name, age and photos (main first, no delete) of USER_ID_INTENT_EXTRA's
 * user.
 */
public class UserDetailsActivity extends BaseActivity {

    private TextView name;
    private RecyclerView photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // Subclasses can override isFromChat to fix the title; the base version reads the intent
        // flag.
        setTitle(isFromChat() ? R.string.media_details_chat_title : R.string.media_details_title);
        name = (TextView) findViewById(R.id.detailsName);
        photos = (RecyclerView) findViewById(R.id.detailsPhotos);
        photos.setLayoutManager(new LinearLayoutManager(this));

        HPSUsers.getUser(getIntent().getStringExtra("USER_ID_INTENT_EXTRA"))
                .subscribe(this::showUser, err -> showError(err.getMessage()));
    }

    /**
     * Returns false when the extra is absent. UserChatDetailsActivity overrides this to return
     * true.
     */
    protected boolean isFromChat() {
        return getIntent().getBooleanExtra("DETAILS_FROM_CHAT_INTENT_EXTRA", false);
    }

    /**
     * An error answer shows its description and leaves the screen unchanged. Otherwise the user is
     * converted to UserUI, so a name N with age 30 shows as "N, 30".
     */
    private void showUser(HPSResponse<HPSUserResponse> res) {
        if (res.isErrorHappened()) {
            showError(res.getError().getDescription());
            return;
        }
        UserUI user = UserUI.fromHPSUser(res.getResponse().getUser());
        name.setText(user.getName() + ", " + user.getAge());
        // The null listener and false flag give a read-only photo list, unlike the own album built
        // in SettingsActivity.
        photos.setAdapter(new PhotoAdapter(this, user.getPhotos(), null, false));
    }

    private void showError(String errorText) {
        new AlertDialog.Builder(this).setMessage(errorText).setCancelable(true).show();
    }
}
