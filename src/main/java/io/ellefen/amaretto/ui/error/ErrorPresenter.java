package io.ellefen.amaretto.ui.error;

import javax.inject.Inject;

/**
 * The ban screen's presenter: it only keeps the view; the screen's actions are its own.
 */
public class ErrorPresenter {

    private ErrorView view;

    @Inject
    public ErrorPresenter() {
    }

    public void setView(ErrorView view) {
        this.view = view;
    }
}
