/*
 * Lazily created singleton that reports websocket success and failure events to the stat service,
 * attaching the current home id when one is known. The stat service is looked up once in the
 * constructor, and if it is missing, both event methods return without doing anything.
 */
package com.calverex.smart.plugin.tuniwebsocketmanager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class EventUtils {

    private final StatService statService;
    /**
     * Event identifiers passed as-is to the stat service, one for success and one for failure.
     */
    private final static String EVENT_WS_SUCCESS = "2a6eb3d74f1a5f03ed5ce29baca068ed";
    private final static String EVENT_WS_FAIL = "2d9c60e0a26cb637835153dd0784bbf6";

    /**
     * Holder class, so the singleton is built on the first getInstance call; class initialization
     * makes that creation happen only once.
     */
    private static class Instance {
        private static final EventUtils instance = new EventUtils();
    }

    public static EventUtils getInstance() {
        return Instance.instance;
    }

    private EventUtils() {
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * A null home id yields an empty map, so the event is still sent, just without a homeId entry.
     */
    private Map<String, Object> getParams(Long homeId) {
        Map<String, Object> params = new HashMap<>();
        if (homeId != null) {
            params.put("homeId", homeId);
        }
        return params;
    }

    public void eventWSSuccess(Long homeId) {
        if (statService == null) {
            return;
        }
        statService.eventObjectMap(EVENT_WS_SUCCESS, getParams(homeId));
    }

    public void eventWSFail(Long homeId) {
        if (statService == null) {
            return;
        }
        statService.eventObjectMap(EVENT_WS_FAIL, getParams(homeId));
    }

}
