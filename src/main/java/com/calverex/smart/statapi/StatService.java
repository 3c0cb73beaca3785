/*
 * Declares the statistics calls without their behaviour; an implementation found in MicroContext
 * supplies them. Link events are scoped by the object passed to beginEvent, trackEvent and
 * endEvent, so one event's calls must share that object. The overloads differ only by optional
 * private data, a timeout in seconds and an interceptor applied at the end.
 */
package com.calverex.smart.statapi;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The statistics service of the app: events, link events (begin, track, end by scope object) and
 * temporary events, found through MicroContext by this class's name.
 */
public abstract class StatService extends MicroService {

    public abstract void setDebug(boolean debug);

    public abstract boolean isDebug();

    public abstract void flush();

    public abstract void event(String eventTag);

    /**
     * String-valued and Object-valued attribute maps need separately named methods, because two
     * event overloads with only differing Map generics would clash after erasure.
     */
    public abstract void event(String eventTag, Map<String, String> map);

    public abstract void eventObjectMap(String eventTag, Map<String, Object> map);

    public abstract void openStat(Application application);

    public abstract void closeStat();

    public abstract boolean isStatOpen();

    public abstract void clearCache();

    public abstract void generateEventId(Object object);

    public abstract String getEventId(Object object);

    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> map);

    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> map, Map<String, Object> privateMap);

    /**
     * timeoutSecond is a boxed Long, so callers can pass null.
     */
    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> map, Long timeoutSecond);

    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> map, Map<String, Object> privateMap, Long timeoutSecond);

    public abstract void trackEvent(Object object, Map<String, Object> map);

    public abstract void trackEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap);

    public abstract void endEvent(Object object, Map<String, Object> map);

    public abstract void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap);

    /**
     * The interceptor gets the collected map at the end, and the map it returns replaces it for
     * reporting.
     */
    public abstract void endEvent(Object object, Map<String, Object> map, ILinkInterceptor interceptor);

    public abstract void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap, ILinkInterceptor interceptor);

    /**
     * pushTemporaryEvent takes the same eventTag and temTag pair, and the TemporaryCallBack
     * chooses which stored records are reported when it is pushed.
     */
    public abstract void temporaryEvent(String eventTag, String temTag, Map<String, Object> map, int frequency, TemporaryCallBack callBack);

    public abstract void pushTemporaryEvent(String eventTag, String temTag, TemporaryCallBack callBack);

    public abstract void reportEvent(String eventTag, String eventType, Map<String, Object> map);

    public abstract void reportEventSync(String eventTag, String eventType, Map<String, Object> map);

    public abstract void eventWithInfos(String event, Map<String, Object> eventValues);

    public abstract void eventWithInfos(String eventTag, Map<String, Object> event, Map<String, Object> info);

    public abstract void eventAutoTrack(String eventTag, Map<String, Object> event, Map<String, Object> info);
}
