// Stand-in for the Matter support library that commissions through the phone's own Matter service
// (Google Play services' Matter API, not on this host): starting it binds to no phone service.
package com.calverex.matter.support.api;

public final class MatterGo {
    private static volatile boolean started;

    private MatterGo() {
    }

    public static void init() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
