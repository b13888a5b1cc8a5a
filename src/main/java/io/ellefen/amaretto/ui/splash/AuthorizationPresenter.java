/*
 * Runs sign-in for the splash or authorization screen. login() first signs in to Firebase
 * anonymously and only on success calls HPSAuth.login(). Both that result and anonAuth()'s go
 * through checkSuccessLogin. From there a user reply leads to the toggle check, the reactions sync
 * and then navigation. An error leads to the banned screen, an anonymous retry or an error dialog.
 * Separately, the constructor subscribes to the phone interactor's stream: error responses go to
 * processError, and the others go to processResultToUI according to state. setView must come
 * before login, because sign-in and navigation cast the view to Activity.
 */
package io.ellefen.amaretto.ui.splash;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui._base.GeneralView;
import io.ellefen.amaretto.ui.authorization.AuthorizationView;
import io.ellefen.kit.businesslogic.interactors.AuthPhoneInteractor;
import io.ellefen.kit.businesslogic.interactors.ReactionsInteractor;
import io.ellefen.model.general.HPSError;
import io.ellefen.model.general.HPSResponse;
import io.ellefen.model.hps.HPSSelfUserResponse;
import io.ellefen.sdk.HPSAuth;
import io.ellefen.sdk.ELLEFEN;
import io.ellefen.util.logging.logging.Log;

import javax.inject.Inject;

import rx.functions.Action1;

public class AuthorizationPresenter {

    private static final String TAG = "AuthorizationPresenter";

    /**
     * Every UI callback goes here; it is cast to Activity for Firebase and navigation, and checked
     * for SplashView or AuthorizationView before their methods are called.
     */
    private GeneralView view;

    /**
     * Decides what phone-flow results show: processResultToUI shows nothing while it is null, and
     * processError treats any state other than LOGIN as unexpected.
     */
    private enum State {
        LOGIN, AUTH, VERIFY
    }

    /**
     * When true, a successful login finishes the current Activity instead of taking the
     * loginSuccess navigation.
     */
    private boolean isFromMain = false;

    private AuthPhoneInteractor interactor;
    private ReactionsInteractor reactionsInteractor;

    private State state;

    private Navigator navigator;
    /**
     * Assigned only in login(); signInFirebase, onStart and onStop all dereference it, so login
     * must run before them.
     */
    private FirebaseAuth mAuth;
    /**
     * Built in onCreate and only logs the Firebase user; onStart attaches it and onStop detaches
     * it.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Inject
    public AuthorizationPresenter(AuthPhoneInteractor interactor, ReactionsInteractor reactionsInteractor, Navigator navigator) {
        this.navigator = navigator;
        this.interactor = interactor;
        this.reactionsInteractor = reactionsInteractor;

        // The filter consumes error responses, so processResultToUI only sees successful ones; the
        // error callback only logs a failure of the stream itself.
        interactor
                .asObservable()
                .filter(this::filterResult)
                .subscribe(
                        this::processResultToUI,
                        AuthorizationPresenter::logSubscriptionError
                        );

        Log.i(TAG, "AuthorizationPresenter: Subscribed!");
    }

    private static void logSubscriptionError(Throwable e) {
        Log.e(TAG, "AuthorizationPresenter", e);
    }

    public void setView(GeneralView view) {
        this.view = view;
    }

    public void setFromMain(boolean fromMain) {
        this.isFromMain = fromMain;
    }

    /**
     * Acts as the error handler too: an error response is shown through processError and then
     * dropped by returning false.
     */
    final boolean filterResult(HPSResponse<HPSSelfUserResponse> response) {
        if (response.isErrorHappened()) {
            processError(response.getError());
            return false;
        }
        return true;
    }

    private void processError(HPSError error) {
        // Code 22 while in LOGIN is the normal prompt for a phone number; any other code or state
        // shows the error's description in the view's dialog.
        if ((state == State.LOGIN) && (error.getCode() == 22)) {
            // Expected case, show phone input
            if (view instanceof AuthorizationView) {
                ((AuthorizationView) view).showPhoneInput();
            } else {
                Log.e(TAG, "view is not instanceof AuthorizationView (processError)");
            }
        } else {
            // Unexpected case, show alert
            view.showError(error.getDescription());
        }
    }

    final void processResultToUI(HPSResponse<HPSSelfUserResponse> result) {
        // No phone step has set a state: there is nothing to show.
        if (state == null) return;
        // LOGIN and AUTH both end in the success screen, and VERIFY moves on to code entry.
        switch (state) {
            case LOGIN:
                if (view instanceof AuthorizationView) {
                    ((AuthorizationView) view).showLoginSuccessful();
                } else {
                    Log.e(TAG, "view is not instanceof AuthorizationView (processResultToUI)");
                }
                break;
            case AUTH:
                if (view instanceof AuthorizationView) {
                    ((AuthorizationView) view).showLoginSuccessful();
                } else {
                    Log.e(TAG, "view is not instanceof AuthorizationView (processResultToUI)");
                }
                break;
            case VERIFY:
                if (view instanceof AuthorizationView) {
                    ((AuthorizationView) view).showCodeInput();
                } else {
                    Log.e(TAG, "view is not instanceof AuthorizationView (processResultToUI)");
                }
                break;
        }
    }

