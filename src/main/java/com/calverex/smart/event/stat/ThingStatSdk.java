/*
 * Singleton facade over AnalysisManager. Most methods check AnalysisManager.isStatOpen() and
 * forward to it, so they do nothing while statistics are closed. Shorter overloads of beginEvent,
 * endEvent, trackEvent and eventWithInfos fill missing arguments with null and delegate to the
 * fullest form. eventWithInfos and the three-argument eventAutoTrack use EventStackUtil to attach
 * the previous event's uuid and tag before recording the current one. A filter installed through
 * setTrackControl answers the per-event allow and instant queries.
 */
package com.calverex.smart.event.stat;

import android.app.Application;

import com.calverex.smart.event.stat.api.ILinkInterceptorCallback;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdkapi.api.EventControlFilter;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * Description : 这个类是数据中间的管理,主要对数据进行中转,
 * 对外主要提供一次性上传事件，持续上传事件。
 *
 */
public class ThingStatSdk {

    /**
     * Null until setTrackControl is called; while it is null, both beAllowed and isInstantEvent
     * return false.
     */
    EventControlFilter trackControl;

    private ThingStatSdk(){

    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * only once, under the JVM's class initialisation lock.
     */
    public static ThingStatSdk getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void init(Application app){
        AnalysisManager.init(app);
    }

    public void setDebug(boolean debug) {
        AnalysisManager.setDebug(debug);
    }

    public boolean isDebug() {
        return AnalysisManager.isDebug();
    }

    public void flush(){
        if(isStatOpen()) {
            AnalysisManager.flush();
        }
    }

    public boolean isStatOpen() {
        return AnalysisManager.isStatOpen();
    }

    public void setTrackControl(EventControlFilter filter){
        this.trackControl = filter;
    }

    public boolean beAllowed(String eventID){
        if (trackControl != null){
            return trackControl.beAllowed(eventID);
        }
        return false;
    }

    public boolean isInstantEvent(String eventID){
        if (trackControl != null){
            return trackControl.isInstantEvent(eventID);
        }
        return false;
    }

    /**
     * Reports a one-off event of type TYPE_EVENT_NOTE with a null log. reportEvent checks the open
     * state again.
     */
    public void event(String eventId) {
        if (AnalysisManager.isStatOpen()) {
            reportEvent(eventId,EventType.TYPE_EVENT_NOTE,null);
        }
    }

    public void event(String eventId, Map<String, Object> log) {
        if (AnalysisManager.isStatOpen()) {
            reportEvent(eventId,EventType.TYPE_EVENT_NOTE,log);
        }
    }

    /**
     * Calls openStat only when statistics are closed, so calling this again does not reinitialise.
     */
    public void openStat(Application application) {
        if (!AnalysisManager.isStatOpen()) {
            AnalysisManager.openStat(application);
        }
    }

    public void closeStat() {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.closeStat();
        }
    }

