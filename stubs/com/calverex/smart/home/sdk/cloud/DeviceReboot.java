// Stand-in for a device's reboot function (dev_reboot requests over MQTT or the LAN): each device
// keeps its reboot timers here, in memory, and answers each request with the request's id, as the
// device would (MQTT protocol 23 on the retained channel, or a LAN frame 0x40).
package com.calverex.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.hardware.LocalHardware;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceReboot {
    public static final String REQ_TYPE = "dev_reboot";

    private static final Map<String, JSONArray> TIMERS = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> REBOOTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_TID = new AtomicInteger(1);

    private DeviceReboot() {
    }

    public static boolean isRebootRequest(Map<String, ?> payload) {
        return payload != null && REQ_TYPE.equals(String.valueOf(payload.get("reqType")));
    }

    /** The device got the request over MQTT; it answers on the retained channel. */
    public static void onMqtt(String devId, Map<String, ?> payload) {
        JSONObject reply = reply(devId, payload);
        JSONObject body = new JSONObject();
        body.put("reqType", REQ_TYPE);
        body.put("data", reply);
        JSONObject data = new JSONObject();
        data.put("data", body);
        new Handler(Looper.getMainLooper()).post(() ->
                ThingHomeSdk.getMqttChannelInstance().pushRetained(new MqttMessageBean(23, data, devId)));
    }

    /** The device got the request over the LAN; it answers with a frame 0x40. */
    public static void onLan(String devId, Map<String, ?> payload) {
        JSONObject body = new JSONObject();
        body.put("reqType", REQ_TYPE);
        body.put("data", reply(devId, payload));
        byte[] frame = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(() -> LocalHardware.INSTANCE.respond(devId, 0x40, frame));
    }

    /** How often the device was rebooted at once. */
    public static int rebootCount(String devId) {
        AtomicInteger n = REBOOTS.get(devId);
        return n == null ? 0 : n.get();
    }

    private static synchronized JSONObject reply(String devId, Map<String, ?> payload) {
        JSONObject request = JSON.parseObject(JSON.toJSONString(payload.get("data")));
        String type = request.getString("rebootType");
        JSONArray timers = TIMERS.computeIfAbsent(devId, k -> new JSONArray());
        JSONObject reply = new JSONObject();
        reply.put("rId", request.getString("rId"));
        reply.put("rebootType", type);
        int code = 0;
        switch (String.valueOf(type)) {
            case "immediate":
                REBOOTS.computeIfAbsent(devId, k -> new AtomicInteger()).incrementAndGet();
                break;
            case "query":
                reply.put("timers", JSON.parseArray(timers.toJSONString()));
                break;
            case "add": {
                JSONArray ids = new JSONArray();
                JSONArray added = request.getJSONArray("timers");
                for (int i = 0; added != null && i < added.size(); i++) {
                    JSONObject t = added.getJSONObject(i);
                    JSONObject timer = new JSONObject();
                    timer.put("tid", String.valueOf(NEXT_TID.getAndIncrement()));
                    timer.put("loops", t.getString("loops"));
                    timer.put("time", t.getString("time"));
                    timer.put("status", t.getBooleanValue("status"));
                    timers.add(timer);
                    ids.add(timer.getString("tid"));
                }
                reply.put("timers", ids);
                break;
            }
            case "update": {
                JSONObject timer = find(timers, request.getString("tid"));
                if (timer == null) {
                    code = 1;
                } else {
                    for (String key : new String[]{"loops", "time", "status"}) {
                        if (request.containsKey(key)) timer.put(key, request.get(key));
                    }
                }
                break;
            }
            case "delete":
                if (timers.remove(find(timers, request.getString("tid")))) break;
                code = 1;
                break;
            default:
                code = 2;
        }
        reply.put("retCode", code);
        return reply;
    }

    private static JSONObject find(JSONArray timers, String tid) {
        for (int i = 0; i < timers.size(); i++) {
            if (timers.getJSONObject(i).getString("tid").equals(tid)) return timers.getJSONObject(i);
        }
        return null;
    }
}
