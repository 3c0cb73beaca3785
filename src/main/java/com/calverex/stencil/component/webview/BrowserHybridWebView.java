/*
 * WebView subclass that passes URLs given to loadUrl through UrlFormator and maps progress and
 * title messages to an IBrowser listener. It also tracks a loading flag from two further message
 * codes. Each handled message still goes on to the superclass. pause and resume pair the WebView
 * lifecycle calls with reflective toggles of platform notifications.
 */
package com.calverex.stencil.component.webview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.component.webview.webview.ThingWebView;

import java.lang.reflect.Method;
import java.util.Map;

public class BrowserHybridWebView extends ThingWebView {

    private static final String TAG = "BrowserHybridWebView";
    /**
     * Codes shared with CommonWebChromeClient, which sends an Integer progress or a String title
     * in msg.obj.
     */
    public static final int PROGRESS_CHANGE = 1103;        // 进度回调
    public static final int GET_TITLE = 1104;              // 获取 TITLE 信息
    private IBrowser mBrowser;
    private boolean loading;

    public BrowserHybridWebView(Context context) {
        super(context);
        init();
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setBrower(IBrowser browser) {
        this.mBrowser = browser;
    }

    private void init() {
        // The chrome client gets the view's handler as it is at construction time.
        setWebChromeClient(new CommonWebChromeClient(context, getHandler()));
        setVerticalScrollbarOverlay(true);
    }

    public boolean back() {
        return nativeBack();
    }

    /**
     * Goes back only when an earlier history entry exists and its URL is non-null. At current
     * index 0 it returns false without navigating.
     */
    private boolean nativeBack() {
        if (canGoBack()) {
            WebBackForwardList mWebBackForwardList = copyBackForwardList();
            if (mWebBackForwardList.getCurrentIndex() > 0) {
                String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                if (null != historyUrl) {
                    goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 网页逻辑相关(影响所有网页)
     */
    public void pause() {
        L.d(TAG, "Activity call pause " + this.toString());
        super.onPause();
        try {
            // Looked up on WebView and invoked with no receiver, as a static method. Lookup or
            // invoke failures are printed and ignored after onPause has already run.
            Method pause64 = WebView.class.getDeclaredMethod("disablePlatformNotifications");
            if (pause64 != null) {
                pause64.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        L.d(TAG, "Activity call resume " + this.toString());
        super.onResume();
        try {
            Method resume64 = WebView.class.getDeclaredMethod("enablePlatformNotifications");
            if (resume64 != null) {
                resume64.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadUrl(String url) {
        url = UrlFormator.formatUrl(url);
        L.d(TAG, "loadUrl " + url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        url = UrlFormator.formatUrl(url);
        L.d(TAG, "loadUrl " + url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no IBrowser set, all four cases are skipped, including the 400/401 loading flag;
        // the message still reaches super.
        if (mBrowser != null) {
            switch (msg.what) {
                case PROGRESS_CHANGE:
                    mBrowser.onProgressChanged((Integer) msg.obj);
                    break;
                case GET_TITLE:
                    mBrowser.onTitleChanged((String) msg.obj);
                    break;
                case 400:
                    loading = true;
                    break;
                case 401:
                    loading = false;
                    break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Reflects the last 400 or 401 message handled while a browser was set; false until then.
     */
    public boolean isLoading() {
        return loading;
    }
}
