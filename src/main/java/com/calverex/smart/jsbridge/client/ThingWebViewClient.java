/*
 * Follows a hybrid page's load lifecycle and drives UI components through the HybridContext's
 * component manager: a loading indicator, the navigator title and buttons, the error page and a
 * ready event. Each lifecycle callback first notifies the URL listeners held by the
 * WebContainerService. Page start and page finish then also notify listeners registered on this
 * client. On page start, JS components are attached to the container only for debug builds, or for
 * https URLs whose host matches both white-list flags; otherwise, on a DWebView, they are removed.
 * Error callbacks set isLoadFail, which the next page finish uses to blank the title and show the
 * error page before resetting the flag.
 */
package com.calverex.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Pair;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.BaseWebViewClient;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WebLog;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.webcontainer_api.UrlActiveListener;
import com.calverex.smart.webcontainer_api.WebContainerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThingWebViewClient extends BaseWebViewClient {
    private final HybridContext mContext;
    /**
     * Set in onPageStarted and cleared at the end of onPageFinished. The finish runnable hides the
     * loading indicator only when this flag is set.
     */
    private boolean isPageLoading;
    /**
     * Set by showError and reset at the end of the UI work in onPageFinished, so it marks only the
     * load in progress.
     */
    private boolean isLoadFail;
    /**
     * Listeners registered directly on this client. They are notified after the service's
     * listeners, and only on page start and page finish.
     */
    private final  List<UrlActiveListener> mInnerUrlActiveListeners = new ArrayList<>();

    public ThingWebViewClient(HybridContext context) {
        this.mContext = context;
    }

    /**
    * add url active listener
    */
    public void addUrlActiveListener(UrlActiveListener urlActiveListener) {
        // There is no null or duplicate check: a listener added twice is notified twice. Each
        // removeUrlActiveListener call removes one occurrence.
        mInnerUrlActiveListeners.add(urlActiveListener);
    }

    /**
     * remove active listener
     */
    public void removeUrlActiveListener(UrlActiveListener urlActiveListener) {
        if (urlActiveListener != null) {
            mInnerUrlActiveListeners.remove(urlActiveListener);
        }
    }

    /**
     * trigger if page start
     */
    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
        isPageLoading = true;

        // call the listener by plugin
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onPageStarted(url, favicon);
        }

        // internal listener
        for (UrlActiveListener urlActiveListener : mInnerUrlActiveListeners) {
            urlActiveListener.onPageStarted(url, favicon);
        }

        if (mContext != null) {
            // The UI updates run on the UI thread. They show the loading indicator, clear bit 1 of
            // the mask, reset the navigator's right URL and click handler to ("", null), and start
            // the title for the new URL.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    mContext.getContainerInstance().getBitSetMask().clear(1);
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, new Object[]{ "", null});
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
                }
            });

            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            WebLog.i("page start " + uri);

            // 移除searchbox_, accessibility, accessibilityTraversal三个js接口
            mContext.getContainerInstance().removeJavascriptInterface("searchBoxJavaBridge_");
            mContext.getContainerInstance().removeJavascriptInterface("accessibility");
            mContext.getContainerInstance().removeJavascriptInterface("accessibilityTraversal");

            // Matches the URL's host against the current white list, producing two flags; both
            // must be true for components to be injected.
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

            // Worked cases: https on a host with both flags true injects every JS component; http
            // on the same host does not inject; a debug build injects for any URL.
            if (AppInfoUtil.isDebug() || (result.first && result.second && "https".equals(uri.getScheme()))) {
                WebLog.i("inject js components");
                Map<String, JSComponent> jsComponentMap = mContext.getJSComponentManager().getAllComponent();
                for (Map.Entry<String, JSComponent> item : jsComponentMap.entrySet()) {
                    mContext.getContainerInstance().addJavaScriptObject(item.getValue());
                }
            } else if (view instanceof DWebView) {
                // Only a DWebView has components removed here. For other WebView types, nothing is
                // removed.
                for (JSComponent component : mContext.getJSComponentManager().getAllComponent().values()) {
                    ((DWebView) view).removeJavascriptObject(component.getName());
                }
            }
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        // call the listener by plugin
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onPageFinished(url);
        }

        // internal listener
        for (UrlActiveListener urlActiveListener : mInnerUrlActiveListeners) {
            urlActiveListener.onPageFinished(url);
        }

        WebLog.i("page load finish " + url);

        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed load shows an empty title instead of the page's own title.
                    String title = isLoadFail ? "" : view.getTitle();

                    if (isPageLoading) {
                        mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    }
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
                    mContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);
                    mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_hide_action, null );
                    // Bit 2 asks for the back history to be cleared once this page finishes.
                    // Clearing the bit afterwards limits the request to a single load.
                    if (mContext.getContainerInstance().getBitSetMask().get(2)) {
                        view.clearHistory();
                        mContext.getContainerInstance().getBitSetMask().clear(2);
                    }

                    if (isLoadFail) {
                        mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url );
                    }

                    // Runs after any history clear, so the close icon reflects whether back
                    // navigation is still possible.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, mContext.getContainerInstance().canGoBack());

                    mContext.getComponentManager().doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);

                    // Reset last, so the error checks above still see the failure state of this
                    // load.
                    isLoadFail = false;
                }
            });
        }

        // Cleared after the runnable has been handed to runOnUiThread.
        isPageLoading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // call the listener by plugin
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onReceivedError(errorCode, description, failingUrl);
        }

        WebLog.e("load " + failingUrl + " because " + description);
        // Network errors mark the load as failed, so the next onPageFinished shows the error page.
        showError();
    }

    /**
     * show error page
     */
    private void showError() {
        if (mContext!= null) {
            // Setting bit 0 makes ThingChromeClient drop the next received title instead of
            // passing it to the navigator.
            mContext.getContainerInstance().getBitSetMask().set(0);
            isLoadFail = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

        // call the listener by plugin
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            // Listeners receive the handler as well as the error. The load is then treated as
            // failed, the same as a network error.
            urlActiveListener.onReceivedSslError(handler, error);
        }

        WebLog.e("receive ssl error in page " + (null == error ? "unknown" : error.toString()));
        showError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // HTTP errors are only logged. They do not call showError, so the page finishes with its
        // normal title and no error page.
        WebLog.e("receive http error " + (null == errorResponse ? "unknown" : errorResponse.toString()));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = super.shouldOverrideUrlLoading(view, url);

        if (mContext != null) {
            // Whenever a context exists, the base class's decision is replaced by the URL
            // component's answer.
            result = (boolean)mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url);
        }

        WebLog.i("override url " + result + " " + url);

        return result;
    }


    public List<UrlActiveListener> getUrlActiveListener(){
        // The service is looked up by its interface name on every call. When it is absent, a fresh
        // empty list is returned, so the notification loops simply do nothing.
        WebContainerService service = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface("com.calverex.smart.webcontainer_api.WebContainerService");
        if(service != null){
            return service.getUrlActiveListener();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // After listeners are notified, if a current activity exists, back is pressed on it and
        // true is returned to report the renderer crash as handled. Otherwise, the base class
        // result is returned.
        boolean result = super.onRenderProcessGone(view, detail);
        // call the listener by plugin
        for (UrlActiveListener urlActiveListener : getUrlActiveListener()) {
            urlActiveListener.onRenderProcessGone(detail);
        }
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.getCurrentActivity().onBackPressed();
            return true;
        }

        return result;
    }
}
