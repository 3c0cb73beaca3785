/*
 * Sets up the statistics SDK with a privacy-aware event filter and sends events through the
 * StatService found in the service manager. init installs TrackControlFilter, which then decides
 * which events get through. Each send looks the service up again and does nothing when none is
 * registered. The push-click path flattens the tracking JSON of a push payload into string
 * parameters, adds fixed utm values and a random id, and reports the result.
 */
package com.calverex.smart.sdktrackcontrol;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ThingEventStatManager {
    private static final int DEFAULT_LENGTH = 16;

    public static void init(Application mApplication) {
        ThingStatSdk.getInstance().init(mApplication);
        ThingStatSdk.getInstance().setTrackControl(new TrackControlFilter());

    }

    public static void startStatEvent(String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }


    public static void startStatEvent(String eventId, Map<String, String> params) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId, params);
        }
    }

    /*
     *MPS FCM推送
     */
    public static void startFCMPushClickStatEvent(Map<String, String> data) {
        // Returns without sending when the payload has no tracking key or its value is empty. A
        // null data map throws NullPointerException.
        if (!data.containsKey("tracking")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        String utmInfo = data.get("tracking");
        params.put("container_type", "native");
        params.put("container_version", "");
        params.put("utm_source", "app");
        params.put("utm_medium", "push");
        if (TextUtils.isEmpty(utmInfo)) {
            return;
        }
        try {
            JSONObject utmJsonObj = new JSONObject(utmInfo);
            Iterator<String> keys = utmJsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Null JSON values are skipped and the rest become strings. For example,
                // {"campaign":"x","n":3,"z":null} adds campaign=x and n=3. JSON keys that match
                // the fixed utm_ or container_ keys replace them.
                if (!utmJsonObj.isNull(key)) {
                    params.put(key, String.valueOf(utmJsonObj.get(key)));
                }
            }

            String rtId = generateRandomRtId(DEFAULT_LENGTH);
            params.put("utm_rtid", rtId);

        } catch (JSONException e) {

            // On malformed JSON the event is still sent below, with the fixed parameters, any keys
            // copied before the error, and no utm_rtid.
            e.printStackTrace();
        }
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // This literal equals StaticEventUtils.EVENT_ID_PUSH_CLICKED, so the event passes the
            // whitelist whenever analysis is allowed.
            statService.event("thing_3dcav0kru4mp5r2k7c6c4nxv6uyzq9cb", params);
        }

    }

    private static String generateRandomRtId(int length) {
        String charts = "0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder stringBuilder = new StringBuilder(length);
        Random random = new Random();

        for (int i = 0; i < DEFAULT_LENGTH; i++) {
            int index = random.nextInt(charts.length());
            char ch = charts.charAt(index);
            stringBuilder.append(ch);
        }
        return stringBuilder.toString();
    }

}
