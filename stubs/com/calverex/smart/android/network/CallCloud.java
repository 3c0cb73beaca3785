// Stand-in for the cloud's call signalling between the app and central-control devices: each call
// session's state (CALLING while it rings, ANSWERED, END), the events sent in it, and the relay of
// an event to its target user over MQTT (the user topic smart/mb/<uid>, protocol 308). A device's
// side of a call is played through deviceSends. Kept in memory.
package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.LocalMqttServer;
import com.calverex.smart.interior.api.IThingMqttPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallCloud {

    private static final Map<String, String> STATUS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> EVENTS = new ConcurrentHashMap<>();

    private CallCloud() {
    }

    static void register() {
        CloudServer.serve("m.screen.rtc.trigger", post -> {
            String sessionId = (String) post.get("sessionId");
            if (sessionId == null || sessionId.isEmpty()) throw new CloudServer.Failure("PARAM_ERROR", "sessionId is empty");
            JSONObject message = new JSONObject(post);
            message.remove(CloudServer.GID);
            relay(message);
            return true;
        });
        CloudServer.serve("m.screen.rtc.status", post -> {
            Map<String, Object> out = new HashMap<>();
            out.put("status", STATUS.getOrDefault(String.valueOf(post.get("sessionId")), "END"));
            return out;
        });
    }

    /** A device sends an event of a session to a user (e.g. "call" to ring the user's app). */
    public static void deviceSends(String devId, String uid, String event, String sessionId, long timeout, Map<String, Object> extra) {
        JSONObject message = new JSONObject();
        message.put("event", event);
        message.put("callType", 1);
        message.put("curId", devId);
        message.put("targetId", uid);
        message.put("sessionId", sessionId);
        message.put("timeout", timeout);
        message.put("appDeviceId", devId);
        message.put("extra", extra);
        relay(message);
    }

    /** The events sent in a session, in order. */
    public static List<String> events(String sessionId) {
        return Collections.unmodifiableList(EVENTS.getOrDefault(sessionId, new ArrayList<>()));
    }

    private static void relay(JSONObject message) {
        String sessionId = message.getString("sessionId");
        String event = message.getString("event");
        EVENTS.computeIfAbsent(sessionId, k -> Collections.synchronizedList(new ArrayList<>())).add(event);
        if ("call".equals(event)) {
            STATUS.put(sessionId, "CALLING");
        } else if ("answer".equals(event)) {
            STATUS.put(sessionId, "ANSWERED");
        } else if (!"ring".equals(event) && !"heartbeat".equals(event)) {
            STATUS.put(sessionId, "END");
        }
        IThingMqttPlugin mqtt = PluginManager.service(IThingMqttPlugin.class);
        if (mqtt != null && mqtt.getMqttServerInstance() instanceof LocalMqttServer) {
            JSONObject rtc = new JSONObject();
            rtc.put("type", "rtc");
            rtc.put("data", message);
            JSONObject body = new JSONObject();
            body.put("data", rtc);
            ((LocalMqttServer) mqtt.getMqttServerInstance()).deliver("smart/mb/" + message.getString("targetId"), 308, body);
        }
    }
}
