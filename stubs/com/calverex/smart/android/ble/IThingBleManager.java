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

    /** Sends IoT transparent data to a connected BLE device. */
    void publishIoTTransparentData(String devId, DevIotDataBean data, OnBleSendChannelListener listener);

    /** The classic Bluetooth (HID/audio) side a BLE device paired with the phone; none here. */
    default void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
        if (callback != null) callback.onError("BT_NOT_PAIRED", "no classic Bluetooth pairing of " + devId);
    }

    /** Ends the links to these devices; the stand-in radio holds no link open between calls. */
    default void disconnectBleDevice(List<BleConnectBuilder> devices) {
    }

    /** The signal strength of a connected device; the stand-in radio measures none. */
    default void readBleRssi(String devId, BleRssiListener listener) {
        if (listener != null) listener.onResult(false, 0);
    }
}
