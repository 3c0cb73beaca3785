// Stand-in for the cloud's web container APIs: the host lists pages are checked against
// (thing.m.client.url.conf.get), the web token of the signed-in user (thing.m.token.get) and the
// hosts whose pages may be cached (thing.m.client.cache.config.list); kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.cloud.LocalCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WebCloud {

    private static final List<String> INCLUDE = new ArrayList<>();
    private static final List<String> EXCLUDE = new ArrayList<>();
    private static final List<String> BANNED = new ArrayList<>();
    private static final List<String> CACHE_HOSTS = new ArrayList<>();
    /** The token last issued to each user (uid). */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private WebCloud() {
    }

    /** The cloud's host lists (regexes over the whole host). */
    public static synchronized void setHostLists(String[] include, String[] exclude, String[] banned) {
        INCLUDE.clear();
        INCLUDE.addAll(Arrays.asList(include));
        EXCLUDE.clear();
        EXCLUDE.addAll(Arrays.asList(exclude));
        BANNED.clear();
        BANNED.addAll(Arrays.asList(banned));
    }

    public static synchronized void setCacheHosts(String... hosts) {
        CACHE_HOSTS.clear();
        CACHE_HOSTS.addAll(Arrays.asList(hosts));
    }

    /** The token the cloud issued last to this user, or null. */
    public static String tokenOf(String uid) {
        return TOKENS.get(uid);
    }

    static void register() {
        CloudServer.serve("thing.m.client.url.conf.get", post -> {
            LocalCloud.sessionOrFail();
            synchronized (WebCloud.class) {
                JSONObject res = new JSONObject();
                res.put("include", new JSONArray(new ArrayList<Object>(INCLUDE)));
                res.put("exclude", new JSONArray(new ArrayList<Object>(EXCLUDE)));
                res.put("banned", new JSONArray(new ArrayList<Object>(BANNED)));
                return res;
            }
        });
        CloudServer.serve("thing.m.token.get", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(a.user.getUid(), token);
            JSONObject res = new JSONObject();
            res.put("token", token);
            return res;
        });
        CloudServer.serve("thing.m.client.cache.config.list", post -> {
            LocalCloud.sessionOrFail();
            synchronized (WebCloud.class) {
                return String.join(",", CACHE_HOSTS);
            }
        });
    }
}
