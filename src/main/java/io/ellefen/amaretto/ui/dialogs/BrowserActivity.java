/*
 * Loads the intent's target URL in a WebView. Setting a plain WebViewClient makes link navigation
 * load inside this WebView instead of being handed to another app.
 */
package io.ellefen.amaretto.ui.dialogs;

import adult.dating.secret.R;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.ellefen.amaretto.ui._base.BaseActivity;

/**
 * Shows the page of BROWSER_TARGET_EXTRA inside the app.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        WebView webView = (WebView) findViewById(R.id.browserView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("BROWSER_TARGET_EXTRA"));
    }
}
