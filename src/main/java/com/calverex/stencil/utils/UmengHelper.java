package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

/**
 * Counts a user action ("event_..." names) in the app's statistics; dropped when no statistics
 * service is there.
 */
public class UmengHelper {
    public static void event(Context context, String eventName) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventName);
        }
    }
}
