/*
 * Decides whether a web URL should open as a mini app page instead and, if so, builds a miniApp
 * route for it. It combines the user's cached domains grouped by biz code with a redirect config
 * keyed by the same biz codes. The first domain bean whose host and path equal the URL's wins, and
 * its path is turned into a mini page path through the config's mapping pages. That page path, the
 * entry code, the scene and the URL's query parameters go into the route parameters. An empty
 * input or no match yields null.
 */
package com.zenlanex.smart.gzlminiapp.smart.interceptor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.smart.interceptor.bean.GZLH5RedirectInfo;
import com.zenlanex.smart.gzlminiapp.smart_api.bean.MiniAppScene;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.bean.BizCodeDomainBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.android.tangram.api.TypeWrapper;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GZLH5InterceptorUtils {

    public static final String TAG = "GZLH5InterceptorUtils";

    /**
     * When params is non-null, the caller's Bundle itself receives the new keys; otherwise a new
     * Bundle is created.
     */
    public static UrlBuilder shouldInterceptor(Context context, String url, Bundle params) {
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "url is empty, still webview");
            return null;
        }

        Map<String, List<BizCodeDomainBean>> domains = getDomainMapByCache();
        if (domains == null || domains.size() == 0) {
            L.i(TAG, "domains is empty, still webview");
            return null;
        }

        Uri originUri = Uri.parse(url);

        Map<String, GZLH5RedirectInfo> redirectMap = getRedirectInfoMap();
        if (redirectMap == null || redirectMap.size() == 0) {
            L.i(TAG, "redirectMap is empty, still webview");
            return null;
        }

        L.i(TAG, "redirect search....");

        UrlBuilder interceptUrl = null;

        for (Map.Entry<String, List<BizCodeDomainBean>> entry : domains.entrySet()) {
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }

            if (!redirectMap.containsKey(entry.getKey())) {
                continue;
            }
            L.i(TAG, "bizCode: " + entry.getKey() + " origin url : " + url + " searching ...");
            for (BizCodeDomainBean bean : entry.getValue()) {


                GZLH5RedirectInfo redirectInfo = redirectMap == null ? null : redirectMap.get(entry.getKey());

                if (redirectInfo == null) {
                    continue;
                }


                // A URL with no path is treated as "/", so a bare host only matches a bean whose
                // uri is "/".
                String path = TextUtils.isEmpty(originUri.getPath()) ? "/" : originUri.getPath();
                String host = originUri.getHost();

                // Both checks are exact string comparisons, host against the app domain and path
                // against the bean's uri, so a difference in a trailing slash means no match.
                if (host == null || !host.equals(bean.getAppDomain())) {
                    continue;
                }
                if (!path.equals(bean.getUri())) {
                    continue;
                }

                String tempPath = path;
                // When the bean has a mapped domain contained in its path, the lookup key comes
                // from the bean's path with that domain removed, not from the URL path. For a bean
                // path "M/faq" with mapped domain "M", the key becomes "/faq".
                if (!TextUtils.isEmpty(bean.getMappedDomain()) && !TextUtils.isEmpty(bean.getPath())) {
                    if (bean.getPath().contains(bean.getMappedDomain())) {
                        tempPath = bean.getPath().replace(bean.getMappedDomain(), "");
                    }
                }


                String pagePath;
                // If the key is not a mapping entry, one leading prefix segment is stripped and
                // the lookup is tried again. With prefix "/help/", the slashes are removed to give
                // "help", and "/help/faq/" becomes "/faq/" by dropping its first five characters.
                // A key that is still absent skips this bean.
                if (!redirectInfo.getMappingPages().containsKey(tempPath)) {
                    String prefix = TextUtils.isEmpty(redirectInfo.getPrefix()) ? "" : redirectInfo.getPrefix().replace("/", "");
                    if (tempPath.startsWith("/" + prefix + "/")) {
                        tempPath = tempPath.substring(prefix.length() + 1);
                    }

                    if (!redirectInfo.getMappingPages().containsKey(tempPath)) {
                        continue;
                    }
                }

                pagePath = redirectInfo.getMappingPages() == null ? "" : redirectInfo.getMappingPages().get(tempPath);
                // An entry that exists but holds an empty value falls back to a page path built
                // from the key: "/faq/" loses its outer slashes and becomes "pages/faq/index".
                if (TextUtils.isEmpty(pagePath)) {
                    String newPath = tempPath;
                    if (newPath.startsWith("/")) {
                        newPath = newPath.substring(1);
                    }
                    if (newPath.endsWith("/")) {
                        newPath = newPath.substring(0, newPath.length() - 1);
                    }

                    pagePath = String.format("pages/%s/index", newPath);
                }


                if (params == null) {
                    params = new Bundle();
                }
                interceptUrl = UrlRouter.makeBuilder(context, "miniApp", params);
                params.putString("uniqueCode", redirectInfo.getEntryCode());
                params.putString("miniPagePath", pagePath);
                params.putInt("scene", MiniAppScene.URL_MAPPING.getScene());
                // Query parameters are written after the fixed keys and stored as strings. A query
                // key named uniqueCode, miniPagePath or scene therefore replaces the value set
                // above.
                Set<String> queryParameterNames = originUri.getQueryParameterNames();
                if (originUri.getQueryParameterNames() != null) {
                    for (String key : queryParameterNames) {
                        params.putString(key, originUri.getQueryParameter(key));
                    }
                }
                interceptUrl.params = params;
                return interceptUrl;
            }
        }

        return interceptUrl;
    }

    private static IThingUser getUserInstance() {
        IThingUserPlugin service = PluginManager.service(IThingUserPlugin.class);
        if (service == null) {
            return null;
        }

        return service.getUserInstance();
    }

    /**
     * Returns null unless the redirectEnable flag is true; otherwise returns the matchBiz entry
     * parsed as a map from biz code to redirect info.
     */
    private static Map<String, GZLH5RedirectInfo> getRedirectInfoMap() {
        ConfigValueGetter path = ((TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName()))
                .path("miniApp:redirectMatch");

        boolean enable = path.valueBoolean("redirectEnable", false);
        if (!enable) {
            L.i(TAG, "redirect is disable, still webview");
            return null;
        }

        Map<String, GZLH5RedirectInfo> ret = path.value("matchBiz", null, new TypeWrapper<Map<String, GZLH5RedirectInfo>>() {
        });

        return ret;
    }

    private static Map<String, List<BizCodeDomainBean>> getDomainMapByCache() {
        IThingUser userInstance = getUserInstance();
        if (userInstance == null) {
            return null;
        }

        return userInstance.queryAllBizDomainsFromCache();
    }
}
