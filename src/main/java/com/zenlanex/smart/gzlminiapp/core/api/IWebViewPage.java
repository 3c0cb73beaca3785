package com.zenlanex.smart.gzlminiapp.core.api;

import android.webkit.WebView;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

public interface IWebViewPage {

    boolean isViewPreLoaded();

    boolean isViewLoaded();

    void isViewPreLoadedSuccess();

    interface OnPageLoadListener{
        void onPageFinished();
        /**
         * duration is a boxed Long and may be null.
         */
        void onPageDrawFinished(Long duration);
    }

    interface  IOnScrollListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    void setOnScrollListener(IOnScrollListener onScrollListener);
    /**
     * The threshold is in dp, while onOrientationChange reports page size in px.
     */
    void setOnLoadMoreListener(int lowerThresholdDp, IOnLoadMoreListener onLoadMoreListener);
    /**
     *
     * @param orientation orientation type
     * @param pageWidth page content width (px)
     * @param pageHeight page content height (px)
     */
    void onOrientationChange(String orientation, int pageWidth, int pageHeight);
    void setOnPageLoadListener(OnPageLoadListener onPageLoadListener);

    void release();

    /**
     * isLaunch separates the first page of a launch from later page loads.
     */
    void loadRenderView(MiniApp miniApp, String extra, String requestId, boolean isLaunch);
    void loadUrlAfterServiceLoaded();

    /**
     * Called when theme change
     * @param isDark dark or light (true: dark, false: light)
     */
    void onThemeChange(boolean isDark);

    boolean isBackEventHandler();

    /**
     * When set, the page handles the back event itself; isBackEventHandler reports this state.
     */
    void setBackEventHandler(boolean handlerBack);

    WebView getWebView();

    IWebViewBridge getRenderBridge();

}
