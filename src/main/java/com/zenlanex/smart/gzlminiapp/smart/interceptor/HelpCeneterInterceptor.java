/*
 * Router interceptor that rewrites web-view routes into mini app routes in place. Only the targets
 * thingweb, hybrid_browser and browser are examined, and all other routes pass through unchanged.
 * For these targets it records an origin event with a random id, then runs the same domain and
 * redirect-config matching as GZLH5InterceptorUtils. On a match it retargets the same UrlBuilder
 * to miniApp, fills its parameters and records a redirect event with that id. Every path without a
 * match returns the builder unchanged.
 */
package com.zenlanex.smart.gzlminiapp.smart.interceptor;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.smart.interceptor.bean.GZLH5RedirectInfo;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.bean.MiniAppScene;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.bean.BizCodeDomainBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.android.tangram.api.TypeWrapper;
import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.LongRange;

public class HelpCeneterInterceptor implements RouterInterceptor {

    public static final String TAG = "HelpCeneterInterceptor";
    public static final String ACTIVITY_BASE_HY_BROWSER = "hybrid_browser";

    public static final String WEB_BROWSER_ROUTE = "browser";
    public static final String WEB_ROUTE = "thingweb";

    /**
     * Event codes passed to GZLWrapper.event for the origin-URL event and for the redirect event.
     */
    public static final String EVENT_ID_ORIGIN_H5 = "335d21db121ecd8364ed3255ea131d96";
    public static final String EVENT_ID_REDIRECT_MINIAPP = "17f79f2d42687bacb25407d85cbfa9ff";

    @Override
    public UrlBuilder intercept(UrlBuilder urlBuilder) {

        if (WEB_ROUTE.equals(urlBuilder.target) || ACTIVITY_BASE_HY_BROWSER.equals(urlBuilder.target) || WEB_BROWSER_ROUTE.equals(urlBuilder.target)) {
            return interceptWebView(urlBuilder);
        }
        return urlBuilder;
    }

