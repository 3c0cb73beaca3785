/*
 * Watches beacon signal strength for a set of registered devices and reports through
 * BeaconFenceLeaveCallback when a device appears to have left its fence. The constructor obtains
 * the beacon filter manager, opens the "BEACON_DATA" MMKV store and registers one scan listener.
 * Each scan result is then fed through receiveBeaconSignal for every registered device ID.
 * Per-device thresholds and notification switches are kept in MMKV under fixed key prefixes
 * followed by the device ID.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.beacon;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.bluet.api.IBeaconFilterManager;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.bluet.api.ScanDeviceResult;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunibluetoothmanager.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BeaconManager
 */
public class BeaconFenceManager {

    private static final String TAG = "BeaconFenceManager";

    /**
     * Null when the bluetooth service plugin is unavailable; no scan listener is then registered,
     * and receiveBeaconSignal runs only on direct calls.
     */
    private IBeaconFilterManager beaconFilterManager;
    private MMKVManager mmkv;
    private BeaconFenceLeaveCallback callback;
    /**
     * Device IDs added by registerBeaconFenceEvent without duplicates; the scan listener walks
     * this list.
     */
    private List<String> deviceList = new ArrayList<>();
    // 触发远离围栏信号
    private Map<String, Integer> beaconDeviceSignal;
    /**
     * Per device, the number of consecutive readings beyond the threshold band on the same side;
     * it is set back to 0 once it reaches 3.
     */
    private ConcurrentHashMap<String, Integer> receiveCount = new ConcurrentHashMap<String, Integer>();

    public BeaconFenceManager(BeaconFenceLeaveCallback callback) {
        IThingBlueServicePlugin pluginService = PluginManager.service(IThingBlueServicePlugin.class);
        if (pluginService != null) {
            beaconFilterManager = pluginService.getBeaconFilterManager();
        }
        this.callback = callback;
        mmkv = new MMKVManager(ThingSdk.getApplication(), "BEACON_DATA", false);
        // Holds the previous RSSI per device; a device's first reading is only stored here and is
        // never counted.
        beaconDeviceSignal = new ConcurrentHashMap<>();
        initListener();
    }

    public void initListener() {
        if (beaconFilterManager == null) {
            return;
        }
        // The RSSI of each scan result is passed for every registered device; a device missing
        // from the device cache gives a null bean, which receiveBeaconSignal ignores.
        beaconFilterManager.registerBeaconReceiveOnApplicationCreate((ScanDeviceResult scanDeviceResult) -> {
            for (String devId : deviceList) {
                IThingDevicePlugin pluginService = PluginManager.service(IThingDevicePlugin.class);
                if (pluginService != null) {
                    DeviceBean deviceBean = pluginService.getDevListCacheManager().getDev(devId);
                    //rssi 信号
                    receiveBeaconSignal(deviceBean, scanDeviceResult.getRssi());
                }
            }
        });
    }

    /**
     * 注册beacon事件
     *
     * @param deviceId
     */
    public void registerBeaconFenceEvent(String deviceId) {
        if (!deviceList.contains(deviceId)) {
            deviceList.add(deviceId);
        }
    }

    /**
     * 解绑beacon事件
     *
     * @param deviceId
     */
    public void unregisterBeaconFenceEvent(String deviceId) {
        deviceList.remove(deviceId);
    }

    public void receiveBeaconSignal(DeviceBean deviceBean, int rssi) {
        if (deviceBean == null) {
            return;
        }
        String devId = deviceBean.getDevId();
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // The band is the configured threshold ±5, default -70, so readings above -65 count as
        // near and below -75 as far; readings in between leave the count unchanged but still
        // become the previous reading.
        int configRssi = mmkv.getInt("BEACON_OPEN_RSSI" + devId, -70);

        if (beaconDeviceSignal.containsKey(devId)) {
            // A count grows only when the previous reading was on the same side; otherwise it
            // restarts at 0. Example with -70: readings -80, -80, -80, -80 give counts 1, 2, 3
            // after the first, so the fourth calls exit.
            if (rssi > configRssi + 5) {
                if (beaconDeviceSignal.get(devId) > configRssi + 5) {
                    Integer count = receiveCount.get(devId);
                    receiveCount.put(devId, (count == null ? 0 : count) + 1);
                } else {
                    receiveCount.put(devId, 0);
                }
                // Three near readings in a row only reset the count; no callback is made for
                // approaching.
                if (receiveCount.get(devId) >= 3) {
                    receiveCount.put(devId, 0);
                }
            } else if (rssi < configRssi - 5) {
                if (beaconDeviceSignal.get(devId) < configRssi - 5) {
                    Integer count = receiveCount.get(devId);
                    receiveCount.put(devId, (count == null ? 0 : count) + 1);
                } else {
                    receiveCount.put(devId, 0);
                }
                if (receiveCount.get(devId) >= 3) {
                    // 通知设备已离开围栏
                    exit(deviceBean);
                    receiveCount.put(devId, 0);
                }
            }
        }

        beaconDeviceSignal.put(devId, rssi);
    }

    private void exit(DeviceBean deviceBean) {
        // 是否开启了通知
        boolean isOpenNotify = getIsOpenNotify(deviceBean.devId);
        if (isOpenNotify) {
            callback.onLeave(deviceBean.devId,
                    ThingSdk.getApplication().getApplicationContext().getString(R.string.thing_ble_beacon_fence_leave, deviceBean.getName()));
        }
    }

    /**
     * Uses the same key and default as receiveBeaconSignal, so setConfigRssi takes effect on the
     * next reading.
     */
    public int getConfigRssi(String devId) {
        return mmkv.getInt("BEACON_OPEN_RSSI" + devId, -70);
    }

    public void setConfigRssi(String devId, int rssi) {
        mmkv.putInt("BEACON_OPEN_RSSI" + devId, rssi);
    }

    /**
     * Read by exit; because the default is false, no leave callback is made until
     * setIsOpenNotify(devId, true).
     */
    public boolean getIsOpenNotify(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_NOTIFY" + devId, false);
    }

    public void setIsOpenNotify(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_NOTIFY" + devId, isOpen);
    }


    /**
     * Leave and approaching event switches are stored per device and default to false.
     */
    public boolean getIsOpenEventLeave(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + devId, false);
    }

    public void setIsOpenEventLeave(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_LEAVE" + devId, isOpen);
    }

    public boolean getIsOpenEventApproaching(String devId) {
        return mmkv.getBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + devId, false);
    }

    public void setIsOpenEventApproaching(String devId, boolean isOpen) {
        mmkv.putBoolean("BEACON_IS_OPEN_EVENT_APPROACHING" + devId, isOpen);
    }

    /**
     * Receives the device ID and the localized leave message built in exit.
     */
    public interface BeaconFenceLeaveCallback {

        void onLeave(String devId, String msg);
    }


}
