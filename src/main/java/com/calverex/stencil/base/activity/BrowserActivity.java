package com.calverex.stencil.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.browser.R;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.component.webview.BrowserHybridWebView;
import com.calverex.stencil.component.webview.CommonWebViewClient;
import com.calverex.stencil.component.webview.IBrowser;
import com.calverex.stencil.component.webview.ThingWebViewSDK;
import com.calverex.stencil.component.webview.config.ThingAppParams;

/**
 * The app's browser page: loads the "Uri" extra in a BrowserHybridWebView under a toolbar titled
 * by the "Title" extra (else by the page); "Toolbar" false hides the toolbar. Only what checkAction
 * allows is loaded (here web pages); back goes back in the page's history first.
 */
public class BrowserActivity extends BaseActivity implements IBrowser {
    protected BrowserHybridWebView mWebView;
    protected String mUrl;
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ThingWebViewSDK.isInitialized()) {
            // the page's user agent names the app; the bridge's built-in APIs are registered
            ThingAppParams params = new ThingAppParams();
            params.appTag = getPackageName();
            params.appVersion = CommonUtil.getAppVersionName(this);
            ThingWebViewSDK.init(getApplicationContext(), params);
        }
        setContentView(getContentLayoutId());
        initToolbar();
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("Uri");
        String title = intent.getStringExtra("Title");
        mFixedTitle = !TextUtils.isEmpty(title);
        if (mToolBar != null) {
            setDisplayHomeAsUpEnabled();
            if (mFixedTitle) {
                setTitle(title);
            }
            if (!intent.getBooleanExtra("Toolbar", true)) {
                hideToolBarView();
            }
        }
        mWebView = findViewById(R.id.hybridWebView);
        mWebView.setBrower(this);
        mWebView.setWebViewClient(new CommonWebViewClient(this));
        if (checkAction()) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.getUIModel().loadErrorPage();
        }
    }

    /** The layout holding the toolbar and the web view (id hybridWebView). */
    public int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    /** Whether the "Uri" extra may be loaded: web pages only. */
    protected boolean checkAction() {
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        String scheme = Uri.parse(mUrl).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected String getPageName() {
        return "BrowserActivity";
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onTitleChanged(String title) {
        if (!mFixedTitle && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
