/*
 * Reports the assistant's three statistics events through the StatService found via MicroContext.
 * Each public method passes its fixed event id to event(), which builds the attribute map.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.helper;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * The assistant's statistics events: a message sent or not, an answer's text finished.
 */
public class EventUtils {

    private static final String EVENT_SEND_SUCCESS = "ai_assistant_send_success";

    private static final String EVENT_SEND_FAIL = "ai_assistant_send_fail";

    private static final String EVENT_TEXT_FINISH = "ai_assistant_text_finish";

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen exactly once.
     */
    private static class Instance {
        private static final EventUtils instance = new EventUtils();
    }

    private EventUtils() {
    }

    public static EventUtils getInstance() {
        return Instance.instance;
    }

    private void event(String eventId, Long homeId, String requestId) {
        StatService statService = MicroContext.findServiceByInterface(StatService.class.getName());
        // Without a stat service the event is dropped silently.
        if (statService == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (homeId != null) {
            // homeId is sent as a string and left out when null; requestId is always put, even
            // when null.
            map.put("homeId", String.valueOf(homeId));
        }
        map.put("requestId", requestId);
        statService.eventObjectMap(eventId, map);
    }

    public void eventSendAiassistantSuccess(Long homeId, String requestId) {
        event(EVENT_SEND_SUCCESS, homeId, requestId);
    }

    public void eventSendAiassistantFail(Long homeId, String requestId) {
        event(EVENT_SEND_FAIL, homeId, requestId);
    }

    public void eventTextFinish(Long homeId, String requestId) {
        event(EVENT_TEXT_FINISH, homeId, requestId);
    }
}
