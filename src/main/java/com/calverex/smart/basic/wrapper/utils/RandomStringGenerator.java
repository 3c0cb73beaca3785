package com.calverex.smart.basic.wrapper.utils;

import java.util.UUID;

/**
 * Random ids for tracking: a new run id (utm_rtid) ties a click event to the page it opens.
 */
public final class RandomStringGenerator {

    private RandomStringGenerator() {
    }

    /**
     * A new random id of 32 hexadecimal characters, different on every call.
     */
    public static String generateRandomRtId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
