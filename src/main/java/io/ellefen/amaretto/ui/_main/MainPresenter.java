package io.ellefen.amaretto.ui._main;

import adult.dating.secret.R;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui.search_users.search.SearchFragment;
import io.ellefen.amaretto.ui.selfie.SelfieActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's navigation for the search screen.
 */
public class MainPresenter {

    /**
     * Set by VideoHelper once the video question joins the list.
     */
    public boolean videoExWasAdded = false;

    private final MainActivity activity;
    private final Navigator navigator;
    private boolean promoWasShown = false;

    public MainPresenter(MainActivity activity, Navigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    public void sendToSelfie() {
        activity.startActivity(new Intent(activity, SelfieActivity.class));
    }

    public boolean isPromoWasShown() {
        return promoWasShown;
    }

    public void setPromoWasShown(boolean promoWasShown) {
        this.promoWasShown = promoWasShown;
    }

    /**
     * Shows the users over the search in a grid. A second call replaces the shown list.
     */
    public void showPromoResultFragment(List<UserUI> users) {
        FragmentManager fm = activity.getSupportFragmentManager();
        SearchFragment search = (SearchFragment) fm.findFragmentByTag(MainActivity.SEARCH_TAG);
        PromoResultFragment promo = new PromoResultFragment();
        promo.setUsers(new ArrayList<>(users), search.presenter);
        boolean shown = fm.findFragmentByTag(PromoResultFragment.TAG) != null;
        FragmentTransaction transaction = fm.beginTransaction()
                .replace(R.id.promoContainer, promo, PromoResultFragment.TAG);
        if (!shown) {
            transaction.addToBackStack(PromoResultFragment.TAG);
        }
        transaction.commitAllowingStateLoss();
    }

    public void openUsersDetails(UserUI user) {
        navigator.openUsersDetails(activity, user.getId(), false);
    }

    public void returnToGender() {
        SwitchAppsManagerManager.goToOnboarding(activity);
        activity.finish();
    }

    public void proceedUserBanned() {
        navigator.userIsBanned(activity);
    }

    public void userIsNotAuthorized() {
        navigator.userIsNotAuthorizedFromMain(activity);
    }
}