    private UrlBuilder interceptWebView(UrlBuilder origin) {

        // Without params there is no URL to read, so the route is left untouched.
        if (origin.params == null) {
            return origin;
        }
        Bundle params = origin.params;


        // The URL is read from the Uri key. Only for the browser target is the url key used as a
        // fallback when Uri is empty.
        String url = params.getString("Uri");
        if (WEB_BROWSER_ROUTE.equals(origin.target)) {
            url = TextUtils.isEmpty(url) ? params.getString("url") : url;
        }
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "url is empty, still webview");
            return origin;
        }

        // A random id in 0..Long.MAX_VALUE is drawn for each call and sent with both events, which
        // links a redirect event to its origin event. The origin event is recorded before any
        // config check, so it fires for every web route that carries a URL, whether or not it is
        // redirected.
        long eventId = RandomKt.nextLong(Random.Default, new LongRange(0, Long.MAX_VALUE));
        eventOriginH5(String.valueOf(eventId), url);

        Map<String, List<BizCodeDomainBean>> domains = getDomainMapByCache();
        if (domains == null || domains.size() == 0) {
            L.i(TAG, "domains is empty, still webview");
            return origin;
        }

        Uri originUri = Uri.parse(url);

        Map<String, GZLH5RedirectInfo> redirectMap = getRedirectInfoMap();
        if (redirectMap == null || redirectMap.size() == 0) {
            L.i(TAG,  "redirectMap is empty, still webview");
            return origin;
        }

        L.i(TAG,  "redirect search....");

        for (Map.Entry<String, List<BizCodeDomainBean>> entry : domains.entrySet()) {
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }

            if (!redirectMap.containsKey(entry.getKey())) {
                continue;
            }
            L.i(TAG,  "bizCode: " + entry.getKey() + " origin url : " + url + " searching ...");
            for (BizCodeDomainBean bean : entry.getValue()) {


                GZLH5RedirectInfo redirectInfo = redirectMap == null ? null : redirectMap.get(entry.getKey());

                if (redirectInfo == null) {
                    continue;
                }


                // Matching requires exact equality: the URL path, or "/" when it has none, against
                // the bean's uri, and the host against its app domain.
                String path = TextUtils.isEmpty(originUri.getPath()) ? "/" : originUri.getPath();
                String host = originUri.getHost();

                if (host == null || !host.equals(bean.getAppDomain())) {
                    continue;
                }
                if (!path.equals(bean.getUri())) {
                    continue;
                }

                // The mapping key is taken from the bean's own path with its mapped domain
                // removed, when both are set and the path contains the domain. For path "M/faq"
                // and mapped domain "M", the key is "/faq".
                String tempPath = path;
                if (!TextUtils.isEmpty(bean.getMappedDomain()) && !TextUtils.isEmpty(bean.getPath())) {
                    if (bean.getPath().contains(bean.getMappedDomain())) {
                        tempPath = bean.getPath().replace(bean.getMappedDomain(), "");
                    }
                }

                String pagePath;
                // A key missing from the mapping pages has one leading prefix segment stripped and
                // is looked up again. Prefix "/help/" reduces to "help", and "/help/faq/" loses
                // its first five characters to become "/faq/". A key that is still missing moves
                // on to the next bean.
                if (!redirectInfo.getMappingPages().containsKey(tempPath)) {
                    String prefix = TextUtils.isEmpty(redirectInfo.getPrefix()) ? "" : redirectInfo.getPrefix().replace("/", "");
                    if (tempPath.startsWith("/" + prefix + "/")) {
                        tempPath = tempPath.substring(prefix.length() + 1);
                    }

                    if (!redirectInfo.getMappingPages().containsKey(tempPath)) {
                        continue;
                    }
                }

                pagePath = redirectInfo.getMappingPages() == null?"":redirectInfo.getMappingPages().get(tempPath);
                // A key that is present but has an empty page value falls back to a built path:
                // "/faq/" is trimmed to "faq" and becomes "pages/faq/index".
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


                // The incoming builder is changed in place rather than copied, so the caller's
                // Bundle gains the fixed keys. The URL's query parameters are then added after
                // them through the builder's putString.
                origin.target = "miniApp";
                params.putString("uniqueCode", redirectInfo.getEntryCode());
                params.putString("miniPagePath", pagePath);
                params.putInt("scene", MiniAppScene.URL_MAPPING.getScene());
                Set<String> queryParameterNames = originUri.getQueryParameterNames();
                if (originUri.getQueryParameterNames() != null) {
                    for (String key : queryParameterNames) {
                        origin.putString(key, originUri.getQueryParameter(key));
                    }
                }
                origin.params = params;

                // The redirect event carries the same id as the origin event, plus the entry code
                // and biz code of the match. The first matching bean ends the search.
                eventRedirectMiniApp(String.valueOf(eventId), redirectInfo.getEntryCode(), entry.getKey());
                return origin;
            }
        }
        return origin;
    }

    private IThingUser getUserInstance() {
        IThingUserPlugin service = PluginManager.service(IThingUserPlugin.class);
        if (service == null) {
            return null;
        }

        return service.getUserInstance();
    }

    /**
     * Returns null unless redirectEnable is true; otherwise returns matchBiz from the
     * miniApp:redirectMatch config, parsed as a map from biz code to redirect info.
     */
    private Map<String, GZLH5RedirectInfo> getRedirectInfoMap() {
        ConfigValueGetter path = ((TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName()))
                .path("miniApp:redirectMatch");

        boolean enable = path.valueBoolean("redirectEnable", false);
        if (!enable) {
            L.i(TAG,  "redirect is disable, still webview");
            return null;
        }

        Map<String, GZLH5RedirectInfo> ret = path.value("matchBiz", null, new TypeWrapper<Map<String, GZLH5RedirectInfo>>() {
        });

        return ret;
    }

    /**
     * Returns null when the user plugin or its user instance is unavailable; otherwise returns the
     * cached map of biz-code domains.
     */
    private Map<String, List<BizCodeDomainBean>> getDomainMapByCache() {
        IThingUser userInstance = getUserInstance();
        if (userInstance == null) {
            return null;
        }

        return userInstance.queryAllBizDomainsFromCache();
    }



    private void eventOriginH5(String eventId, String url) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", eventId);
        params.put("url", url);
        GZLWrapper.INSTANCE.event(EVENT_ID_ORIGIN_H5, params);

    }

    private void eventRedirectMiniApp(String eventId, String miniId, String biz) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", eventId);
        params.put("entryCode", miniId);
        params.put("bizCode", biz);
        GZLWrapper.INSTANCE.event(EVENT_ID_REDIRECT_MINIAPP, params);
    }

}
