/*
 * Callbacks for the search screen. They cover prompts about permission, location sources and
 * target gender, outcomes of backend errors, and navigation to details, video answer, report and
 * the pay gate.
 */
package io.ellefen.amaretto.ui.search_users.search;

import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._base.GeneralView;

/**
 * What SearchPresenter and UserListAdapter ask of the search screen.
 */
public interface SearchView extends GeneralView {

    void onLocationError();

    void openUsersDetails(UserUI userUI);

    void openVideoAnswer(UserUI user, int pos);

    void showReport(UserUI user, int pos);

    void returnToGender();

    void proceedUserBanned();

    void userIsNotAuthorized();

    void showTargetGenderView(boolean show);

    void alertUserAboutDenyingPermissions();

    void alertUserAboutSources();

    void requestActivityPermissions();

    void showPaymentRequired(String userId);

    void shouldNoSoulBeShown();
}
