package com.calverex.smart.messagepush.utils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers of the sport session: the home's device data, the newest reading of a time-keyed map.
 */
public class Utils {

    public static IThingHomeDataManager getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }

    /**
     * The last entry put into the map (its newest reading), or null when it is empty.
     */
    public static <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Map.Entry<K, V> tail = null;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            tail = entry;
        }
        return tail;
    }
}
