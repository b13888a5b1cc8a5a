/*
 * Callbacks the profile presenter uses to report a successful update.
 */
package io.ellefen.amaretto.ui.profile;

import io.ellefen.amaretto.ui._base.GeneralView;

public interface ProfileView extends GeneralView {

    void patchedSuccessfully();
}
