package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.alibaba.fastjson.JSONObject;

/** The LAN stream commands sent to the panel's device: {"cmd": name, "data": {...}}. */
public class CMDCreator {

    public static JSONObject getCMD(String cmd, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        json.put("data", data);
        return json;
    }

    /** The stream's password (its user is "rtsp"). */
    public static JSONObject CMDNamePWD(String pwd) {
        JSONObject data = new JSONObject();
        data.put("name", "rtsp");
        data.put("pwd", pwd);
        return data;
    }

    /** The stream the device is to start. */
    public static JSONObject CMDUrl(String stream) {
        JSONObject data = new JSONObject();
        data.put("url", stream);
        return data;
    }
}
