package io.ellefen.amaretto.ui.dialogs;

import adult.dating.secret.R;

import android.os.Bundle;

import io.ellefen.amaretto.ui._base.BaseActivity;

/**
 * The content rules. OK returns RESULT_OK to the screen that asked; Back leaves it cancelled.
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        findViewById(R.id.disclaimerOkBtn).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
