/*
 * Declares the event reporting operations an analysis implementation provides; Analysis only calls
 * eventStat, passing the event id and attribute map unchanged.
 */
package com.calverex.smart.statsdkapi.api;

import java.util.Map;

public interface EventAnalysis {
    void eventStat(String eventId, Map<String, Object> infos);

    void event(String eventType, String eventId, boolean url, Map<String, Object> infos);

    void eventSync(String eventType, String eventId, boolean url, Map<String, Object> infos);

    /**
     * Takes the event fields as a string map, separate from the public and private attribute maps.
     */
    void eventWithInfos(Map<String, String> eventInfos, Map<String, Object> publicInfos, Map<String, Object> privateInfos);

    void reportCrashEvent(String file,
                          String functionName,
                          String exceptionData,
                          Map<String, Object> userBusinessData,
                          boolean needReport);
}
