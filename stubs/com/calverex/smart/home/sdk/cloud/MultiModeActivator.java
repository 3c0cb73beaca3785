// Stand-in for the SDK's multi-mode pairing over the device store: a Bluetooth device of the user
// that can switch to Wi-Fi joins the given network and is then online through the cloud.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingActivator;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.sdk.api.IMultiModeActivator;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

public class MultiModeActivator implements IThingDeviceActivatorPlugin, IThingActivator, IMultiModeActivator {
    /** the device did not reach the network (wrong password or no such network) */
    public static final int DEVICE_NETWORK_ERROR = 3;

    @Override
    public IThingActivator getActivator() {
        return this;
    }

    @Override
    public IMultiModeActivator newMultiModeActivator() {
        return this;
    }

    @Override
    public void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        DeviceBean d = bean.devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(bean.devId);
        if (d == null) {
            listener.onFailure(1, "The device does not exist", null);
        } else if (d.getWifiEnableState() != 1) {
            listener.onFailure(2, "The device cannot switch to Wi-Fi", null);
        } else if (bean.ssid == null || bean.ssid.isEmpty()) {
            listener.onFailure(DEVICE_NETWORK_ERROR, "No Wi-Fi network", null);
        } else {
            d.getMeta().put("wifi_ssid", bean.ssid);
            d.wifiEnableState = 2;
            d.setIsOnline(true);
            listener.onSuccess(d);
        }
    }
}
