// Stand-in for the cloud's config centre (thing.m.pull.config.data.for.app): the configs it
// publishes, one JSON document a module, each publication a new version; a pull answers, for each
// module the app asks for, the whole published document when it is newer than the version the app
// holds; kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigCloud {

    /** The latest publication of each module: version, id, data, time. */
    private static final Map<String, JSONObject> MODULES = new ConcurrentHashMap<>();

    private ConfigCloud() {
    }

    /** Publishes a new version of a module's config (a JSON object). */
    public static synchronized void publish(String module, String data) {
        JSONObject last = MODULES.get(module);
        int version = last == null ? 1 : last.getIntValue("version") + 1;
        JSONObject p = new JSONObject();
        p.put("version", version);
        p.put("id", module + "#" + version);
        p.put("data", data);
        p.put("gmtModified", System.currentTimeMillis());
        MODULES.put(module, p);
    }

    static void register() {
        CloudServer.serve("thing.m.pull.config.data.for.app", post -> {
            JSONArray asked = JSON.parseArray(JSON.toJSONString(post.get("input")));
            List<Map<String, Object>> output = new ArrayList<>();
            for (int i = 0; asked != null && i < asked.size(); i++) {
                JSONObject item = asked.getJSONObject(i);
                JSONObject p = MODULES.get(item.getString("module"));
                if (p == null || p.getIntValue("version") <= item.getIntValue("lastVersion")) continue;
                Map<String, Object> o = new HashMap<>(p);
                o.put("module", item.getString("module"));
                o.put("appVersion", item.getString("appVersion"));
                o.put("full", true);
                output.add(o);
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("output", output);
            return answer;
        });
    }
}
