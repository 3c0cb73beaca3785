/*
 * Base for removing a device or group from the current home. It keeps the relation id it was last
 * told of, and reads BLE capability bits from the cached device's business properties. Subclasses
 * do the removal and tell the device service once it succeeds.
 */
package com.calverex.smart.commonbiz.manager.remove;

import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Removes one device or group of the current home (the relation the device service was told of).
 */
public abstract class AbsRemoveManager {
    /** The BLE capability bits: the phone links to the device; it pairs as classic Bluetooth. */
    static final int BLE_LINK_CAPABILITY_INDEX = 3;
    /**
     * Both indexes are handed to ThingBleUtil.parseBleDeviceCapability as the position to read.
     */
    static final int BLE_SUPPORT_BT_PAIR = 6;

    /**
     * Stays 0 until notifyRelationChanged is first called.
     */
    protected long mRelationId;

    public abstract void removeDevice(String devOrGroupId, ISingleDeviceRemoveResultCallback callback);

    public void notifyRelationChanged(long relationId) {
        mRelationId = relationId;
    }

    public boolean hasBleLinkCapability(String devId) {
        return hasBleCapability(devId, BLE_LINK_CAPABILITY_INDEX);
    }

    public boolean hasBtBleCapability(String devId) {
        return hasBleCapability(devId, BLE_SUPPORT_BT_PAIR);
    }

    private boolean hasBleCapability(String devId, int index) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // A device missing from the cache, or one without business properties, counts as lacking
        // every capability.
        if (bean == null || bean.getDeviceBizPropBean() == null) {
            return false;
        }
        return ThingBleUtil.parseBleDeviceCapability(bean.getDeviceBizPropBean().getBluetoothCapability(), index);
    }

    /**
     * Returns null when no device service is registered; callers check before use.
     */
    static AbsDeviceService getDeviceService() {
        return MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }
}
