/*
 * Keeps the uuid and tag of the most recently built tracking event in static fields, so that the
 * next event's extra info can carry them as "previous_uuid" and "previous_event". getTrackEventMap
 * writes these fields and getInfoMap reads them. Callers must therefore call getInfoMap before
 * getTrackEventMap to link an event to the one before it.
 */
package com.calverex.smart.event.stat;

import com.calverex.smart.statsdk.utils.ThingUUID;

import java.util.HashMap;
import java.util.Map;

class EventStackUtil {

    /**
     * 上个埋点 uuid
     */
    static String lastEventUUID;

    /**
     * 上个埋点 id
     */
    static String lastEventTag;

    public static void recordEventId(String eventId) {
        lastEventTag = eventId;
    }

    public static void recordUUID(String UUID) {
        lastEventUUID = UUID;
    }

    public static Map<String,String> getTrackEventMap(String eventId, String event){
        Map<String,String> eventMap = new HashMap<>(4);
        String uuid = ThingUUID.createUUID();
        eventMap.put("eventID",uuid);
        eventMap.put("eventTag",eventId);
        eventMap.put("event", event);
        recordUUID(uuid);
        // A null eventId still replaces the stored uuid but keeps the earlier tag.
        if (eventId != null) {
            recordEventId(eventId);
        }

        return eventMap;
    }

    public static Map<String,Object> getInfoMap(Map<String, Object> info) {
        if (info == null) {
            info = new HashMap<>(4);
        }

        info.put("previous_uuid", lastEventUUID);
        info.put("previous_event", lastEventTag);
        return info;
    }
}
