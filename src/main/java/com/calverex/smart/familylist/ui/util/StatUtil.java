/*
 * Reports an analytics event by its id through the StatService found in the micro-service manager.
 * If no such service is registered, the event is dropped.
 */
package com.calverex.smart.familylist.ui.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

public final class StatUtil {

    public static final String EVENT_ID_FAMILY_MANAGEMENT = "4p2Dftn7A3FS9rgAcFgsc";
    public static final String EVENT_ID_SHIFT_FAMILY = "4nkLHIXlRlUwpXPzZ8euM";

    private StatUtil() {
    }

    public static void setStatEvent(String eventId){
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if(null != statService){
            statService.event(eventId);
        }
    }
}
