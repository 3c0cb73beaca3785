/*
 * Keeps one device handle per device id and fans each handle's dp, online-status and info reports
 * out to the registered client listeners. generateManager fetches the handle from the core cache,
 * hooks its listener, and stores it in mDevices. It then returns a manager that looks the handle
 * up by id on each publish. removeDevListener and onDestroy drop handles and detach their
 * listeners. Removal and network-status reports are received but not forwarded.
 */
package com.calverex.smart.commonbiz.manager;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device service's devices: a device handle each, whose status, info and dp reports go to the
 * client status listeners, and the manager that operates it.
 */
public class DeviceTool {
    /**
     * Holds one handle per device id, shared by every manager made for that id. The newest
     * generateManager call for an id decides which handle they use.
     */
    private final Map<String, IThingDevice> mDevices = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets a listener register or unregister while a report is being
     * delivered.
     */
    private final List<OnDeviceStatusListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Returns null when no BLE plugin is registered; callers must check.
     */
    public static IThingBleManager getBleManager() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin == null ? null : plugin.getThingBleManager();
    }

    public static IThingBleOperator getBleOperator() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin == null ? null : plugin.getThingBleOperator();
    }

    /**
     * The plain device id is the key. Group keys carry a "group_" prefix, so the two never
     * collide.
     */
    public String generateKey(DeviceBean bean) {
        return bean.getDevId();
    }

    /**
     * A manager is returned even when the cache has no handle for the id. Its publishes then
     * report DEVICE_NOT_EXIST.
     */
    public OperateAndStatusManager<String> generateManager(DeviceBean bean) {
        final String devId = bean.getDevId();
        IThingDevice device = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
        if (device != null) {
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    for (OnDeviceStatusListener l : mListeners) {
                        l.onDpUpdate(devId, dpStr);
                    }
                }

                @Override
                public void onRemoved(String devId) {
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    for (OnDeviceStatusListener l : mListeners) {
                        l.onStatusChanged(devId, online);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    for (OnDeviceStatusListener l : mListeners) {
                        l.onDevInfoUpdate(devId);
                    }
                }
            });
            // Replacing an earlier handle detaches that handle's listener, so its reports are not
            // forwarded twice. When the cache returns the same object, it is left registered.
            IThingDevice old = mDevices.put(devId, device);
            if (old != null && old != device) {
                old.unRegisterDevListener();
            }
        }
        return new OperateAndStatusManager<String>(devId) {
            @Override
            public void publishDps(String dps, IResultCallback callback) {
                // The handle is looked up at publish time, not captured here. A publish after
                // removeDevListener therefore fails with DEVICE_NOT_EXIST instead of using a
                // released handle.
                IThingDevice handle = mDevices.get(mData);
                if (handle == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + mData);
                    return;
                }
                handle.publishDps(dps, callback);
            }

            @Override
            public void onDestroy() {
                // Removes the shared entry for this id, which also affects any other manager made
                // for the same device.
                removeDevListener(mData);
            }
        };
    }

    public void registerClientStatusListener(OnDeviceStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        mListeners.remove(listener);
    }

    /** Stops hearing the device and lets its handle go. */
    public void removeDevListener(String devId) {
        IThingDevice device = mDevices.remove(devId);
        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
    }

    public void onDestroy() {
        // The ConcurrentHashMap key set tolerates removal while it is being iterated, so each
        // entry can be removed inside the loop.
        for (String devId : mDevices.keySet()) {
            removeDevListener(devId);
        }
    }
}
