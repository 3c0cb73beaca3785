/*
 * A React Native bridge module that lets JavaScript start and stop beacon scanning per device,
 * check a device's beacon capability, read its current BLE RSSI, and read or write per-device
 * fence settings kept in BeaconTriggerHandlerManager. devIdSet remembers which device ids this
 * module started scanning, so that onHostDestroy can stop all of them in one call. The lifecycle
 * hooks register an exit listener while the host is resumed and remove it on pause. Fence exits
 * that arrive through onExit are sent to JavaScript as device events, and every other result goes
 * back through the caller's success or failure callbacks.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.BeaconTriggerHandlerManager;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.ExitCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TRCTPublicBLEBeaconManager extends ReactContextBaseJavaModule
        implements ITRCTPublicBLEBeaconManagerSpec, LifecycleEventListener, ExitCallback {
    private static final String TAG = "TRCTPublicBLEBeaconManager";
    /**
     * Device ids whose startScanBeacon call returned without an exception and that
     * stopBLEScanBeacon has not yet removed. Repeated starts for one id keep a single entry. Every
     * access locks on the set itself.
     */
    private final Set<String> devIdSet = new ArraySet<>();

    @Override
    public void initialize() {
        // Without this registration, onHostResume, onHostPause and onHostDestroy never run, so
        // exit events would never be forwarded and tracked scans would not be stopped on destroy.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        L.d(TAG, "onHostResume");
        // Exit notifications reach JavaScript only between resume and pause. While paused, the
        // listener is unregistered, so this module emits no events then.
        BeaconTriggerHandlerManager.INSTANCE.registerExitListener(this);
    }

    @Override
    public void onHostPause() {
        L.d(TAG, "onHostPause");
        BeaconTriggerHandlerManager.INSTANCE.unRegisterExitListener(this);
    }

    @Override
    public void onHostDestroy() {
        L.d(TAG, "onHostDestroy");
        try {
            // The set is copied under its lock, so a concurrent start or stop cannot change it
            // mid-copy. A single stopScanBeacon call then covers every tracked id. If
            // getBeaconManager returns null, the resulting exception is caught below and only
            // logged.
            synchronized (devIdSet) {
                if (devIdSet != null && !devIdSet.isEmpty()) {
                    L.d(TAG, "stopScanBeacon, size: " + devIdSet.size());
                    List<String> list = new ArrayList<>();
                    list.addAll(devIdSet);
                    getBeaconManager().stopScanBeacon(Collections.unmodifiableList(list));
                }
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        L.d(TAG, "onCatalystInstanceDestroy");
    }

    @Override
    public void onExit(String text) {
        // JavaScript receives the payload {text: text} under the event name
        // "postNotifyWhenLeaveBeaconFence".
        WritableMap map = Arguments.createMap();
        map.putString("text", text);
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("postNotifyWhenLeaveBeaconFence",
                        map);
    }

    /**
     * 开始扫描Beacon设备，devID: 设备唯一标识
     * startBLEScanBeacon
     *
     * @param success Callback(true)
     * @param failure Callback(error map)
     */
    @ReactMethod
    @Override
    public void startBLEScanBeacon(String devID, Callback success, Callback failure) {
        String methodName = "startBLEScanBeacon";
        L.d(TAG, String.format("%s invoke, devID: %s ", methodName, devID));
        try {
            List<String> list = new ArrayList<>();
            list.add(devID);
            // The scan is started before the id is recorded. Any exception here, including a null
            // manager, leaves devIdSet unchanged and takes the failure path.
            getBeaconManager().startScanBeacon(Collections.unmodifiableList(list));
            synchronized (devIdSet) {
                devIdSet.add(devID);
            }
            if (null != success) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (null != failure) {
                WritableMap error = Arguments.createMap();
                // For example, failure receives {code: 1001, msg: "startBLEScanBeacon failed!"}.
                error.putInt("code", 1001);
                error.putString("msg", methodName + " failed!");
                failure.invoke(error);
            }
        }
    }

    /**
     * 停止扫描Beacon设备，devID: 设备唯一标识
     * stopBLEScanBeacon
     *
     * @param success Callback(true)
     * @param failure Callback(error map)
     */
    @ReactMethod
    @Override
    public void stopBLEScanBeacon(String devID, Callback success, Callback failure) {
        String methodName = "stopBLEScanBeacon";
        L.d(TAG, String.format("%s invoke, devID: %s ", methodName, devID));
        try {
            List<String> list = new ArrayList<>();
            list.add(devID);
            // The id is removed from devIdSet only after stopScanBeacon returns without throwing,
            // so a failed stop keeps it tracked for onHostDestroy.
            getBeaconManager().stopScanBeacon(Collections.unmodifiableList(list));
            synchronized (devIdSet) {
                devIdSet.remove(devID);
            }
            if (null != success) {
                success.invoke(true);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage(), e);
            if (null != failure) {
                WritableMap error = Arguments.createMap();
                // The stop path reports code 1002, for example {code: 1002, msg:
                // "stopBLEScanBeacon failed!"}.
                error.putInt("code", 1002);
                error.putString("msg", methodName + " failed!");
                failure.invoke(error);
            }
        }
    }

    /**
     * @Description 含有蓝牙能力通常进一步判断是否为蓝牙Beacon设备
     * @Parameter [devID, success]
     */
    @ReactMethod
    @Override
    public void bluetoothCapabilityOfBLEBeacon(String devID, Callback success) {
        // The answer comes only from the cached device record; no BLE traffic is made.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devID);
        if (null != deviceBean && null != deviceBean.getDeviceBizPropBean()) {
            // ThingBleUtil tests the device's bluetoothCapability value, with 2 passed as the
            // capability argument, and its boolean result is returned as is.
            boolean isBeaconCap = ThingBleUtil.parseBleDeviceCapability(deviceBean.getDeviceBizPropBean().getBluetoothCapability(), 2);
            L.d(TAG, String.format("devId: %s, isBeaconCap: %b", devID, isBeaconCap));
            if (null != success) {
                success.invoke(isBeaconCap);
            }
        } else {
            L.w(TAG, String.format("devId: %s is not exist or deviceBizPropBean not ready yet!", devID));
            if (null != success) {
                success.invoke(false);
            }
        }

    }

    /**
     * @Description 获取当前距离rssi
     * @Parameter [devID, success, failure]
     */
    @ReactMethod
    @Override
    public void getCurrentBluetoothSignalRSSI(String devID, Callback success, Callback failure) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devID);
        // Three cases end in failure(false): the device is not in the cache, BLE is not online, or
        // the BLE plugin service is absent. Unlike the start and stop methods, these callbacks are
        // invoked without null checks, so callers must pass both.
        if (null != deviceBean) {
            boolean bleConnected = deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
            if (!bleConnected) {
                failure.invoke(false);
                return;
            }
            IThingBlePlugin mThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
            if (null == mThingBlePlugin) {
                failure.invoke(false);
            } else {
                // The RSSI arrives asynchronously through BleRssiListenerCallback, after this
                // method has returned.
                mThingBlePlugin.getThingBleManager().readBleRssi(devID, new BleRssiListenerCallback(success, failure));
            }
        } else {
            failure.invoke(false);
        }
    }

    /**
     * Returns null when no IThingBlePlugin service is registered. The scan methods rely on their
     * try/catch blocks to turn that null into a failure.
     */
    public static IThingBeaconManager getBeaconManager() {
        IThingBlePlugin mThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (null == mThingBlePlugin) {
            return null;
        }
        return mThingBlePlugin.getThingBeaconManager();
    }

    /**
     * Adapts the BLE listener to the two JavaScript callbacks. On success, the raw integer RSSI is
     * passed to success; otherwise false is passed to failure.
     */
    private static class BleRssiListenerCallback implements BleRssiListener {
        Callback success;
        Callback failure;

        public BleRssiListenerCallback(Callback success, Callback failure) {
            this.success = success;
            this.failure = failure;
        }

        @Override
        public void onResult(boolean isSuccess, int rssi) {
            if (isSuccess) {
                success.invoke(rssi);
            } else {
                failure.invoke(false);
            }
        }
    }

    /**
     * These keys are shared by readBeaconFenceConfig and writeBeaconFenceConfig, so a map read
     * from one can be passed back to the other.
     */
    private static final String DEVID = "devId";
    private static final String beaconFenceRssi = "beaconFenceRssi";
    private static final String isOpenEventWhenApproachingBeaconFence = "isOpenEventWhenApproachingBeaconFence";
    private static final String isOpenEventWhenLeaveBeaconFence = "isOpenEventWhenLeaveBeaconFence";
    private static final String isOpenNotifyWhenLeaveBeaconFence = "isOpenNotifyWhenLeaveBeaconFence";

    @ReactMethod
    @Override
    public void readBeaconFenceConfig(String devID, Callback callback, Callback failure) {
        // A null or empty devID ends in failure(false) before any configuration is read.
        if (TextUtils.isEmpty(devID)) {
            failure.invoke(false);
            return;
        }
        WritableMap map = Arguments.createMap();
        // All four values come from BeaconTriggerHandlerManager for this devID. The callback
        // receives a map with the keys beaconFenceRssi, isOpenEventWhenApproachingBeaconFence,
        // isOpenEventWhenLeaveBeaconFence and isOpenNotifyWhenLeaveBeaconFence.
        int beaconFenceRssiValue = BeaconTriggerHandlerManager.INSTANCE.getConfigRssi(devID);
        boolean microSwitch = BeaconTriggerHandlerManager.INSTANCE.getIsOpenEventApproaching(devID);
        boolean switchG = BeaconTriggerHandlerManager.INSTANCE.getIsOpenEventLeave(devID);
        boolean notifyStatus = BeaconTriggerHandlerManager.INSTANCE.getIsOpenNotify(devID);

        map.putInt(beaconFenceRssi, beaconFenceRssiValue);
        map.putBoolean(isOpenEventWhenApproachingBeaconFence, microSwitch);
        map.putBoolean(isOpenEventWhenLeaveBeaconFence, switchG);
        map.putBoolean(isOpenNotifyWhenLeaveBeaconFence, notifyStatus);
        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void writeBeaconFenceConfig(ReadableMap map, Callback success, Callback failure) {
        // The map must be non-null and must hold a non-empty devId; otherwise failure(false) is
        // invoked on the calling thread and nothing is written.
        if (null == map) {
            failure.invoke(false);
            return;
        }
        if (!map.hasKey(DEVID)) {
            failure.invoke(false);
            return;
        }
        String devId = map.getString(DEVID);
        if (TextUtils.isEmpty(devId)) {
            failure.invoke(false);
            return;
        }

        // This is a partial update: only keys present in the map are written. For example, {devId:
        // "a", beaconFenceRssi: -70} changes only the RSSI threshold of device "a" and leaves its
        // three switches as they were.
        if (map.hasKey(beaconFenceRssi)) {
            int beaconFenceRssiValue = map.getInt(beaconFenceRssi);
            BeaconTriggerHandlerManager.INSTANCE.setConfigRssi(devId, beaconFenceRssiValue);
        }
        if (map.hasKey(isOpenEventWhenApproachingBeaconFence)) {
            boolean microSwitch = map.getBoolean(isOpenEventWhenApproachingBeaconFence);
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenEventApproaching(devId, microSwitch);
        }
        if (map.hasKey(isOpenEventWhenLeaveBeaconFence)) {
            boolean switchG = map.getBoolean(isOpenEventWhenLeaveBeaconFence);
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenEventLeave(devId, switchG);
        }
        if (map.hasKey(isOpenNotifyWhenLeaveBeaconFence)) {
            boolean notifyStatus = map.getBoolean(isOpenNotifyWhenLeaveBeaconFence);
            BeaconTriggerHandlerManager.INSTANCE.setIsOpenNotify(devId, notifyStatus);
        }
        // Success is delivered on the UI thread through UiThreadUtil, while the failure paths
        // above invoke their callback directly.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                success.invoke(true);
            }
        });
    }

    @Override
    public void postNotifyWhenLeaveBeaconFence(ReadableMap map) {

    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, which differs from the class name.
        // Changing it breaks every JavaScript caller.
        return "TYRCTPublicBLEBeaconManager";
    }

    public TRCTPublicBLEBeaconManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
