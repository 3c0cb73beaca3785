/*
 * Loads one help URL into a WebView and lets the back key step through the WebView's history
 * before leaving. A plain WebViewClient keeps link taps inside the WebView instead of handing them
 * to a browser. With neither extra set, the view stays blank.
 */
package com.calverex.smart.feedback.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.feedback.R;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * The help centre's web page (the "Uri" extra, else "url"), kept inside the page when it links on.
 */
public class PersonHelperHyActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected String getPageName() {
        return "PersonHelperHyActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_help_center);
        initToolbar();
        setTitle(getString(R.string.feedback_help_center));
        webView = findViewById(R.id.wv_help_center);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("Uri");
        // "Uri" wins when both extras are set. An empty value counts as absent.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only when none is left does the page close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
