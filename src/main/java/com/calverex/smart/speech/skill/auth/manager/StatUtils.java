/*
 * Sends the speech-skill entry-point statistics event. setActionsEvent packs the open type (native
 * 1 or mini app 2) and the target page into a map. It posts that map under one fixed event id
 * through StatService, which is found via MicroContext.
 */
package com.calverex.smart.speech.skill.auth.manager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {

    public static final int OPEN_TYPE_NATIVE = 1;

    public static final int OPEN_TYPE_MINI = 2;

    public static final String OPEN_PAGE_ALEXA = "alexa";

    public static final String OPEN_PAGE_GOOGLE = "google";

    public static final String OPEN_PAGE_LIST = "list";

    public static final String OPEN_PAGE_OTHER = "other";

    private static final String EVENT_SPEECH_SKILL_AUTH_ACTION = "thing_ags7oibsa5y5ps5tivosqeqfu217fcjb";

    public static void setActionsEvent(int openType, String openPage) {
        // Raw map: openType is stored as an Integer value
        HashMap map = new HashMap<>();
        map.put("openType", openType);
        map.put("openPage", openPage);
        setStatEvent(EVENT_SPEECH_SKILL_AUTH_ACTION, map);
    }

    /**
     * Looks the service up on every call; if none is registered, the event is dropped without
     * error.
     */
    private static void  setStatEvent(String eventId, Map<String, String> values) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId, values);
        }
    }
}
