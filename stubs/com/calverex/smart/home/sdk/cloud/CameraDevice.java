// Stand-in for a camera's firmware (no camera here): what a camera reports back when it is told a
// dp. Its access point: told ipc_ap_switch {ap_enable, ap_ssid, ap_pwd}, it reports the switch
// result {ap_enable, errcode 0} and its new ipc_ap_mode {is_ap, ap_enable, ap_ssid, ap_status}
// (2 while its own access point is up, 3 once it is off). Its ONVIF password (first "admin"): told
// onvif_change_pwd {oldpwd, newpwd}, it reports {errcode}: 1 when oldpwd is not its password, 2 when
// newpwd is shorter than 8 characters, else 0, keeps the new one and reports onvif_pw_changed true.
// A PTZ camera's collection points: told memory_point_set {type, data} (1 save the position as a
// point, 2 delete points, 3 turn to a point), it reports {type, data: {error: 0}}.
// Other dps are reported as told.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CameraDevice {
    /** devId -> the camera's ONVIF password, once changed */
    private static final Map<String, String> ONVIF_PWD = new ConcurrentHashMap<>();

    private CameraDevice() {
    }

    /** Works out what the device reports for the dps it was told (dp id -> value); updates its dps. */
    public static JSONObject answer(DeviceBean device, JSONObject told) {
        JSONObject report = new JSONObject(told);
        String switchId = idOf(device, "ipc_ap_switch");
        if (switchId != null && told.containsKey(switchId)) {
            JSONObject cmd = parse(told.get(switchId));
            int enable = cmd.getIntValue("ap_enable");
            JSONObject result = new JSONObject();
            result.put("ap_enable", enable);
            result.put("errcode", 0);
            report.put(switchId, result.toJSONString());
            String modeId = idOf(device, "ipc_ap_mode");
            if (modeId != null) {
                JSONObject mode = new JSONObject();
                mode.put("is_ap", enable == 1 ? 1 : 0);
                mode.put("ap_enable", enable);
                mode.put("ap_ssid", cmd.getString("ap_ssid"));
                mode.put("ap_status", enable == 1 ? 2 : 3);
                report.put(modeId, mode.toJSONString());
            }
        }
        String pwdId = idOf(device, "onvif_change_pwd");
        if (pwdId != null && told.containsKey(pwdId)) {
            JSONObject cmd = parse(told.get(pwdId));
            String newPwd = cmd.getString("newpwd");
            int errcode = !ONVIF_PWD.getOrDefault(device.devId, "admin").equals(cmd.getString("oldpwd")) ? 1
                    : newPwd == null || newPwd.length() < 8 ? 2 : 0;
            JSONObject result = new JSONObject();
            result.put("errcode", errcode);
            report.put(pwdId, result.toJSONString());
            String changedId = idOf(device, "onvif_pw_changed");
            if (errcode == 0) {
                ONVIF_PWD.put(device.devId, newPwd);
                if (changedId != null) report.put(changedId, true);
            }
        }
        String pointId = idOf(device, "memory_point_set");
        if (pointId != null && told.containsKey(pointId)) {
            JSONObject result = new JSONObject();
            result.put("type", parse(told.get(pointId)).getIntValue("type"));
            JSONObject data = new JSONObject();
            data.put("error", 0);
            result.put("data", data);
            report.put(pointId, result.toJSONString());
        }
        device.getDps().putAll(report);
        return report;
    }

    private static JSONObject parse(Object value) {
        try {
            JSONObject o = value instanceof JSONObject ? (JSONObject) value : JSON.parseObject(String.valueOf(value));
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static String idOf(DeviceBean device, String code) {
        Map<String, SchemaBean> schema = device.getSchemaMap();
        if (schema == null) return null;
        for (SchemaBean bean : schema.values()) {
            if (code.equals(bean.code)) return bean.id;
        }
        return null;
    }
}
