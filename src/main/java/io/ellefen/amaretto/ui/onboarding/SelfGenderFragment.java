/*
 * Lets a new user pick one of three gender values and hands the choice to a shared profile
 * presenter, showing a progress bar while it waits. A tap sends the choice only while activeBtn is
 * true, then shows the loader, which sets activeBtn false so later taps send nothing. The
 * presenter's error callback hides the loader and sets it true again. setProfilePresenter must be
 * called before any tap, since the click handlers dereference profilePresenter.
 */
package io.ellefen.amaretto.ui.onboarding;

import adult.dating.secret.R;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.ui._base.BaseFragment;
import io.ellefen.amaretto.ui._custom.fonts.animation.SecretTextView;
import io.ellefen.amaretto.ui.profile.ProfilePresenter;
import io.ellefen.amaretto.ui.profile.ProfileView;

public class SelfGenderFragment extends BaseFragment implements ProfileView{

    public ProfilePresenter profilePresenter;
    @Bind(R.id.title) SecretTextView title;
    @Bind(R.id.femaleBtn) SecretTextView femaleBtn;
    @Bind(R.id.maleBtn) SecretTextView maleBtn;
    @Bind(R.id.elseBtn) SecretTextView elseBtn;

    @Bind(R.id.progress) ProgressBar progress;

    /**
     * Gate for the choice buttons: true lets a tap send a choice; showLoading clears it and
     * stopLoader restores it.
     */
    boolean activeBtn = true;

    /**
     * Sets the presenter's state to the onboarding gender step before storing it and registering
     * this fragment as its view, so the presenter's callbacks reach this fragment.
     */
    public void setProfilePresenter(ProfilePresenter profilePresenter) {
        profilePresenter.setState(ProfilePresenter.State.ON_BOARDING_GENDER);
        this.profilePresenter = profilePresenter;
        this.profilePresenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_self_gender, container, false);
        // Binding must precede initUI, which calls methods on every bound view.
        ButterKnife.bind(this, fragmentView);
        initUI();
        EventManager.get().genderViewed();
        return fragmentView;
    }

    public void initUI(){

        title.show();
        title.setDuration(2500);

        femaleBtn.show();
        femaleBtn.setDuration(2500);

        maleBtn.show();
        maleBtn.setDuration(2500);

        elseBtn.show();
        elseBtn.setDuration(2500);

        femaleBtn.setOnClickListener(v-> {
            if(activeBtn) {
                profilePresenter.selfGenderChosen("FEMALE");
            }
            // showLoading runs even when activeBtn is false, so a second tap only shows the loader
            // again and sends no second choice.
            showLoading();
        });
        maleBtn.setOnClickListener(v-> {
            if(activeBtn) {
                profilePresenter.selfGenderChosen("MALE");
            }
            showLoading();
        });
        elseBtn.setOnClickListener(v-> {
            if(activeBtn) {
                // The third choice is sent as the value "FLUENT".
                profilePresenter.selfGenderChosen("FLUENT");
            }
            showLoading();
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is how showError tells that the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Success needs no work here, so the loader stays visible and the buttons stay disabled.
     */
    @Override public void patchedSuccessfully() {
    }
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        activeBtn = false;
    }
    /**
     * The error path re-enables the buttons, so the user can choose again. An error that comes
     * after the view is gone is dropped.
     */
    @Override public void showError(String errorText) {
        if (progress == null) return;
        stopLoader();
        new AlertDialog.Builder(getContext())
                .setMessage(errorText)
                .setCancelable(true)
                .show();
    }
    public void stopLoader() {
        // GONE also removes the bar from layout, unlike INVISIBLE.
        progress.setVisibility(View.GONE);
        activeBtn = true;
    }
}
