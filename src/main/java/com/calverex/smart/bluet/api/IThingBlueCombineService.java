package com.calverex.smart.bluet.api;

/**
 * Hands the current home's device list and the app's lifecycle events to registered listeners.
 */
public interface IThingBlueCombineService {
    void initListener();

    void destroyListener();

    void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener);

    void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener);

    void registerLifeCycleListener(ThingCombineLifeCycleListener cycleListener);

    void unregisterLifeCycleListener(ThingCombineLifeCycleListener cycleListener);

    void injectDeviceListManager(IDeviceListManager deviceListManager);
}
