package com.calverex.smart.statsdk.utils;

import java.util.UUID;

/**
 * Ids of recorded events: a random UUID without dashes.
 */
public final class ThingUUID {
    private ThingUUID() {
    }

    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
