/*
 * Splash screen that starts sign-in and background scheduling as soon as it is created. onCreate
 * injects dependencies, shows the logo views, hands itself to AuthorizationPresenter, calls login
 * and schedules retention broadcasts. The presenter answers through showError, whose retry calls
 * login again, and through onLoginSuccess. onStart and onStop forward to the presenter, so its
 * Firebase listener is attached only while the screen is started.
 */
package io.ellefen.amaretto.ui.splash;

import adult.dating.secret.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.ellefen.amaretto.analytics.AmplitudeTracker;
import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.services.eventAutoChecker.PushCheckerScheduler;
import io.ellefen.amaretto.services.fcm.NotificationCenter;
import io.ellefen.amaretto.services.retantion.RetentionScheduler;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;
import io.ellefen.kit.businesslogic.interactors.EventInteractor_NEW;
import io.ellefen.util.logging.logging.LogUtils;
import io.ellefen.util.storage.HPSStorage;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashView {

    @Inject
    protected AuthorizationPresenter presenter;

    @Inject
    EventInteractor_NEW eventInteractor;

    @Bind(R.id.logoText)
    SecretTextView logoText;
    @Bind(R.id.subLogo)
    SecretTextView subLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AmplitudeTracker.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this, this);
        //noinspection ConstantConditions
        getAppComponent().inject(this);
        logoText.show();
        subLogo.show();
        presenter.setView(this);
        presenter.login();

        // Runs after login but before onStart, so the auth listener exists by the time onStart
        // attaches it.
        presenter.onCreate();

        EventManager.get().splashViewed();

        scheduleRetention();
    }

    @Override
    public void showError(String errorText) {
        // A finishing Activity gets no dialog, which avoids showing a window on a screen that is
        // going away.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setMessage(errorText)
                    .setCancelable(true)
                    .setPositiveButton(R.string.retry,
                            (dialog, which) -> presenter.login()
                    )
                    .setNegativeButton(R.string.send_bug_report,
                            (dialog, which) -> LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.ERROR))
                    .show();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Notifies the PushCheckerScheduler receiver by broadcast once the presenter reports a
        // completed login.
        Intent intent = new Intent(this, PushCheckerScheduler.class);
        sendBroadcast(intent);
    }


    private void scheduleRetention() {
        // Each launch resets the stored retention period to one day before the scheduler is
        // notified.
        HPSStorage.saveInteger("RETENTION_CURRENT_PERIOD_DAYS", 1);

        final Intent intent = new Intent(this, RetentionScheduler.class);
        sendBroadcast(intent);

        // The extra names the notification that opened the app, or is null for a normal launch.
        String fromNotification = getIntent().getStringExtra("ENTER_CHATS_FROM_NOTIFICATION");

        if (fromNotification != null && RetentionScheduler.NOTIFICATION_ID.equals(fromNotification)) {
        }
        // A tapped likes or match notification resets its count and is removed.
        if ("434320467".equals(fromNotification)) {
            NotificationCenter.clearLikesNotificationCount(this);
        } else if ("194320467".equals(fromNotification)) {
            NotificationCenter.clearMatchNotificationCount(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
