/*
 * Holds marketing tracking data for a push message and flattens it into a Bundle of strings. The
 * constructor parses a JSON object string into the tracking map and always seeds fixed container
 * and UTM entries. getMarketingTrackInfo merges the three maps, with later maps winning on equal
 * keys, and returns an empty Bundle unless tracking has at least one entry.
 */
package com.calverex.smart.api.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 营销跟踪信息
 *
 */
public class PushMarketingTrackBean {

    private final static String TAG = "Push-PushMarketingTrackBean";

    // 信息跟踪内容
    private Map<String, Object> tracking = new HashMap<>();
    // 容器信息
    private Map<String, String> containerInfo = new HashMap<>();
    // UTM 跟踪参数
    private Map<String, String> utmInfo = new HashMap<>();

    /**
     *
     * 营销跟踪信息
     * @param marketingTrackInfo 跟踪信息，JsonString
     */
    public PushMarketingTrackBean(String marketingTrackInfo) {
        L.i(TAG, "trackInfo: " + marketingTrackInfo);
        containerInfo.put("container_type","native");
        containerInfo.put("container_version","");
        utmInfo.put("utm_source","app");
        utmInfo.put("utm_medium","push");
        // Null or empty input leaves tracking empty, so getMarketingTrackInfo later returns an
        // empty Bundle despite the defaults above.
        if (TextUtils.isEmpty(marketingTrackInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(marketingTrackInfo);
            Iterator<?> iterator = jsonObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = (String)iterator.next();
                // isNull is true for JSON null values, so such keys are dropped rather than
                // stored.
                if (!jsonObject.isNull(key)) {
                    tracking.put(key, jsonObject.get(key));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the object stays usable with an empty tracking
            // map.
            L.w(TAG, e.getMessage());
        }
    }

    public boolean isTrackInfoEmpty() {
        L.i(TAG, "isTranckInfoEmpty: " + tracking.isEmpty() + " getTrackInfo: " + this);
        return tracking.isEmpty();
    }

    public Bundle getMarketingTrackInfo() {
        Map<String, Object> trackinMaps = new HashMap<>();
        trackinMaps.putAll(tracking);
        // Order matters: the container and UTM defaults overwrite any tracking key of the same
        // name, so a JSON utm_medium of email ends up as push.
        trackinMaps.putAll(containerInfo);
        trackinMaps.putAll(utmInfo);
        Bundle trackInfo = new Bundle();
        if (!isTrackInfoEmpty()) {
            for (String key : trackinMaps.keySet()) {
                if (trackinMaps.get(key) == null) {
                    continue;
                }
                trackInfo.putString(key, trackinMaps.get(key).toString());
            }
        }
        return trackInfo;
    }

    @Override
    public String toString() {
        return "PushMarketingTrackBean{" +
                "tracking=" + tracking +
                ", containerInfo=" + containerInfo +
                ", utmInfo=" + utmInfo +
                '}';
    }
}
