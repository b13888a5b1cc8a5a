package io.ellefen.amaretto.ui._main;

import android.app.Activity;
import android.content.Intent;

import io.ellefen.amaretto.ui.onboarding.OnBoardingActivity;

/**
 * Opens the onboarding, where the user picks the own gender.
 */
public class SwitchAppsManagerManager {

    public static void goToOnboarding(Activity activity) {
        activity.startActivity(new Intent(activity, OnBoardingActivity.class));
    }
}
