// Stand-in for the cloud's user agreement APIs: the agreements published by type (document link,
// version, name) and each user's answer to them (m.life.agreement.info / m.life.agreement.agree);
// kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AgreementCloud {

    /** Published agreements by type. */
    private static final Map<String, JSONObject> PUBLISHED = new ConcurrentHashMap<>();
    /** "uid/type" -> version the user agreed to; absent or null when refused. */
    private static final Map<String, String> AGREED = new ConcurrentHashMap<>();

    private AgreementCloud() {
    }

    /** Publishes (or replaces) the agreement of a type; users then have to agree to its version. */
    public static void publish(String type, String version, String name, String link) {
        JSONObject o = new JSONObject();
        o.put("version", version);
        o.put("name", name);
        o.put("link", link);
        PUBLISHED.put(type, o);
    }

    private static String uid() {
        LocalCloud.Account a = ThingHomeSdk.getApplication() == null ? null : LocalCloud.get(ThingHomeSdk.getApplication()).session();
        if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        return a.user.getUid();
    }

    static void register() {
        // no agreement published for the type: an empty answer (nothing to agree to)
        CloudServer.serve("m.life.agreement.info", post -> {
            String type = String.valueOf(post.get("type"));
            JSONObject published = PUBLISHED.get(type);
            JSONObject res = new JSONObject();
            if (published == null) return res;
            res.putAll(published);
            String agreed = AGREED.get(uid() + "/" + type);
            res.put("sign", published.getString("version").equals(agreed) ? 2 : 1);
            return res;
        });
        CloudServer.serve("m.life.agreement.agree", post -> {
            String type = String.valueOf(post.get("type"));
            if (!PUBLISHED.containsKey(type)) throw new CloudServer.Failure("AGREEMENT_NOT_EXIST", "no agreement of this type");
            String key = uid() + "/" + type;
            if ("1".equals(String.valueOf(post.get("status")))) AGREED.put(key, String.valueOf(post.get("version")));
            else AGREED.remove(key);
            return true;
        });
    }
}
