/*
 * Checks the typed code locally, then sends it to the backend. Every failure, whether local, from
 * the backend or from the transport, appears as an error on the input field and keeps the screen
 * open.
 */
package io.ellefen.amaretto.ui.dialogs;

import adult.dating.secret.R;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.sdk.HPSPromo;

/**
 * Promo code entry opened by the pay gate: RESULT_OK only when the backend accepts the code.
 */
public class PromoCodeActivity extends BaseActivity {

    EditText promoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        promoCode = (EditText) findViewById(R.id.promoCode);
    }

    /**
     * Leading and trailing spaces are trimmed, so a code of only spaces counts as empty and no
     * request is sent.
     */
    public void onApplyPromoClick(View view) {
        String code = promoCode.getText().toString().trim();
        if (code.isEmpty()) {
            promoCode.setError(getString(R.string.promo_code_empty));
            return;
        }
        HPSPromo.applyCode(code).subscribe(response -> {
            if (response.isErrorHappened()) {
                promoCode.setError(response.getError().getDescription());
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }, e -> promoCode.setError(e.getMessage()));
    }
}
