// Stand-in for the cloud's highway gateway of mini programs: the signed-in user's ticket for a mini
// program (m.iot.miniprogram.user.ticket), traded once for an access token (GET /v1.0/token) that
// lasts two hours of the phone's uptime clock and that its refresh token renews (GET /v1.0/token/<refresh
// token>); the gateway APIs a vendor publishes (serveApi) answer only calls that carry a live access
// token. Kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.cloud.LocalCloud;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HighwayCloud {

    /** The key under which a gateway handler finds the call's common parameters (its headers). */
    public static final String HEADERS = "$headers";

    /** Unused tickets and live access tokens, each to the user and mini program it was issued for. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Each refresh token to the access token it renews. */
    private static final Map<String, String> REFRESH = new ConcurrentHashMap<>();
    /** When each access token expires (SystemClock.elapsedRealtime). */
    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();
    private static final long TOKEN_SECONDS = 7200;

    private HighwayCloud() {
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A vendor's gateway API: served to calls with a live access token ("1011" unknown, "1010" expired), without the headers in its post data. */
    public static void serveApi(String path, CloudServer.Api api) {
        CloudServer.serve(path, post -> {
            Map<String, Object> body = new HashMap<>(post);
            Object headers = body.remove(HEADERS);
            Object token = headers instanceof Map ? ((Map<?, ?>) headers).get("access_token") : null;
            if (token == null || !TOKENS.containsKey(token.toString())) {
                throw new CloudServer.Failure("1011", "access token invalid");
            }
            if (android.os.SystemClock.elapsedRealtime() >= EXPIRES.get(token.toString())) {
                throw new CloudServer.Failure("1010", "access token expired");
            }
            return api.handle(body);
        });
    }

    private static JSONObject issue(String owner) {
        String access = newId();
        String refresh = newId();
        TOKENS.put(access, owner);
        EXPIRES.put(access, android.os.SystemClock.elapsedRealtime() + TOKEN_SECONDS * 1000);
        REFRESH.put(refresh, access);
        CloudServer.serve("/v1.0/token/" + refresh, post -> {
            String old = REFRESH.remove(refresh);
            if (old == null) throw new CloudServer.Failure("1011", "refresh token used");
            TOKENS.remove(old);
            EXPIRES.remove(old);
            return issue(owner);
        });
        JSONObject token = new JSONObject();
        token.put("access_token", access);
        token.put("refresh_token", refresh);
        token.put("expire_time", TOKEN_SECONDS);
        return token;
    }

    static void register() {
        CloudServer.serve("m.iot.miniprogram.user.ticket", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            String ticket = newId();
            TICKETS.put(ticket, a.user.getUid() + "/" + post.get("miniProgramId"));
            JSONObject res = new JSONObject();
            res.put("auth_code", ticket);
            return res;
        });
        CloudServer.serve("/v1.0/token", post -> {
            String owner = TICKETS.remove(String.valueOf(post.get("code")));
            if (owner == null) throw new CloudServer.Failure("1107", "ticket invalid");
            return issue(owner);
        });
    }
}
