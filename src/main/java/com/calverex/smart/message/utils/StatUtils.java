/*
 * Sends an event id, optionally with string parameters, to the stat service when one is found, and
 * does nothing otherwise.
 */
package com.calverex.smart.message.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

/** Reports message-centre events to the stat service; dropped when none is registered. */
public class StatUtils {

    public static void event(String eventId) {
        // Looked up on every call, so a service registered after start-up is used from then on.
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId);
        }
    }

    public static void event(String eventId, Map<String, String> map) {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId, map);
        }
    }
}
