package io.ellefen.amaretto.ui.paygate;

/**
 * What the purchase service tells the pay gate screen.
 */
public interface PayGateView {

    void finishWithSuccessSimple();

    void purchaseDone(String productId);

    void setWaitScreen(boolean set);

    void complain(String message);

    void alert(String message);
}
