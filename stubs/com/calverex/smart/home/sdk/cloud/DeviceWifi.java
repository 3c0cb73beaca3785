// Stand-in for a Wi-Fi device's network settings over the device channel (the devices are not part
// of this app): each device keeps, in memory, the network it is on and its backup networks; a switch
// moves it to a new network or to one of its backups.
package com.calverex.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceWifi implements IThingWifiBackup, IThingWifiSwitch {
    private static final Map<String, DeviceWifi> DEVICES = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String devId;
    private String ssid;
    /** The signal the device measures on its network (dBm). */
    private int signal = -55;
    private final List<BackupWifiBean> backups = new ArrayList<>();

    private DeviceWifi(String devId) {
        this.devId = devId;
    }

    public static DeviceWifi of(String devId) {
        return DEVICES.computeIfAbsent(devId, DeviceWifi::new);
    }

    /** False when the device is unknown or offline: then it does not answer. */
    private boolean reachable() {
        DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return d != null && Boolean.TRUE.equals(d.getIsOnline());
    }

    private <T> void answer(IThingDataCallback<T> callback, T result) {
        boolean ok = reachable();
        MAIN.post(() -> {
            if (ok) callback.onSuccess(result);
            else callback.onError("DEVICE_OFFLINE", "The device does not answer");
        });
    }

    @Override
    public synchronized void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback) {
        CurrentWifiInfoBean bean = new CurrentWifiInfoBean();
        bean.setNetwork(0);
        bean.setSsid(ssid);
        bean.setSignal(signal);
        bean.setOriginJSONString("{\"network\":0,\"flags\":3,\"ssid\":" + com.alibaba.fastjson.JSON.toJSONString(ssid) + "}");
        answer(callback, bean);
    }

    @Override
    public synchronized void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback) {
        BackupWifiListInfo info = new BackupWifiListInfo();
        info.backupList.addAll(backups);
        answer(callback, info);
    }

    @Override
    public synchronized void setBackupWifiList(List<BackupWifiBean> list, IThingDataCallback<BackupWifiResultBean> callback) {
        if (reachable()) {
            backups.clear();
            if (list != null) {
                for (BackupWifiBean b : list) {
                    if (b.hash == null) b.hash = Integer.toHexString((b.ssid + ":" + b.passwd).hashCode());
                    backups.add(b);
                }
            }
        }
        BackupWifiResultBean result = new BackupWifiResultBean();
        result.backupList.addAll(backups);
        answer(callback, result);
    }

    @Override
    public synchronized void switchToNewWifi(String ssid, String pwd, IThingDataCallback<SwitchWifiResultBean> callback) {
        if (reachable()) this.ssid = ssid;
        SwitchWifiResultBean result = new SwitchWifiResultBean();
        result.ssid = this.ssid;
        answer(callback, result);
    }

    @Override
    public synchronized void switchToBackupWifi(String hash, IThingDataCallback<SwitchWifiResultBean> callback) {
        BackupWifiBean target = null;
        for (BackupWifiBean b : backups) {
            if (b.hash != null && b.hash.equals(hash)) target = b;
        }
        if (target == null) {
            MAIN.post(() -> callback.onError("PARAM_ERROR", "No such backup network"));
            return;
        }
        switchToNewWifi(target.ssid, target.passwd, callback);
    }

    /** The device's signal moves (it or its router was moved). */
    public void setSignal(int signal) {
        this.signal = signal;
    }

    /** The signal the device reports when asked; an offline device does not answer. */
    public void requestWifiSignal(com.calverex.smart.sdk.api.WifiSignalListener listener) {
        boolean ok = reachable();
        int value = signal;
        MAIN.post(() -> {
            if (ok) listener.onSignalValueFind(String.valueOf(value));
            else listener.onError("DEVICE_OFFLINE", "The device does not answer");
        });
    }

    @Override
    public void onDestroy() {
    }
}