    /**
     * Fallback sign-in that proceedUnauthorized uses; its result goes through the same
     * checkSuccessLogin path as a regular login.
     */
    public void anonAuth() {
        HPSAuth.anonAuth()
                .subscribe(this::onAnonAuthSuccess,
                        this::onAnonAuthError);
    }

    void onAnonAuthSuccess(HPSResponse result) {
        checkSuccessLogin(result);
    }

    void onAnonAuthError(Throwable err) {
        checkFailedLogin(err);
    }

    public void login() {
        mAuth = FirebaseAuth.getInstance();
        signInFirebase(this::onFirebaseSignIn);
    }

    /**
     * signedIn is the Firebase task's success flag; false skips HPSAuth entirely and reports the
     * failure through the view.
     */
    void onFirebaseSignIn(Boolean signedIn) {
        if (signedIn) {
            HPSAuth.login()
                    .subscribe(this::onLoginSuccessResult,
                            this::onLoginErrorResult);
        } else {
            proceedFailedLogin("Firebase auth error");
        }
    }

    void onLoginSuccessResult(HPSResponse result) {
        checkSuccessLogin(result);
    }

    void onLoginErrorResult(Throwable err) {
        checkFailedLogin(err);
    }

    /**
     * Logs through both loggers so the stack trace is kept, then shows the exception message,
     * which Java allows to be null.
     */
    private void checkFailedLogin(Throwable e) {
        Log.e(TAG, "checkFailedLogin: " + e);
        android.util.Log.e(TAG, "ERROR", e);
        proceedFailedLogin(e.getMessage());
    }

    /**
     * The response wins over any error; errors are tried as ban, then unauthorized, then generic.
     * Example: code 401 with description "Unauthorized" is not 403 or "Forbidden", so
     * proceedUserBanned returns false, proceedUnauthorized matches and starts anonAuth.
     */
    private void checkSuccessLogin(HPSResponse<HPSSelfUserResponse> login) {
        if (login.getResponse() != null) {
            // Load feature toggles and synchronize reactions before finishing the login
            ELLEFEN.featureToggles.check(checked ->
                    reactionsInteractor.synchronize(success -> proceedSuccessLogin()));
        } else if (login.getError() != null) {
            if (!proceedUserBanned(login.getError())) {
                if (!proceedUnauthorized(login.getError()))
                    proceedFailedLogin(login.getError().getDescription());
            }
        } else {
            proceedFailedLogin("UNKNOWN_ERROR");
        }
    }

    /**
     * A SplashView starts its own follow-up and logs loginDone. An AuthorizationView shows
     * success, stops its loader and logs authDone. Either way the view is cast to Activity for
     * navigation.
     */
    private void proceedSuccessLogin() {
        if (view instanceof SplashView) {
            ((SplashView) view).onLoginSuccess();
        }
        if (view instanceof SplashView) {
            EventManager.get().loginDone();
        }

        if (view instanceof AuthorizationView) {
            ((AuthorizationView) view).showLoginSuccessful();
        }

        if (view instanceof AuthorizationView) {
            ((AuthorizationView) view).stopLoader();
        }

        if (view instanceof AuthorizationView) {
            EventManager.get().authDone();
        }

        if (isFromMain) {
            navigator.finish((Activity) view);
        } else {
            navigator.loginSuccess((Activity) view);
        }
    }

    private boolean proceedUserBanned(HPSError err) {
        // A 403 code or the exact description "Forbidden" counts as a ban; when the code is not
        // 403, the description must be non-null. Returning true stops the other handlers.
        if (err.getCode() == 403 || err.getDescription().equals("Forbidden")) {
            if (view instanceof AuthorizationView) {
                ((AuthorizationView) view).stopLoader();
            }

            navigator.userIsBanned((Activity) view);
            return true;
        }
        return false;
    }

    private boolean proceedUnauthorized(HPSError err) {
        // Codes 401 and 27 retry with anonymous auth instead of showing an error.
        if (err.getCode() == 401 || err.getCode() == 27) {
            anonAuth();
            return true;
        }
        return false;
    }

    private void proceedFailedLogin(String msg) {
        view.showError(msg);
    }


    public void onCreate() {
        mAuthListener = firebaseAuth -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {
                // User is signed in
                Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
            } else {
                // User is signed out
                Log.d(TAG, "onAuthStateChanged:signed_out");
            }
        };
    }

    public void signInFirebase(Action1<Boolean> successComplete) {
        // The completion listener is scoped to the view as an Activity, so the Play services Task
        // API drops it once that Activity stops.
        mAuth.signInAnonymously()
                .addOnCompleteListener((Activity)view, task -> {
                    Log.d(TAG, "signInAnonymously:onComplete:" + task.isSuccessful());

                    // If sign in fails, display a message to the user.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "signInAnonymously", task.getException());
                        view.showError("Firebase Authentication failed.");
                    }

                    // The flag is passed on in both cases, so after the failure dialog the caller
                    // still decides what happens next.
                    successComplete.call(task.isSuccessful());
                });
    }

    public void onStart() {
        // A failure here, such as mAuth not yet set by login, is logged instead of crashing the
        // start.
        try {
            mAuth.addAuthStateListener(mAuthListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onStart: ", e);
        }
    }

    public void onStop() {
        // The guard covers only the listener; mAuth must already be set by login.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }
}
