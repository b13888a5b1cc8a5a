/*
 * Shows an error message passed in the starting intent and offers two actions: an appeal that
 * sends logs by email, and a link that opens a disclaimer screen through the injected navigator.
 * onCreate sets the layout, injects the fields, attaches the presenter, binds the views and only
 * then wires them, since initUI reads the bound fields.
 */
package io.ellefen.amaretto.ui.error;

import adult.dating.secret.R;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.ellefen.amaretto.navigation.Navigator;
import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.util.logging.logging.Log;
import io.ellefen.util.logging.logging.LogUtils;

import javax.inject.Inject;

public class ErrorActivity extends BaseActivity implements ErrorView {

    @Bind(R.id.titleTarget)
    TextView errorText;
    @Bind(R.id.appealBtn)
    TextView appealBtn;
    @Bind(R.id.contentRules)
    TextView contentRules;


    @Inject
    public Navigator navigator;
    @Inject protected ErrorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        getAppComponent().inject(this);
        presenter.setView(this);
        // Binding must come before initUI, which dereferences errorText, appealBtn and
        // contentRules; in the other order those calls would hit null fields.
        ButterKnife.bind(this);
        initUI();
    }

    public void initUI() {
        // A missing ERROR_TEXT extra gives null here, which the text view shows as empty text.
        String text = getIntent().getStringExtra("ERROR_TEXT");
        errorText.setText(text);
        appealBtn.setOnClickListener(v->appeal());
        contentRules.setOnClickListener(v->showDisclaimer(555));
    }

    public void appeal() {
        // Any exception from sending logs is logged and swallowed, so a failed appeal leaves the
        // user on this screen without a crash.
        try{
            LogUtils.sendLogs(this, LogUtils.EMAIL_REASON.APPEAL);
        }catch (Exception ex){
            Log.e("ErrorActivity","appeal", ex);
        }

    }

    public void showDisclaimer(int requestCode) {
        Log.d("ErrorActivity", "SHOW!");
        navigator.showDisclaimer(this, requestCode);

    }
}
