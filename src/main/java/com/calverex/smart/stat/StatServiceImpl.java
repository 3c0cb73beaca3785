/*
 * Adapts the StatService API onto the ThingStatSdk singleton by forwarding each call. Most
 * recording calls first check that statistics are open and, for calls carrying an event tag, that
 * the SDK allows that tag. Calls keyed only by an object (track, end and auto-track) check just
 * the open flag, since they have no tag to filter. Shorter overloads fill in missing arguments
 * with null and delegate to the fullest overload of the same class, so on those paths the guard
 * runs twice. openStat, closeStat and clearCache act only when the current open state makes the
 * call meaningful.
 */
package com.calverex.smart.stat;

import android.app.Application;

import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.event.stat.api.ILinkInterceptorCallback;
import com.calverex.smart.statapi.ILinkInterceptor;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statapi.TemporaryCallBack;

import java.util.Map;

public class StatServiceImpl extends StatService {
    @Override
    public void setDebug(boolean debug) {
        ThingStatSdk.getInstance().setDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return ThingStatSdk.getInstance().isDebug();
    }

    @Override
    public void flush() {
        ThingStatSdk.getInstance().flush();
    }

    @Override
    public void event(String eventTag) {
        // A tag that beAllowed rejects is dropped silently; nothing is queued for later.
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            ThingStatSdk.getInstance().event(eventTag);
    }

    @Override
    public void event(final String eventTag, final Map<String, String> map) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // The String-valued map is converted to an Object-valued map by transformMap before
            // forwarding, whereas eventObjectMap passes its map straight through to the same SDK
            // call.
            ThingStatSdk.getInstance().event(eventTag, ThingStatSdk.getInstance().transformMap(map));
        }

    }

    @Override
    public void eventObjectMap(final String eventTag, final Map<String, Object> map) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            ThingStatSdk.getInstance().event(eventTag, map);
    }

    @Override
    public void openStat(Application application) {
        // Opening happens only while closed, so a repeated openStat does not re-run the SDK's open
        // logic.
        if (!ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().openStat(application);
        }
    }

    @Override
    public void closeStat() {
        // Closing happens only while open, so calling closeStat twice is harmless.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().closeStat();
        }
    }

    @Override
    public boolean isStatOpen() {
        return ThingStatSdk.getInstance().isStatOpen();
    }

    @Override
    public void clearCache() {
        // The cache is cleared only while statistics are open; when they are closed this call does
        // nothing.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().clearCache();
        }
    }


    @Override
    public void generateEventId(Object object) {

    }

    @Override
    public String getEventId(Object object) {
        // Unlike the recording calls, this is not guarded: an id is looked up even when statistics
        // are closed.
        return ThingStatSdk.getInstance().getEventId(object);
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> map) {
        // The beginEvent overloads all reach the five-argument version, with nulls for the missing
        // parts; for example, beginEvent(tag, obj, map, 30L) becomes beginEvent(tag, obj, map,
        // null, 30L).
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            beginEvent(eventTag, object, map, null, null);
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> Map, Map<String, Object> privateMap) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            beginEvent(eventTag, object, Map, privateMap, null);
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> map, Long timeoutSecond) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            beginEvent(eventTag, object, map, null, timeoutSecond);
    }

    @Override
    public void beginEvent(String start, Object object, Map<String, Object> map, Map<String, Object> privateMap, Long timeoutSecond) {
        // The parameter named start is the event tag, and it is what beAllowed checks.
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(start))
            ThingStatSdk.getInstance().beginEvent(start, object, map, privateMap, timeoutSecond);
    }

    @Override
    public void trackEvent(Object object, Map<String, Object> map) {
        // Both trackEvent overloads end in the three-argument form, with a null privateMap when
        // none is given.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            trackEvent(object, map, null);
        }
    }

    @Override
    public void trackEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().trackEvent(object, map, privateMap);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> map) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // The endEvent overloads all funnel into the four-argument version at the end of the
            // class, with null for whichever of privateMap or interceptor is missing.
            endEvent(object, map, null, null);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            endEvent(object, map, privateMap, null);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> map, ILinkInterceptor interceptor) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            endEvent(object, map, null, interceptor);
        }
    }

    @Override
    public void temporaryEvent(String eventTag, String temTag, Map<String, Object> map, int frequency, TemporaryCallBack callBack) {
        // The frequency and callback are forwarded unchanged, and the SDK decides when the
        // callback fires.
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            ThingStatSdk.getInstance().temporaryEvent(eventTag, temTag, map, frequency, callBack);
    }

    @Override
    public void pushTemporaryEvent(String eventTag, String temTag, TemporaryCallBack callBack) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            ThingStatSdk.getInstance().pushTemporaryEvent(eventTag, temTag, callBack);
    }

    @Override
    public void reportEvent(String eventTag, String eventType, Map<String, Object> map) {
        // reportEvent and reportEventSync share the same guard and differ only in which SDK method
        // they call.
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            ThingStatSdk.getInstance().reportEvent(eventTag, eventType, map);
        }
    }

    @Override
    public void reportEventSync(String eventTag, String eventType, Map<String, Object> map) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            ThingStatSdk.getInstance().reportEventSync(eventTag, eventType, map);
        }
    }

    @Override
    public void eventWithInfos(String event, Map<String, Object> event_values) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(event)) {
            // The two-argument form delegates with a null info map.
            eventWithInfos(event, event_values, null);
        }
    }

    @Override
    public void eventWithInfos(String eventTag, Map<String, Object> event, Map<String, Object> info) {
        if (ThingStatSdk.getInstance().isStatOpen() && ThingStatSdk.getInstance().beAllowed(eventTag))
            ThingStatSdk.getInstance().eventWithInfos(eventTag, event, info);
    }

    @Override
    public void eventAutoTrack(String eventTag, Map<String, Object> event, Map<String, Object> info) {
        // Auto-tracked events bypass the beAllowed tag filter and are gated only by the open flag.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().eventAutoTrack(eventTag, event, info);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> map, Map<String, Object> privateMap, final ILinkInterceptor interceptor) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // A null interceptor is passed on as null rather than wrapped. Otherwise the statapi
            // ILinkInterceptor is adapted to the SDK's ILinkInterceptorCallback, which returns
            // whatever the caller's interceptor returns for the map.
            if (interceptor == null) {
                ThingStatSdk.getInstance().endEvent(object, map, privateMap, null);
            } else
                ThingStatSdk.getInstance().endEvent(object, map, privateMap, new ILinkInterceptorCallback() {
                    @Override
                    public Map<String, Object> onInterceptor(Map<String, Object> map) {
                        return interceptor.onInterceptor(map);
                    }
                });
        }
    }
}
