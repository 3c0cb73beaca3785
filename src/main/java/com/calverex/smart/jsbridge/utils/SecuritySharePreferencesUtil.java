/*
 * Hands out one encrypted-preferences object per preference name, built on the first request and
 * kept in a static map for the life of the process.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's encrypted preferences: one shared instance per preference name.
 */
public class SecuritySharePreferencesUtil extends com.calverex.stencil.utils.SecuritySharePreferencesUtil {
    /**
     * Keyed by preference name; entries are only added, never removed.
     */
    private static final Map<String, SecuritySharePreferencesUtil> sInstances = new HashMap<>();

    private SecuritySharePreferencesUtil(Context context, String name) {
        super(context, name);
    }

    /**
     * Synchronized so two threads asking for the same new name get one instance; the context
     * passed on a later call for a known name is ignored.
     */
    public static synchronized SecuritySharePreferencesUtil getInstance(Context context, String name) {
        SecuritySharePreferencesUtil util = sInstances.get(name);
        if (util == null) {
            // Keeps the application context, not the caller's, so the cached instance does not
            // hold the caller's activity.
            util = new SecuritySharePreferencesUtil(context.getApplicationContext(), name);
            sInstances.put(name, util);
        }
        return util;
    }
}
