package com.calverex.smart.bluet.service;

import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;

/**
 * The Bluetooth bundle's service for other bundles: their device listeners join the combine
 * device service, which hears the current home's device list while someone is logged in.
 */
public class BlueCommonServiceImpl extends BlueCommonService {

    @Override
    public void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().registerCombineDeviceListener(listener);
    }

    @Override
    public void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().unregisterCombineDeviceListener(listener);
    }
}
