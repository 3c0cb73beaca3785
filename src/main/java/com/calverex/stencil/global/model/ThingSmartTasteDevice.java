/*
 * Holds a process-wide, lazily created cache of device beans keyed by device id. resetData
 * replaces the whole cache from a list, and getDev looks entries up, returning null for unknown
 * ids.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingSmartTasteDevice {

    private static ThingSmartTasteDevice mThingSmartDevice;

    public Map<String, DeviceBean> mDeviceBeanMap = new ConcurrentHashMap<>(5);

    public static synchronized ThingSmartTasteDevice getInstance() {
        if (mThingSmartDevice == null) {
            mThingSmartDevice = new ThingSmartTasteDevice();
        }
        return mThingSmartDevice;
    }

    private ThingSmartTasteDevice() {
    }


    public DeviceBean getDev(String devID) {
        return mDeviceBeanMap.get(devID);
    }



    public void resetData(List<DeviceBean> deviceBeanList) {

        // Filling a temporary map first means a null device id in the list throws
        // (ConcurrentHashMap rejects null keys) before the live map is cleared. When two beans
        // share an id, the later one in the list wins.
        Map<String, DeviceBean> tempDeviceBeanMap = new ConcurrentHashMap<>();

        for (DeviceBean deviceBean : deviceBeanList) {
            tempDeviceBeanMap.put(deviceBean.getDevId(), deviceBean);
        }

        mDeviceBeanMap.clear();
        mDeviceBeanMap.putAll(tempDeviceBeanMap);
    }

}
