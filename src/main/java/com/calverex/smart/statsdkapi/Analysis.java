/*
 * Forwards statistics calls to analysis implementations that AnalysisInject loads by reflection,
 * and only when the reflected stat switch reports open. Plain and temporary events are dropped
 * silently when no implementation resolves. The begin, track and end link calls throw
 * AssertionError in that case instead. The link calls share a scope object, which the LinkAnalysis
 * implementation receives on each of start, track and end.
 */
package com.calverex.smart.statsdkapi;

import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdkapi.api.EventAnalysis;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.util.Map;

public class Analysis {

    /**
     * Static, unlike the event methods below, so it needs no Analysis instance; every argument,
     * including the callback, is handed on unchanged.
     */
    public static void temporaryEvent(
            final String eventId,
            String serialNumber,
            Map<String, Object> customAttribute,
            int bizLevel,
            final ITemporaryCallBack callBack
    ) {
        if (AnalysisInject.injectIsStatOpen()) {
            TemporaryEventAnalysis temporaryEventAnalysis = AnalysisInject.injectTemporaryEventAnalysis();
            if (temporaryEventAnalysis != null) {
                temporaryEventAnalysis.temporaryEvent(eventId, serialNumber, customAttribute, bizLevel, callBack);
            }
        }
    }

    public static void pushTemporaryEvent(String eventId, String serialNumber, ITemporaryCallBack callBack) {
        if (AnalysisInject.injectIsStatOpen()) {
            TemporaryEventAnalysis temporaryEventAnalysis = AnalysisInject.injectTemporaryEventAnalysis();
            if (temporaryEventAnalysis != null) {
                temporaryEventAnalysis.pushTemporaryEvent(eventId, serialNumber, callBack);
            }
        }
    }

    /**
     * The switch is read again on every call; the implementation comes from AnalysisInject's cache
     * after its first successful load.
     */
    public void event(String eventId, Map<String, Object> infos) {
        if (AnalysisInject.injectIsStatOpen()) {
            EventAnalysis eventAnalysis = AnalysisInject.injectEventAnalysis();
            if (eventAnalysis != null) {
                eventAnalysis.eventStat(eventId, infos);
            }
        }
    }

    public void beginEvent(
            String eventId,
            Object scope,
            Map<String, Object> publicInfo,
            Map<String, Object> privateInfo
    ) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis linkAnalysis = AnalysisInject.injectLinkAnalysis();
            if (linkAnalysis != null) {
                // Passes null for the timestamp; scope is the same object that track and end
                // accept.
                linkAnalysis.start(eventId, publicInfo, privateInfo, scope, null);
            } else {
                throw new AssertionError();
            }
        }
    }

    public void trackEvent(
            Object scope,
            Map<String, Object> publicInfo,
            Map<String, Object> privateInfo
    ) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis linkAnalysis = AnalysisInject.injectLinkAnalysis();
            if (linkAnalysis != null) {
                linkAnalysis.track(publicInfo, privateInfo, scope);
            } else {
                throw new AssertionError();
            }
        }
    }

    public void endEvent(
            Object scope,
            Map<String, Object> publicInfo,
            Map<String, Object> privateInfo
    ) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis linkAnalysis = AnalysisInject.injectLinkAnalysis();
            if (linkAnalysis != null) {
                // Passes null as the interceptor, so end receives no ILinkInterceptor from this
                // path.
                linkAnalysis.end(publicInfo, privateInfo, scope, null);
            } else {
                throw new AssertionError();
            }
        }
    }

}
