/*
 * Sets up the JS bridge of a nested popup WebView at each page start. It strips three interface
 * names, then adds or withdraws the plugin.popup object depending on the page's scheme and host.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.jsbridge.uikit.nestedwebview.plugin.NestedPopPlugin;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

public class NestedWebViewClient extends WebViewClient {
    private NestedContextWrap mContextWrap;

    public NestedWebViewClient(NestedContextWrap contextWrap) {
        mContextWrap = contextWrap;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        try {
            // Any exception from these removals is swallowed so the page load continues.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {

        }

        // Only pair.second is used below. A URL without a host, such as a file: URL, passes a null
        // host to the match.
        Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);

        // Debug builds always get the popup object. Otherwise only an https page whose host
        // matches the whitelist gets it, and every other page loses it, so navigating from a
        // listed https page to an http one removes it again.
        if (AppInfoUtil.isDebug() || (pair.second && "https".equals(uri.getScheme()))) {
            if (webview instanceof DWebView) {
                ((DWebView) webview).addJavascriptObject(new NestedPopPlugin(mContextWrap), "plugin.popup");
            }
        } else if (webview instanceof DWebView) {
            ((DWebView) webview).removeJavascriptObject("plugin.popup");
        }

    }
}
