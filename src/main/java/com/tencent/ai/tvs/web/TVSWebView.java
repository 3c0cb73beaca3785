/*
 * The constructor creates the web view and its controller, so every instance, made in code or
 * inflated from a layout, has a controller at once.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.ai.tvs.web.tms.TMSWebView;

/**
 * A frame holding one TMSWebView and the TVSWebController that drives it.
 */
public class TVSWebView extends FrameLayout {
    private final TVSWebController controller;

    public TVSWebView(Context context) {
        // Delegates so that both constructors share one setup path.
        this(context, null);
    }

    public TVSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TMSWebView webView = new TMSWebView(context);
        // The web view fills the frame in both directions.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new TVSWebController(webView);
    }

    public TVSWebController getController() {
        return controller;
    }
}
