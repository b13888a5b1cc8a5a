package io.ellefen.amaretto.ui._base;

public interface GeneralView {

    void showError(String errorText);
}
