/*
 * Screen callbacks for phone and code entry, login success, and stopping the loader.
 */
package io.ellefen.amaretto.ui.authorization;

import io.ellefen.amaretto.ui._base.GeneralView;

public interface AuthorizationView extends GeneralView {

    void showPhoneInput();

    void showLoginSuccessful();

    void showCodeInput();

    void stopLoader();
}
