/*
 * Extends GeneralView with one extra callback, onLoginSuccess, taking no arguments.
 */
package io.ellefen.amaretto.ui.splash;

import io.ellefen.amaretto.ui._base.GeneralView;

public interface SplashView extends GeneralView {

    void onLoginSuccess();
}
