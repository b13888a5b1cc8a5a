/*
 * Starts onboarding by placing a gender-choice fragment in the layout's container. The injected
 * profile presenter is given this activity as its root and then handed to the fragment, so the
 * activity and the fragment share one presenter instance. Injection must happen in onCreate before
 * startSelfGenderFragment reads that field.
 */
package io.ellefen.amaretto.ui.onboarding;

import adult.dating.secret.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.amaretto.ui.profile.ProfilePresenter;

import javax.inject.Inject;

public class OnBoardingActivity extends BaseActivity {

    @Inject ProfilePresenter profilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        getAppComponent().inject(this);
        startSelfGenderFragment();
    }

    private void startSelfGenderFragment(){
        profilePresenter.setRootActivity(this);
        SelfGenderFragment fragment = new SelfGenderFragment();
        fragment.setProfilePresenter(profilePresenter);
        addFragment(fragment,"SelfGenderFragment");
    }

    private void addFragment(Fragment fragment, String TAG) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag lets the fragment be found later by findFragmentByTag.
        fragmentTransaction.add(R.id.container, fragment, TAG);
        fragmentTransaction.commit();
    }
}
