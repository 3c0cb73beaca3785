/*
 * Builds BigData records for behaviour and crash events and hands them to FileCore for storage,
 * either asynchronously with a listener or synchronously. The public entry points funnel into the
 * private six-argument event method, which assigns a fresh UUID, the tag, the type, the current
 * timestamp, the attributes, device info and the app-start session ID. eventWithInfos instead
 * takes the ID, tag and type from a caller map. After each store, the result and the record are
 * passed to ThingLogDebugTool.insert2Db.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.StartSessionTool;
import com.calverex.smart.statsdk.utils.ThingUUID;
import com.calverex.smart.statsdkapi.api.EventAnalysis;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点管理器
 *
 */
class EventAnalysisImpl implements EventAnalysis {
    private static final String TAG = "EventAnalysisImpl";
    public static final String TYPE_EVENT_NOTE = "Event";


    private EventAnalysisImpl() {

    }

    public static EventAnalysis getInstance() {
        // The holder class creates the singleton on the first getInstance call, and Java class
        // initialization makes that creation happen once.
        return EventAnalysisFactory.analysis;
    }

    private static class EventAnalysisFactory {
        private static final EventAnalysisImpl analysis = new EventAnalysisImpl();
    }

    @Override
    public void event(String eventTag, String eventType, boolean isNeedPerformance,
                      Map<String, Object> map) {
        event(eventTag, eventType, isNeedPerformance, map, null, false);
    }

    @Override
    public void eventSync(String eventTag, String eventType, boolean isNeedPerformance,
                          Map<String, Object> map) {
        event(eventTag, eventType, isNeedPerformance, map, null, true);
    }

    @Override
    public void eventStat(String eventTag, Map<String, Object> map) {
        event(eventTag, TYPE_EVENT_NOTE, false, map, null, false);
    }

    @Override
    public void eventWithInfos(Map<String, String> eventMap, Map<String, Object> event, Map<String, Object> infos) {
        // A null event is replaced so the record's attributes are never null.
        if (null == event) {// 防止上传数据空
            event = new HashMap<String, Object>(12);
        }

        final BigData bigData = new BigData();
        // eventMap is dereferenced without a check, so it must be non-null; any missing key leaves
        // the matching field null.
        bigData.setEventID(eventMap.get("eventID"));
        bigData.setEventTag(eventMap.get("eventTag"));
        bigData.setEvent(eventMap.get("event"));
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(event);
        if (infos != null) {
            // Device info is merged into the caller's own infos map, mutating it, and device
            // entries overwrite caller entries with the same key; sessionID then overwrites again.
            Map<String, Object> infoMap = PhoneInfo.getInfo(false);
            for (Map.Entry<String, Object> infoItem : infoMap.entrySet()) {
                infos.put(infoItem.getKey(), infoItem.getValue());
            }
            infos.put("sessionID", StartSessionTool.getInstance().getAppStartId());
            bigData.setInfos(infos);
        } else {
            // With no caller infos, the fresh device info map is used directly, without
            // performance data.
            Map<String, Object> infoMap = PhoneInfo.getInfo(false);
            infoMap.put("sessionID", StartSessionTool.getInstance().getAppStartId());
            bigData.setInfos(infoMap);
        }

        FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onFinish(long success) {
                ThingLogDebugTool.insert2Db(success, bigData);
            }
        });

    }

    @Override
    public void reportCrashEvent(String eventTag, String eventType, String category, Map<String, Object> map, boolean isSync) {
        // Crash events collect device info including performance data and add the category.
        // Because infos is already filled, the private event method skips its own PhoneInfo
        // lookup.
        Map<String, Object> infos = PhoneInfo.getInfo(true);
        infos.put("category", category);
        event(eventTag, eventType, true, map, infos, isSync);
    }

    private void event(String eventTag, String eventType, boolean isNeedPerformance,
                       Map<String, Object> map,
                       Map<String, Object> infos, boolean isSync) {
        if (null == map) {// 防止上传数据空
            map = new HashMap<String, Object>(12);
        }

        final BigData bigData = new BigData();
        bigData.setEventID(ThingUUID.createUUID());
        bigData.setEventTag(eventTag);
        bigData.setEvent(eventType);
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(map);

        // Device info is fetched only when the caller supplied none, and isNeedPerformance decides
        // whether it includes performance data.
        if (infos == null) {
            infos = PhoneInfo.getInfo(isNeedPerformance);
        }

        // The session ID is always added and overwrites any existing sessionID entry.
        infos.put("sessionID", StartSessionTool.getInstance().getAppStartId());
        bigData.setInfos(infos);
        if (isSync) {
            // The sync path waits for the stored result before passing it to the debug tool, while
            // the async path does so in the insert listener.
            long success = FileCore.getInstance().flushSync(bigData);
            ThingLogDebugTool.insert2Db(success, bigData);
        } else {
            FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
                @Override
                public void onFinish(long success) {
                    ThingLogDebugTool.insert2Db(success, bigData);
                }
            });
        }
    }

}
