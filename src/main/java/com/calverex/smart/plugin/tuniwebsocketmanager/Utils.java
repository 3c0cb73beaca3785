/*
 * Returns the current home id from the family service, or null when that service is not
 * registered, for tagging websocket stat events.
 */
package com.calverex.smart.plugin.tuniwebsocketmanager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

public class Utils {
    public static Long getCurrentHomeId() {
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return absFamilyService == null ? null : absFamilyService.getCurrentHomeId();
    }
}
