/*
 * Caches one device instance per device id so repeated lookups share a single instance and its
 * registered listener; unregisterDevListener drops an instance from the cache and detaches its
 * listener.
 */
package com.calverex.smart.nearunlock.manager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备管理类
 *
 */
public enum DeviceManager {

    INSTANCE;

    private final Map<String, IThingDevice> deviceMap = new ConcurrentHashMap<>();

    /**
     * 获取设备实例
     *
     * @param devId 设备 ID
     * @return 返回设备实例
     */
    public IThingDevice getDevice(String devId) {
        if (devId == null) {
            return null;
        }

        // computeIfAbsent on the concurrent map creates an instance at most once per id, even when
        // threads ask at the same time.
        return deviceMap.computeIfAbsent(devId, ThingHomeSdk::newDeviceInstance);
    }

    /**
     * 注销设备监听
     *
     * @param devId 设备 ID
     * @return 返回设备实例
     */
    public IThingDevice unregisterDevListener(String devId) {
        if (devId == null) {
            return null;
        }

        // Removed before unregistering, so a later getDevice for this id creates a new instance
        // instead of returning the detached one.
        IThingDevice thingDevice = deviceMap.remove(devId);
        if (thingDevice != null) {
            thingDevice.unRegisterDevListener();
        }

        return thingDevice;
    }

}
