// Stand-in for the home SDK's entry point (the cloud behind it is not part of this app): an
// in-process device store, device handles and BLE.
package com.calverex.smart.home.sdk;

import android.app.Application;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingHomeSdk {

    private static Application application;

    private static final DeviceStore DATA = new DeviceStore();

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static IThingHomeDataManager getDataInstance() {
        return DATA;
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new DeviceHandle(devId);
    }

    public static IThingBleManager getBleManager() {
        return ThingOSBLE.manager();
    }

    /**
     * The devices of the signed-in user, kept in memory; pairing puts a device here, and every
     * device handle hears the state changes of its device from here.
     */
    public static class DeviceStore implements IThingHomeDataManager {
        private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
        private final Map<String, List<IDevListener>> listeners = new ConcurrentHashMap<>();

        @Override
        public DeviceBean getDeviceBean(String devId) {
            return devId == null ? null : devices.get(devId);
        }

        public void putDevice(DeviceBean bean) {
            devices.put(bean.devId, bean);
        }

        public void removeDevice(String devId) {
            devices.remove(devId);
            for (IDevListener l : listenersOf(devId)) {
                l.onRemoved(devId);
            }
        }

        /** Tells the device's listeners that it went on- or offline. */
        public void notifyStatus(String devId, boolean online) {
            for (IDevListener l : listenersOf(devId)) {
                l.onStatusChanged(devId, online);
            }
        }

        List<IDevListener> listenersOf(String devId) {
            List<IDevListener> list = listeners.get(devId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                List<IDevListener> old = listeners.putIfAbsent(devId, list);
                if (old != null) {
                    list = old;
                }
            }
            return list;
        }
    }

    private static class DeviceHandle implements IThingDevice {
        private final String devId;
        private IDevListener listener;

        DeviceHandle(String devId) {
            this.devId = devId;
        }

        @Override
        public synchronized void registerDevListener(IDevListener l) {
            unRegisterDevListener();
            listener = l;
            DATA.listenersOf(devId).add(l);
        }

        @Override
        public synchronized void unRegisterDevListener() {
            if (listener != null) {
                DATA.listenersOf(devId).remove(listener);
                listener = null;
            }
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }
}
