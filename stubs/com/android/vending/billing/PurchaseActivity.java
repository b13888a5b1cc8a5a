// Stands in for the Play Store's purchase screen that a buy intent opens: it answers at once with the store's verdict.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = InAppBillingService.answerBuy(getIntent());
        boolean paid = answer.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) == InAppBillingService.RESULT_OK;
        setResult(paid ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
