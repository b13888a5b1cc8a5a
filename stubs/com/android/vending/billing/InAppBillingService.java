// Stands in for the Play Store's in-app billing service (bound over AIDL on a device): an in-process store that
// prices each SKU it is asked for from the SKU's name, owns no purchase unless a test's own call grants one, and
// answers every buy as canceled by the user unless a test's own call lets the next purchase complete. A completed
// purchase makes the signed-in account a member in the backend stand-in, as the service learns of it from the store.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.ellefen.sdk.server.Backend;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ERROR = 6;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    // A SKU names its price as "<units>_<cents>", the last such pair: week_4_99 -> $4.99, trial_month_3_12_99 -> $12.99.
    private static final Pattern PRICE = Pattern.compile("(\\d+)_(\\d\\d)(?!\\d|_\\d)(?!.*\\d_\\d)");

    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static boolean completeNext;

    private final Context context;

    private InAppBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService(context);
    }

    public Bundle getSkuDetails(String type, List<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            Matcher m = PRICE.matcher(sku);
            if (m.find()) {
                details.add(json("productId", sku, "type", type, "price", "$" + m.group(1) + "." + m.group(2)));
            }
        }
        Bundle b = answer(RESULT_OK);
        b.putStringArrayList(DETAILS_LIST, details);
        return b;
    }

    public Bundle getPurchases(String type) {
        Bundle b = answer(RESULT_OK);
        synchronized (owned) {
            b.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<>(owned.values()));
        }
        return b;
    }

    /** The buy intent opens the store's purchase screen, which answers the caller's startActivityForResult. */
    public Bundle getBuyIntent(String sku, String type) {
        Bundle b = answer(RESULT_OK);
        b.putParcelable(BUY_INTENT, new Intent(context, PurchaseActivity.class)
                .putExtra("productId", sku).putExtra("type", type));
        return b;
    }

    /** The store's answer to a buy intent: a purchase only when a test's own call let it complete. */
    static Intent answerBuy(Intent buy) {
        synchronized (owned) {
            if (!completeNext) {
                return new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            }
            completeNext = false;
            String purchase = own(buy.getStringExtra("productId"));
            Backend.makeMember(Backend.currentUserId());
            return new Intent().putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, purchase);
        }
    }

    private static String own(String sku) {
        String purchase = json("orderId", "GPA." + UUID.randomUUID(), "productId", sku,
                "purchaseToken", UUID.randomUUID().toString());
        owned.put(sku, purchase);
        return purchase;
    }

    private static Bundle answer(int code) {
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, code);
        return b;
    }

    private static String json(String... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    // Test hooks: only a test's own call gives the store a purchase.

    public static void grantPurchase(String sku) {
        synchronized (owned) {
            own(sku);
        }
    }

    public static void completeNextPurchase() {
        synchronized (owned) {
            completeNext = true;
        }
    }

    public static void reset() {
        synchronized (owned) {
            owned.clear();
            completeNext = false;
        }
    }
}
