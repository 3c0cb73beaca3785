package com.calverex.smart.bluet.service;

import com.calverex.smart.bluet.api.IThingBlueCombineService;
import com.calverex.smart.bluet.family.FamilyDeviceListManager;

/**
 * Holds the Bluetooth bundle's combine device service: init (on log-in) feeds it the current
 * home's device list, destroy (on log-out) stops it.
 */
public class ThingBlueBsInit {

    private final IThingBlueCombineService combineService = new ThingBlueCombineService();
    private boolean started;

    private ThingBlueBsInit() {
    }

    private static final class Inner {
        private static final ThingBlueBsInit instance = new ThingBlueBsInit();
    }

    public static ThingBlueBsInit getInstance() {
        return Inner.instance;
    }

    /** A second log-in event without a log-out between changes nothing. */
    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        // a new manager each session: it watches the family service of this log-in
        combineService.injectDeviceListManager(new FamilyDeviceListManager());
        combineService.initListener();
    }

    public synchronized void destroy() {
        if (!started) {
            return;
        }
        started = false;
        combineService.destroyListener();
    }

    public IThingBlueCombineService getThingCombineDeviceService() {
        return combineService;
    }
}
