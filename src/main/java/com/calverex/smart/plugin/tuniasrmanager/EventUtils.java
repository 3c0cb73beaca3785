/*
 * Reports speech-recognition analytics events through a StatService that is looked up once, when
 * the single shared instance is built. Each public method returns without doing anything when that
 * lookup found no service. Otherwise it sends its fixed event id with a fresh parameter map
 * holding the home id, plus the error code and message for failures.
 */
package com.calverex.smart.plugin.tuniasrmanager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Event record
 */
public class EventUtils {

    private static final String EVENT_ASR_ON_DETECT = "b22089eb536372eb4f8a5ecf900e132a";

    private static final String EVENT_ASR_FINISH = "afe059afa7861a9ccaa37112a12600e8";

    private static final String EVENT_ASR_FAIL = "53991295136afac542ca63b32fc16d38";

    private final StatService statService;

    {
        // Runs before the constructor body, and only the holder creates an instance, so the lookup
        // happens once; a null result turns every event method into a no-op from then on.
        statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
    }

    /**
     * The JVM loads this holder, and so builds the instance, only on the first getInstance call,
     * which gives lazy, thread-safe creation without locking.
     */
    private static class Instance {
        private static final EventUtils instance = new EventUtils();
    }

    private EventUtils() {
    }

    public static EventUtils getInstance() {
        return Instance.instance;
    }

    /**
     * Builds the base event parameters.
     *
     * @return parameters containing the home id, if present
     */
    private Map<String, Object> getParams(String homeId) {
        // A new map per call lets eventAsrFail add its keys without touching other events; a null
        // homeId leaves the key out rather than storing null.
        Map<String, Object> map = new HashMap<>();
        if (homeId != null) {
            map.put("homeId", homeId);
        }
        return map;
    }

    /**
     * ASR_ON_DETECT
     *
     * @param homeId
     */
    public void eventAsrOnDetect(String homeId) {
        if (statService == null) {
            return;
        }
        statService.eventObjectMap(EVENT_ASR_ON_DETECT, getParams(homeId));
    }

    /**
     * EVENT_ASR_FINISH
     *
     * @param homeId
     */
    public void eventAsrFinish(String homeId) {
        if (statService == null) {
            return;
        }
        statService.eventObjectMap(EVENT_ASR_FINISH, getParams(homeId));
    }

    /**
     * EVENT_ASR_FAIL
     *
     * @param homeId
     * @param code
     * @param msg
     */
    public void eventAsrFail(String homeId, String code, String msg) {
        if (statService == null) {
            return;
        }
        // Example: homeId "h1", code "500" and msg "timeout" give {homeId=h1, code=500,
        // msg=timeout}; HashMap accepts null values, so code and msg are put even when null.
        Map<String, Object> map = getParams(homeId);
        map.put("code", code);
        map.put("msg", msg);
        statService.eventObjectMap(EVENT_ASR_FAIL, map);
    }
}
