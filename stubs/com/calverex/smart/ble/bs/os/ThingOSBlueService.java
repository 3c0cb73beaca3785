// Stand-in for the SDK's Bluetooth service entry: connects a store device that has BLE through the BLE
// radio stand-in (ThingOSBLE) and tells whether the link came up within the request's time-out.
package com.calverex.smart.ble.bs.os;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.ble.builder.BlueConnectParam;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;

/**
 * Connecting here only checks the device store and then polls the device's BLE online flag on the
 * main thread every 50 ms until the time-out. A 3000 ms time-out gives about 60 checks before
 * CONNECT_TIMEOUT.
 */
public class ThingOSBlueService {
    private static final BlueServiceManager MANAGER = new BlueServiceManager();

    public static BlueServiceManager getBlueServiceManager() {
        return MANAGER;
    }

    public static class BlueServiceManager {
        private static final long POLL_MILLIS = 50;
        private final Handler main = new Handler(Looper.getMainLooper());

        public void connectDeviceWithCallback(BlueConnectParam param, IResultCallback callback) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(param.getDevId());
            if (bean == null || !bean.isHasBleCommunication()) {
                callback.onError("DEVICE_NOT_SUPPORT_BLE", "no Bluetooth device " + param.getDevId());
                return;
            }
            ThingOSBLE.manager().connectBleDevice(Collections.singletonList(
                    new BleConnectBuilder().setDevId(param.getDevId()).setLevel(BleConnectBuilder.Level.FORCE)));
            long deadline = System.currentTimeMillis() + param.getTimeoutMillis();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                        callback.onSuccess();
                    } else if (System.currentTimeMillis() >= deadline) {
                        callback.onError("CONNECT_TIMEOUT", "the device did not connect in time");
                    } else {
                        main.postDelayed(this, POLL_MILLIS);
                    }
                }
            });
        }

        public void disconnectDevice(BlueConnectParam param) {
            ThingOSBLE.manager().disconnectBleDevice(Collections.singletonList(new BleConnectBuilder().setDevId(param.getDevId())));
        }
    }
}