    public void clearCache() {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.clearCache();
        }
    }

    /**
     * Has no open check, so an id is generated even while statistics are closed.
     */
    public String getEventId(Object eventObject) {
        return AnalysisManager.generateEventId(eventObject);
    }

    /**
     * The map is passed in the publicLog position, and privateLog and occurTime become null. For
     * example, beginEvent("e", o, m) reaches AnalysisManager as ("e", o, m, null, null).
     */
    public void beginEvent(String eventId, Object object, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            beginEvent(eventId, object, privateLog, null, null);
        }
    }

    public void beginEvent(String eventId, Object object, Map<String, Object> publicLog, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            beginEvent(eventId, object, publicLog, privateLog, null);
        }
    }

    /**
     * As above, the map goes to the publicLog slot with a null privateLog, and only occurTime is
     * forwarded as given.
     */
    public void beginEvent(String eventId, Object object, Map<String, Object> privateLog, Long occurTime) {
        if (AnalysisManager.isStatOpen()) {
            beginEvent(eventId, object, privateLog, null, occurTime);
        }
    }

    public void beginEvent(String eventId, Object object, Map<String, Object> publicLog, Map<String, Object> privateLog, Long occurTime) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.beginEvent(eventId, object, publicLog, privateLog, occurTime);
        }
    }


    /**
     * The single map lands in the publicLog position, with a null privateLog.
     */
    public void trackEvent(Object object, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            trackEvent(object, privateLog, null);
        }
    }

    public void trackEvent(Object object, Map<String, Object> publicLog, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.trackEvent(object, publicLog, privateLog);
        }
    }

    /**
     * Resolves to the four-argument endEvent with the map as publicLog and a null privateLog and
     * interceptor.
     */
    public void endEvent(Object object, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            endEvent(object, privateLog, null, null);
        }
    }

    public void endEvent(Object object, Map<String, Object> publicLog, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            endEvent(object, publicLog, privateLog, null);
        }
    }

    /**
     * Keeps the callback but again moves the map into the publicLog slot, leaving privateLog null.
     */
    public void endEvent(Object object, Map<String, Object> privateLog, ILinkInterceptorCallback eventInterceptor) {
        if (AnalysisManager.isStatOpen()) {
            endEvent(object, privateLog, null, eventInterceptor);
        }
    }

    public void reportEvent(String eventId,String type,Map<String,Object> privateLog){
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.reportEvent(eventId,type,privateLog);
        }
    }

    /**
     * Has the same open guard as reportEvent but goes through AnalysisManager.reportEventSync.
     */
    public void reportEventSync(String eventId, String type, Map<String, Object> privateLog) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.reportEventSync(eventId, type, privateLog);
        }
    }

    /**
     * Unlike its siblings, this has no open check, so crash events are forwarded even when
     * statistics are closed.
     */
    public void reportEvent(String eventId, String eventType, String tag, Map<String, Object> privateLog, boolean isSync) {
        AnalysisManager.reportCrashEvent(eventId, eventType, tag, privateLog, isSync);
    }

    /**
     * A null callback is passed straight through as null. Otherwise the callback is wrapped in an
     * ILinkInterceptor adapter, because AnalysisManager takes that type, and whatever map the
     * callback returns becomes the adapter's result.
     */
    public void endEvent(Object object, Map<String, Object> publicLog, Map<String, Object> privateLog, final ILinkInterceptorCallback eventInterceptor) {
        if (AnalysisManager.isStatOpen()) {
            if (null == eventInterceptor) {
                AnalysisManager.endEvent(object, publicLog, privateLog, null);
            } else {
                AnalysisManager.endEvent(object, publicLog, privateLog, new ILinkInterceptor() {
                    @Override
                    public Map<String, Object> onInterceptor(final Map<String, Object> eventMap) {
                        return eventInterceptor.onInterceptor(eventMap);
                    }
                });
            }
        }
    }

    /**
     * Copies a String-valued map into a new Object-valued map without changing the input. Null or
     * empty input gives an empty map, never null. For example, {"a":"1"} becomes {"a":"1"} typed
     * as Map<String,Object>. There is no open check.
     */
    public Map<String, Object> transformMap(Map<String, String> privateLog) {
        Map<String, Object> map = new HashMap<>(8);
        if (privateLog != null && privateLog.size() > 0) {
            Set<Map.Entry<String, String>> set = privateLog.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            Map.Entry<String, String> next;
            while (iterator.hasNext()){
                next = iterator.next();
                map.put(next.getKey(),next.getValue());
            }
        }
        return map;
    }

    public void eventWithInfos(String eventId, Map<String, Object> log) {
        if (AnalysisManager.isStatOpen()) {
            eventWithInfos(eventId, log, null);
        }
    }

    /**
     * getInfoMap is evaluated before getTrackEventMap, so the extras hold the previous event's
     * uuid and tag before the new uuid is recorded. Reversing the order would make each event
     * point at itself. For example, after event A, reporting B puts A's uuid and tag into B's
     * extras. A non-null extra map is filled in place.
     */
    public void eventWithInfos(String eventId, Map<String, Object> log, Map<String, Object> extra) {
        if (AnalysisManager.isStatOpen()) {
            Map<String, Object> eventExtraMap = EventStackUtil.getInfoMap(extra);
            AnalysisManager.reportEventWithInfo(EventStackUtil.getTrackEventMap(eventId, EventType.TYPE_EVENT_NOTE),
                    log, eventExtraMap);
        }
    }

    /**
     * Goes through plain reportEvent, so it neither adds previous_uuid nor updates the stored
     * previous event.
     */
    @Deprecated
    public void eventAutoTrack(String eventId, Map<String, Object> log) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.reportEvent(eventId, EventType.TYPE_AUTO_TRACK, log);
        }
    }

    /**
     * Chains the same way as eventWithInfos but with type AutoTrack. Auto-tracked and explicit
     * events share one stored previous uuid and tag, so either kind can be the other's
     * predecessor.
     */
    public void eventAutoTrack(String eventId, Map<String, Object> log, Map<String, Object> extra) {
        if (AnalysisManager.isStatOpen()) {
            Map<String, Object> eventExtraMap = EventStackUtil.getInfoMap(extra);
            AnalysisManager.reportEventWithInfo(EventStackUtil.getTrackEventMap(eventId, EventType.TYPE_AUTO_TRACK),
                    log, eventExtraMap);
        }
    }

    /**
     * Forwards the key, log, push interval and callback unchanged, and only while statistics are
     * open.
     */
    public void temporaryEvent(String eventId, String key, Map<String, Object> log, int pushInterval, ITemporaryCallBack callback) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.temporaryEvent(eventId, key, log, pushInterval, callback);
        }
    }

    public void pushTemporaryEvent(String eventId, String key, ITemporaryCallBack callback) {
        if (AnalysisManager.isStatOpen()) {
            AnalysisManager.pushTemporaryEvent(eventId, key, callback);
        }
    }

    private static final class InstanceHolder{
        private static final ThingStatSdk INSTANCE = new ThingStatSdk();
    }
}
