// Stand-in for a camera's Wi-Fi switch over the device channel (no camera here): each camera keeps,
// in memory, the networks in its range (name, password, signal 0..100); asked over MQTT protocol 22
// it answers on protocol 23 as {"data": {"respType", "data"}}: "wifiList" its networks in range,
// "wifiInfo" the network it is on, "wifiConnect" resCode 0 when the network is in range and the
// password (AES/CBC, key the MD5 of the device's local key, hex IV) is right (it then moves there,
// in DeviceWifi), 1 for a wrong password, 2 for a network out of range.
package com.calverex.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CameraWifi {
    private static final Map<String, Map<String, JSONObject>> IN_RANGE = new ConcurrentHashMap<>();
    private static final Map<String, String> CURRENT = new ConcurrentHashMap<>();

    private CameraWifi() {
    }

    public static boolean isWifiRequest(Map<String, ?> payload) {
        Object type = payload == null ? null : payload.get("reqType");
        return "wifiList".equals(type) || "wifiInfo".equals(type) || "wifiConnect".equals(type);
    }

    /** A network comes into the camera's range. */
    public static synchronized void putNetwork(String devId, String ssid, String pwd, int signal) {
        JSONObject net = new JSONObject();
        net.put("ssid", ssid);
        net.put("pwd", pwd);
        net.put("signal", signal);
        IN_RANGE.computeIfAbsent(devId, k -> new LinkedHashMap<>()).put(ssid, net);
    }

    /** The network the camera is on (null before it joined one here). */
    public static String currentNetwork(String devId) {
        return CURRENT.get(devId);
    }

    public static void onMqtt(String devId, Map<String, ?> payload) {
        String type = String.valueOf(payload.get("reqType"));
        JSONObject request = JSON.parseObject(JSON.toJSONString(payload.get("data")));
        JSONObject answer = new JSONObject();
        synchronized (CameraWifi.class) {
            Map<String, JSONObject> nets = IN_RANGE.computeIfAbsent(devId, k -> new LinkedHashMap<>());
            switch (type) {
                case "wifiList": {
                    JSONArray list = new JSONArray();
                    for (JSONObject n : nets.values()) list.add(visible(n));
                    answer.put("list", list);
                    break;
                }
                case "wifiInfo": {
                    JSONObject n = nets.get(CURRENT.get(devId));
                    if (n != null) answer.putAll(visible(n));
                    break;
                }
                default: {
                    JSONObject n = nets.get(request.getString("ssid"));
                    int code;
                    if (n == null) {
                        code = 2;
                    } else if (!n.getString("pwd").equals(decrypt(devId, request.getString("pwd"), request.getString("iv")))) {
                        code = 1;
                    } else {
                        code = 0;
                        CURRENT.put(devId, n.getString("ssid"));
                        DeviceWifi.of(devId).switchToNewWifi(n.getString("ssid"), n.getString("pwd"),
                                new com.calverex.smart.sdk.api.IThingDataCallback<com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean>() {
                                    @Override
                                    public void onSuccess(com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean result) {
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                    }
                                });
                    }
                    answer.put("devId", devId);
                    answer.put("resCode", code);
                }
            }
        }
        JSONObject body = new JSONObject();
        body.put("respType", type);
        body.put("data", answer);
        JSONObject data = new JSONObject();
        data.put("data", body);
        data.put("tId", payload.get("tId"));
        new Handler(Looper.getMainLooper()).post(() ->
                ThingHomeSdk.getMqttChannelInstance().pushRetained(new MqttMessageBean(23, data, devId)));
    }

    private static JSONObject visible(JSONObject net) {
        JSONObject v = new JSONObject();
        v.put("ssid", net.getString("ssid"));
        v.put("signal", net.getIntValue("signal"));
        return v;
    }

    private static String decrypt(String devId, String hexPwd, String hexIv) {
        try {
            DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            String key = d == null || d.getLocalKey() == null || d.getLocalKey().isEmpty() ? devId : d.getLocalKey();
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(unhex(hexIv)));
            return new String(cipher.doFinal(unhex(hexPwd)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
