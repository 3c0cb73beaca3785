package com.calverex.smart.webcontainer_api;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.api.service.MicroService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app adds to every web container page: extra request headers, cookies, user-agent
 * parts, page load listeners, and the cloud APIs the container asks for its token, host allow
 * list and cache host list (null: the container's own defaults).
 */
public abstract class WebContainerService extends MicroService {
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mCookies = new HashMap<>();
    private final List<String> mUserAgents = new ArrayList<>();
    private final List<UrlActiveListener> mUrlActiveListeners = new ArrayList<>();

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addCookie(String key, String value) {
        mCookies.put(key, value);
    }

    public Map<String, String> getCookies() {
        return mCookies;
    }

    public void addUserAgent(String agent) {
        mUserAgents.add(agent);
    }

    public List<String> getUserAgents() {
        return mUserAgents;
    }

    public void addUrlActiveListener(UrlActiveListener listener) {
        mUrlActiveListeners.add(listener);
    }

    public List<UrlActiveListener> getUrlActiveListener() {
        return mUrlActiveListeners;
    }

    public ApiParams getWebTokenApiParams() {
        return null;
    }

    public ApiParams getWebPluginApiParams() {
        return null;
    }

    public ApiParams getWebCacheApiParams() {
        return null;
    }
}
