package com.calverex.smart.bluet.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The Bluetooth bundle's service: who hears of the current home's device list.
 */
public abstract class BlueCommonService extends MicroService {

    public abstract void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener);

    public abstract void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener);
}
