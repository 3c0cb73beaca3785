// Stand-in for the BLE SDK's manager: connecting BLE devices and reading their data channel.
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.DevIotDataBean;
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;
import java.util.Map;

public interface IThingBleManager {
    void connectBleDevice(List<BleConnectBuilder> devices);

    void postDataChannel(Map<String, Object> params, DataCustom2ChannelListener listener);

    /** The records are handed to the app's local processing instead of the cloud. */
    void postDataChannel(Map<String, Object> params, DataCustomChannelListener listener);

    void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener);

    /** IoT transparent data from connected devices goes to the listener. */
    void registerBleIotListener(OnBleIoTChannelListener listener);

    void unregisterBleIotListener(OnBleIoTChannelListener listener);

    /** Pushes a file to a connected BLE device, telling its progress, then its end. */
    void postFileTransfer(String devId, com.calverex.sdk.ble.core.bean.FileTransferInfo info,
                          com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse<Boolean> response);

    /** Sends IoT transparent data to a connected BLE device. */
    void publishIoTTransparentData(String devId, DevIotDataBean data, OnBleSendChannelListener listener);

    /** Data a connected device sends over its transfer channel goes to the listener. */
    void registerTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener);

    void unregisterTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener);

    /** Sends data to a connected device over its transfer channel. */
    void publishTransferData(String devId, byte[] data, com.calverex.smart.sdk.api.IResultCallback callback);

    /** Sends data to a connected device over its transparent channel; its answers come to the listeners below. */
    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    /** Packets any connected device sends over its transparent channel go to the listener. */
    void registerBleRespListener(com.calverex.smart.android.ble.api.OnBleToDeviceListener listener);

    void unRegisterBleRespListener(com.calverex.smart.android.ble.api.OnBleToDeviceListener listener);

    /** Sets a connected device's clock to the phone's. */
    void publishSystemTimeWithDeviceId(String devId);

    /** Where devices get the weather they ask for. */
    void setLocationWeatherAbility(com.calverex.smart.android.ble.api.IGetCustomLocationWeather ability);

    /** The classic Bluetooth (HID/audio) side a BLE device paired with the phone; none here. */
    default void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
        if (callback != null) callback.onError("BT_NOT_PAIRED", "no classic Bluetooth pairing of " + devId);
    }

    /**
     * Sends a firmware file to a BLE device that is connected locally; the device installs it
     * (see DeviceOta.bleUpgrade) and the listener hears the progress.
     */
    default void startBleOta(String devId, int type, String version, String filePath,
                             com.calverex.smart.android.ble.api.OnBleUpgradeListener listener) {
        com.calverex.smart.home.sdk.cloud.DeviceOta.bleUpgrade(devId, type, version, filePath, listener);
    }

    /** Connects one device at once, ahead of the others waiting. */
    default void directConnectBleDevice(BleConnectBuilder device) {
        connectBleDevice(java.util.Collections.singletonList(device));
    }

    /** Records a connection event of a device for the statistics; the stand-in SDK keeps no statistics. */
    default void recordBleConnectEvent(String devId, String src, String actId) {
    }

    /** Ends the links to these devices; the stand-in radio holds no link open between calls. */
    default void disconnectBleDevice(List<BleConnectBuilder> devices) {
    }

    /** Whether a Bluetooth device of the store is reachable from the phone now. */
    default boolean isBleLocalOnline(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return d != null && d.isBluetooth() && d.getIsLocalOnline();
    }

    /** Whether a device is reachable only through the Bluetooth of its master device; the stand-in radio relays through none. */
    default boolean isBleLocalOnlineByMaster(String devId) {
        return false;
    }

    /** The signal strength of a connected device; the stand-in radio measures none. */
    /** A command on the device's data channel; no device here answers on that channel. */
    default void postDataChannel(String devId, String data, com.calverex.smart.android.ble.api.DataChannelListener listener) {
        com.calverex.smart.sdk.bean.DeviceBean bean = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null || !bean.getCommunicationOnline(com.calverex.smart.interior.device.bean.CommunicationEnum.BLE)) {
            listener.onFail(-1, "device not connected");
        } else {
            listener.onFail(-1, "the device has no data channel");
        }
    }

    default void readBleRssi(String devId, BleRssiListener listener) {
        if (listener != null) listener.onResult(false, 0);
    }

    /**
     * How a Bluetooth device of the store can be reached: 0 by the phone and its gateway, 2 by the
     * phone only (no gateway); -1 for an unknown or non-Bluetooth device.
     */
    default int getBleConnectAbility(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d == null || !d.isBluetooth()) return -1;
        return d.getParentId() == null || d.getParentId().isEmpty() ? 2 : 0;
    }

    /** The kind of extension module a device carries (meta "ext_module_type"; 2: a Wi-Fi module), 0 for none. */
    default int getExtModuleType(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Object type = d == null ? null : d.getMeta().get("ext_module_type");
        return type instanceof Number ? ((Number) type).intValue() : 0;
    }

    /** Activates the device's extension module over Bluetooth (meta "ext_module_in" becomes 1). */
    default void activeExtenModuleByBLEActived(String devId, com.calverex.smart.sdk.api.IResultCallback callback) {
        activeExtenModuleByBLEActived(devId, new java.util.HashMap<>(), callback);
    }

    /** Like the other form, with the Wi-Fi network ("ssid", "pwd") a Wi-Fi module joins. */
    default void activeExtenModuleByBLEActived(String devId, Map<String, Object> params, com.calverex.smart.sdk.api.IResultCallback callback) {
        com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d == null || getExtModuleType(devId) < 1) {
            callback.onError("DEVICE_NO_MODULE", "The device has no extension module");
            return;
        }
        d.getMeta().put("ext_module_in", 1);
        callback.onSuccess();
        for (com.calverex.smart.android.ble.api.ExtModuleStatusListener l : EXT_MODULE_LISTENERS) {
            l.onExtModuleStatusChange(devId, 1);
        }
    }

    /** Who hears a device's extension module change (kept until the process ends). */
    java.util.List<com.calverex.smart.android.ble.api.ExtModuleStatusListener> EXT_MODULE_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    default void registerExtModuleStatus(com.calverex.smart.android.ble.api.ExtModuleStatusListener listener) {
        if (!EXT_MODULE_LISTENERS.contains(listener)) EXT_MODULE_LISTENERS.add(listener);
    }

    /** Writes a timer packet into a connected device's timer store (see BleTimerStore). */
    default void writeBleTimer(String devId, byte[] packet, com.calverex.smart.sdk.api.IResultCallback callback) {
        BleTimerStore.write(this, devId, packet, callback);
    }

    /** Gives a connected device exactly the timers of these packets. */
    default void syncBleTimers(String devId, List<byte[]> packets, com.calverex.smart.sdk.api.IResultCallback callback) {
        BleTimerStore.sync(this, devId, packets, callback);
    }

    /** Deletes the timer that an id packet (header, id) names from a connected device. */
    default void deleteBleTimer(String devId, byte[] idPacket, com.calverex.smart.sdk.api.IResultCallback callback) {
        BleTimerStore.delete(this, devId, idPacket, callback);
    }
    /** Who hears the device's link change: "CONNECTED" when a connect reaches it (one listener a device). */
    void registerDeviceConnectStatus(String devId, com.calverex.smart.android.ble.api.BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);

    /** Sends a command over the device's data channel; the device answers with what it handed over. */
    void postDataChannel(Map<String, Object> params, com.calverex.smart.android.ble.api.DataChannelListener listener);
}
