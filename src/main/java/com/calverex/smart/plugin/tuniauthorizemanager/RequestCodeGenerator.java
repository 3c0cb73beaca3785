package com.calverex.smart.plugin.tuniauthorizemanager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request codes of the plugin's permission requests: a new one each call, within the 16 bits an
 * activity's request code may use, so answers of different requests are told apart.
 */
public class RequestCodeGenerator {
    private static final int BASE = 0x4000;
    private static final AtomicInteger NEXT = new AtomicInteger();

    public static int generateRequestCode() {
        return BASE + (NEXT.getAndIncrement() & 0x3FFF);
    }
}
