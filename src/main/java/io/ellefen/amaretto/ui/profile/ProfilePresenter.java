/*
 * Sends the user's chosen gender to the server and routes the outcome to the view or the
 * navigator. A response body counts as success. An error body is checked in turn for a ban, then
 * for an unauthorized code, and otherwise shown as an error message. A thrown exception is shown
 * through the same error path. setView, and setRootActivity for onboarding, must be called before
 * selfGenderChosen, because the callbacks use those fields.
 */
package io.ellefen.amaretto.ui.profile;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.model.general.HPSError;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import io.ellefen.sdk.HPSCurrentUser;

import javax.inject.Inject;

public class ProfilePresenter {

    @Inject
    public ProfilePresenter(Navigator navigator) {
        this.navigator = navigator;
    }

    private Navigator navigator;

    private ProfileView view;
    private Activity rootActivity;

    private boolean selfieExist;
    private boolean genderExist;

    /**
     * Decides what success does; anything other than ON_BOARDING_GENDER just notifies the view.
     */
    private State state = State.SETTINGS_GENERAL;

    public void setState(State state) {
        this.state = state;
    }

    public void setRootActivity(Activity rootActivity) {
        this.rootActivity = rootActivity;
    }

    public void setView(ProfileView view) {
        this.view = view;
    }

    public void selfGenderChosen(String gender) {
        HPSCurrentUser.updateSelfGender(gender)
                .subscribe(this::checkSuccessPatch, this::checkFailedPatch);
    }

    /**
     * A non-null response wins even if an error is also present. When both are null, the literal
     * "UNKNOWN_ERROR" is shown.
     */
    private void checkSuccessPatch(HPSResponse<HPSSelfUserResponse> userResponse) {
        if (userResponse.getResponse() != null) {
            proceedSuccessPatch(userResponse.getResponse());
        } else if (userResponse.getError() != null) {
            if (!proceedUserBanned(userResponse.getError())) {
                if (!proceedUnauthorized(userResponse.getError())) {
                    proceedFailedPatch(userResponse.getError().getDescription());
                }
            }
        } else {
            proceedFailedPatch("UNKNOWN_ERROR");
        }
    }

    private void checkFailedPatch(Throwable e) {
        Log.e("ProfilePresenter", "checkFailedPatch", e);
        proceedFailedPatch(e.getMessage());
    }

    /**
     * During onboarding, the presenter navigates only if the stored gender is now non-empty;
     * otherwise nothing happens, and the view gets no callback either.
     */
    private void proceedSuccessPatch(HPSSelfUserResponse response) {
        switch (state) {
            case ON_BOARDING_GENDER:
                if (isOnBoardingFinished()) {
                    navigator.onBoardingGenderSet(rootActivity);
                }
                break;
            default:
                view.patchedSuccessfully();
                break;
        }
    }

    /**
     * Matches the exact description text. A view that is neither an Activity nor a Fragment still
     * counts as handled, so no error message is shown for it.
     */
    private boolean proceedUserBanned(HPSError err) {
        boolean handled = false;
        if ("You have been banned".equals(err.getDescription())) {
            if (view instanceof Activity) {
                navigator.userIsBanned((Activity) view);
            }
            if (view instanceof Fragment) {
                navigator.userIsBanned(((Fragment) view).getActivity());
            }
            handled = true;
        }
        return handled;
    }

    private boolean proceedUnauthorized(HPSError err) {
        boolean handled = false;

        // Either code 401 or code 27 is treated as a lost authorization.
        if (err.getCode() == 401 || err.getCode() == 27) {
            if (view instanceof Activity) {
                navigator.userIsNotAuthorized((Activity) view);
            }
            if (view instanceof Fragment) {
                navigator.userIsNotAuthorized(((Fragment) view).getActivity());
            }
            handled = true;
        }

        return handled;
    }

    /**
     * The message can be null when it comes from a Throwable without a message.
     */
    private void proceedFailedPatch(String msg) {
        io.ellefen.util.logging.logging.Log.e("ProfilePresenter", "proceedFailedPatch: " + msg);
        view.showError(msg);
    }

    private boolean isOnBoardingFinished() {
        return checkSelfGenderExist();
    }

    /**
     * True only when the stored gender is neither null nor the empty string.
     */
    public boolean checkSelfGenderExist() {
        return HPSCurrentUser.getSelfGender() != null && !"".equals(HPSCurrentUser.getSelfGender());
    }

    public enum State {
        ON_BOARDING_GENDER, SETTINGS_GENERAL, SETTINGS_GENDER
    }
}
