package io.ellefen.amaretto.ui.paygate.helper;

import android.app.Activity;

import io.ellefen.amaretto.ui.paygate.PayGateView;
import io.ellefen.amaretto.util.billing_util.IabUtil;
import io.ellefen.amaretto.util.billing_util.Inventory;
import io.ellefen.util.logging.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pay gate's side of the store: an owned subscription check, prices, and purchases.
 */
public class PurchaseService {

    private static final String TAG = "PurchaseService";
    private static final int RC_PURCHASE = 10001;

    public interface PricesCallback {
        /** prices is null when the store could not be asked. */
        void onPrices(HashMap<String, Subscription> prices);
    }

    /** The activity hands its results to mHelper.handleActivityResult. */
    public IabUtil mHelper;
    private PayGateView payGateView;

    public PurchaseService(Activity activity) {
        mHelper = new IabUtil(activity);
    }

    public void setPayGateView(PayGateView payGateView) {
        this.payGateView = payGateView;
    }

    /** A subscription the store already owns lets the user through at once. */
    public void checkSubscription() {
        mHelper.startSetup(() -> {
            Inventory inventory = mHelper.queryInventory(SKU_Combinator.getAllSKUs());
            if (inventory == null) {
                payGateView.complain("Failed to query inventory");
            } else if (SKU_Combinator.getFirstActivePurchase(inventory) != null) {
                payGateView.finishWithSuccessSimple();
            }
        });
    }

    public void bindServiceConnection(Activity activity, Runnable onConnected) {
        mHelper.startSetup(onConnected);
    }

    /** Sets the store's price on each product of the map, which keeps all its keys. */
    public void getProductsPrices(Activity activity, HashMap<String, Subscription> products, PricesCallback callback) {
        List<String> skus = new ArrayList<>();
        for (Subscription s : products.values()) {
            skus.add(s.getSku());
        }
        Inventory inventory = mHelper.queryInventory(skus);
        if (inventory == null) {
            callback.onPrices(null);
            return;
        }
        for (Subscription s : products.values()) {
            s.setPrice(inventory.getPrice(s.getSku()));
        }
        callback.onPrices(products);
    }

    /** onFailure runs when the store answers without a purchase (cancelled, unpaid or an error). */
    public void onBuySubscriptionButtonClicked(Activity activity, String sku, Runnable onFailure) {
        payGateView.setWaitScreen(true);
        mHelper.launchPurchaseFlow(activity, sku, RC_PURCHASE, (response, purchase) -> {
            payGateView.setWaitScreen(false);
            if (purchase == null) {
                Log.w(TAG, "purchase of " + sku + " failed: " + response);
                onFailure.run();
                return;
            }
            payGateView.purchaseDone(purchase.getSku());
            payGateView.finishWithSuccessSimple();
        });
    }

    public void onDestroy(Activity activity) {
        mHelper.dispose();
    }
}
