/*
 * Shows a hold-on screen with two actions. Each action sends logs by email with its own reason,
 * closes the screen, records in storage that the request was sent and reports the tap for
 * analytics. The two handlers differ only in the email reason and the analytics label.
 */
package io.ellefen.amaretto.ui.paygate;

import adult.dating.secret.R;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import io.ellefen.amaretto.analytics.AmplitudeTracker;
import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.util.logging.logging.LogUtils;
import io.ellefen.util.storage.HPSStorage;

public class HoldOnActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracker is set up first, so it is ready when the viewed event is sent at the end of
        // onCreate.
        AmplitudeTracker.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_hold_on);
        ButterKnife.bind(this,this);
        EventManager.get().holdOnViewed();
    }

    public void onWantClick(View v){
        LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.WANT_HOLD_ON);
        // finish only schedules the close, so the storage write and the event below still run.
        finish();
        HPSStorage.saveBoolean("HOLD_ON_REQ_SENT", true);
        EventManager.get().holdOnTapped("want");
    }

    public void onWhatClick(View v){
        LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.WHAT_TO_DO_HOLD_ON);
        finish();
        HPSStorage.saveBoolean("HOLD_ON_REQ_SENT", true);
        EventManager.get().holdOnTapped("?");
    }
}
