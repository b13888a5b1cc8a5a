/*
 * startSetup has to run first, since queryInventory uses the service directly, while
 * launchPurchaseFlow logs and returns once dispose has dropped it. A purchase takes two steps:
 * launchPurchaseFlow stores the request code and listener and opens the store's screen, then
 * handleActivityResult, fed the host's activity results, matches the code, clears the listener and
 * reports the store's response once. dispose drops the service and any pending listener, so a
 * later result is not handled.
 */
package io.ellefen.amaretto.util.billing_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import io.ellefen.util.logging.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * In-app billing helper over the store's billing service: connects to it, reads the inventory with
 * prices, runs the purchase flow and reads the store's answer in handleActivityResult.
 */
public class IabUtil {

    private static final String TAG = "IabUtil";
    /**
     * Every store call here passes this item type, so only subscriptions are listed, priced or
     * bought.
     */
    private static final String ITEM_TYPE_SUBS = "subs";

    public interface OnPurchaseFinishedListener {
        /** purchase is null unless the store answered with a completed purchase. */
        void onPurchaseFinished(int response, Purchase purchase);
    }

    private final Context context;
    private InAppBillingService service;
    /**
     * Set by the last flow that got a buy intent; results are handled only for this code while a
     * listener is pending.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public IabUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Connects the store's billing service once, then runs onReady. */
    public void startSetup(Runnable onReady) {
        // Binding only when no service is held lets repeated setup calls reuse one connection;
        // onReady runs on the calling thread either way.
        if (service == null) {
            service = InAppBillingService.bind(context);
        }
        onReady.run();
    }

    /** Owned subscriptions and the prices of skus; null when the store answers an error. */
    public Inventory queryInventory(List<String> skus) {
        Bundle owned = service.getPurchases(ITEM_TYPE_SUBS);
        Bundle details = service.getSkuDetails(ITEM_TYPE_SUBS, skus);
        // Both answers must be OK; a bundle without a response code counts as an error.
        if (responseOf(owned) != InAppBillingService.RESULT_OK || responseOf(details) != InAppBillingService.RESULT_OK) {
            Log.w(TAG, "queryInventory: store error " + responseOf(owned) + "/" + responseOf(details));
            return null;
        }
        Inventory inventory = new Inventory();
        try {
            // Purchases are keyed by SKU, so a second entry for the same SKU replaces the first.
            for (String json : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
                inventory.addPurchase(new Purchase(json));
            }
            for (String json : details.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
                JSONObject o = new JSONObject(json);
                inventory.addPrice(o.getString("productId"), o.getString("price"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "queryInventory", e);
            // One unreadable entry discards the whole inventory instead of returning part of it.
            return null;
        }
        return inventory;
    }

    /** Opens the store's buy screen; its answer arrives through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        if (service == null) {
            Log.w(TAG, "launchPurchaseFlow after dispose: " + sku);
            return;
        }
        Bundle buy = service.getBuyIntent(sku, ITEM_TYPE_SUBS);
        if (responseOf(buy) != InAppBillingService.RESULT_OK) {
            // A refused buy intent is reported at once with a null purchase, and nothing is stored
            // as pending.
            listener.onPurchaseFinished(responseOf(buy), null);
            return;
        }
        this.requestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult((Intent) buy.getParcelable(InAppBillingService.BUY_INTENT), requestCode);
    }

    /** True when the result answers this helper's purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        // Cleared before the call so each flow is answered once; a repeated result then returns
        // false.
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // A result with no data reads as RESULT_ERROR and yields a null purchase.
        int response = data == null ? InAppBillingService.RESULT_ERROR
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_OK && response == InAppBillingService.RESULT_OK) {
            try {
                purchase = new Purchase(data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA));
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, "handleActivityResult: bad purchase data", e);
                response = InAppBillingService.RESULT_ERROR;
            }
        }
        Log.d(TAG, "purchase finished: " + response);
        listener.onPurchaseFinished(response, purchase);
        return true;
    }

    public void dispose() {
        service = null;
        purchaseListener = null;
    }

    private static int responseOf(Bundle b) {
        return b.getInt(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
    }
}
