/*
 * Drives the loading, error and navigation views around a web view, looking each one up by id in
 * the web view's root view on every call. A view the layout lacks is skipped, so each method does
 * nothing in a screen without them. The listeners it sets call reload, goBack and goForward on the
 * web view. resetNaviBar reads the history when it is called, so it needs calling again after each
 * navigation to keep back and forward current.
 */
package com.calverex.stencil.component.webview.webview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.browser.R;

/**
 * The page's loading view, error view and navigation bar (back, forward, refresh) in the screen
 * that holds the web view (ids of the browser layout); a screen without them shows none.
 */
public class UIModel {
    private final Context mContext;
    private final ThingWebView mWebView;

    public UIModel(Context context, ThingWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    private View find(int id) {
        // getRootView gives the top of the tree the web view is in, which is where the ids are
        // searched.
        View root = mWebView.getRootView();
        return root == null ? null : root.findViewById(id);
    }

    public void showLoadingView(String text) {
        View bg = find(R.id.thing_hb_loading_bg);
        if (bg != null) {
            bg.setVisibility(View.VISIBLE);
        }
        View progress = find(R.id.thing_hb_loading_progress);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        View label = find(R.id.thing_hb_loading_text);
        // instanceof also rejects a missing view, and only a TextView can take the text.
        if (label instanceof TextView) {
            ((TextView) label).setText(text);
            label.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        for (int id : new int[]{R.id.thing_hb_loading_bg, R.id.thing_hb_loading_progress, R.id.thing_hb_loading_text}) {
            View v = find(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public void loadErrorPage() {
        View error = find(R.id.thing_hb_error_image);
        if (error != null) {
            error.setVisibility(View.VISIBLE);
            // Each call sets a new listener, replacing the previous one.
            error.setOnClickListener(v -> mWebView.reload());
        }
    }

    public void hideErrorPage() {
        View error = find(R.id.thing_hb_error_image);
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /** 1: a page loads (no refresh meanwhile). */
    public void switchNaviBar(int state) {
        View refresh = find(R.id.thing_hb_navi_refresh);
        if (refresh != null) {
            // Any state other than 1 enables refresh again.
            refresh.setEnabled(state != 1);
        }
    }

    /** Back and forward follow the history; each button acts on the web view. */
    public void resetNaviBar() {
        View pre = find(R.id.thing_hb_navi_pre);
        if (pre != null) {
            // The enabled state is a snapshot of the history at this call.
            pre.setEnabled(mWebView.canGoBack());
            pre.setOnClickListener(v -> mWebView.goBack());
        }
        View next = find(R.id.thing_hb_navi_next);
        if (next != null) {
            next.setEnabled(mWebView.canGoForward());
            next.setOnClickListener(v -> mWebView.goForward());
        }
        View refresh = find(R.id.thing_hb_navi_refresh);
        if (refresh != null) {
            refresh.setEnabled(true);
            refresh.setOnClickListener(v -> mWebView.reload());
        }
    }
}
