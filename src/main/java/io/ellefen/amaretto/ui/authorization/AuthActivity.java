package io.ellefen.amaretto.ui.authorization;

import adult.dating.secret.R;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui.splash.AuthorizationPresenter;

import javax.inject.Inject;

/**
 * Sign-in screen, opened when a session ends while the main screen is shown (AUTH_FROM_MAIN):
 * a successful sign-in closes it and returns there, otherwise it goes on as after the splash.
 */
public class AuthActivity extends BaseActivity implements AuthorizationView {

    @Inject
    protected AuthorizationPresenter presenter;

    private Button signInBtn;
    private ProgressBar progress;
    private boolean fromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        getAppComponent().inject(this);
        signInBtn = (Button) findViewById(R.id.signInBtn);
        progress = (ProgressBar) findViewById(R.id.progress);

        fromMain = getIntent().getBooleanExtra("AUTH_FROM_MAIN", false);
        presenter.setView(this);
        presenter.setFromMain(fromMain);
        signInBtn.setOnClickListener(v -> signIn());

        EventManager.get().authViewed();
    }

    private void signIn() {
        EventManager.get().authTapped(fromMain ? "main" : "auth");
        signInBtn.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        presenter.login();
    }

    @Override
    public void showError(String errorText) {
        stopLoader();
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setMessage(errorText)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showPhoneInput() {
        stopLoader();
    }

    @Override
    public void showLoginSuccessful() {
        signInBtn.setEnabled(false);
    }

    @Override
    public void showCodeInput() {
        stopLoader();
    }

    @Override
    public void stopLoader() {
        progress.setVisibility(View.GONE);
        signInBtn.setEnabled(true);
    }
}
