/*
 * Checks whether the device can host a WebView and classifies URLs before they are loaded.
 * canUseWebView probes the current WebView package and reports a stat event when none is found.
 * isSafeUrlWithType sends http and https hosts to a domain-check service found through
 * MicroContext and caches its positive results per host. It also rejects file URLs that contain
 * ".." segments. The service reference and the host cache are static and shared by every caller
 * until clearUnSafeHostListWhenLogout resets them.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.webkit.WebViewCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingWebUtils {

    /**
     * Looked up lazily on the first http or https check and reused afterwards. It is set back to
     * null on logout, so the next check looks it up again.
     */
    private static AbsCheckDomainService mCheckDomainService;
    private static final List<String> mUnSafeHost = new ArrayList<>();

    /**
     * Domain check results cached by host; only types greater than 0 are stored.
     * Type 1 means the URL is not loadable.
     */
    private static final ConcurrentHashMap<String, Integer> mGrayBlackHosts = new ConcurrentHashMap<>();

    /**
     * Returns true as soon as a WebView package is reported. Otherwise, whether the lookup
     * returned null or threw, it logs and sends one stat event whose message is either the default
     * text or the exception's message.
     */
    public static boolean canUseWebView(Context context) {
        String errorMsg = "PackageInfo is null";
        try {
            final PackageInfo webviewPackage = WebViewCompat.getCurrentWebViewPackage(context);
            if (webviewPackage != null) {
                return true;
            }
        } catch (Throwable e) {
            L.e("ThingWebUtils", "WebView is Not available " + e.getMessage());
            errorMsg = e.getMessage();
        }

        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("web_load_error_msg", errorMsg);
        L.e("ThingWebUtils", "WebView is Not available");

        final StatService mStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (mStatService != null) {
            mStatService.event("thing_lpdxft497epmsfhe53g812y18jostnop", errorParams);
        }
        return false;
    }

    /**
     * Check if the URL is safe
     * @param url target url
     * @return is safe ? black info code
     */
    public static Pair<Boolean, Integer> isSafeUrlWithType(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme())) {
                String host = uri.getHost();
                // A cached host returns its stored type without asking the service again. Because
                // only types above 0 are cached, hosts that checked as 0 are asked again on every
                // call.
                if (host != null && mGrayBlackHosts.containsKey(host)) {
                    return new Pair<>(true, mGrayBlackHosts.get(host));
                }
                if (mCheckDomainService == null) {
                    mCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
                }
                if (mCheckDomainService != null) {
                    // For web schemes the pair always has true first, so callers must read the
                    // type; only type 1 is logged as not loadable.
                    int type = mCheckDomainService.checkDomain(uri.getHost());
                    if (type > 0 && host != null) {
                        mGrayBlackHosts.put(host, type);
                    }
                    if (type == 1) {
                        L.e("!!!ThingWebUtils!!!", "url is not loadable: " + url);
                    }
                    return new Pair<>(true, type);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                if (url.contains("../") || uri.getPathSegments().contains("..")) {
                    L.e("!!!ThingWebUtils!!!", "url exists path traversal: " + url);
                    Map<String, String> errorParams = new HashMap<>();
                    errorParams.put("url", url);
                    final StatService mStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
                    if (mStatService != null) {
                        mStatService.event("thing_5lts61xh4zpqappl5guwxxq7t2p1otgd", errorParams);
                    }
                    return new Pair<>(false, -1);
                }
            }
        }
        // Empty URLs, other schemes, file URLs without "..", and web URLs when no domain service
        // is found all fall through to (true, 0).
        return new Pair<>(true, 0);
    }

    public static void clearUnSafeHostListWhenLogout() {
        mGrayBlackHosts.clear();
        mCheckDomainService = null;
    }
}
