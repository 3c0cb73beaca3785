// Stand-in for the LAN link to devices: a device of the store that is online on the LAN answers the
// frames sent to it through the listener the app set.
package com.calverex.smart.interior.hardware;

import com.calverex.smart.interior.api.IThingHardwarePlugin;

public final class LocalHardware implements IThingHardware, IThingHardwarePlugin {
    public static final LocalHardware INSTANCE = new LocalHardware();

    private volatile IDevResponseWithoutDpDataListener listener;

    @Override
    public IThingHardware getHardwareInstance() {
        return this;
    }

    @Override
    public void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener) {
        this.listener = listener;
    }

    /** A device sends a frame without dp data to the app. */
    public void respond(String devId, int cmdType, byte[] data) {
        IDevResponseWithoutDpDataListener l = listener;
        if (l != null) l.onResponse(devId, cmdType, false, data);
    }

    /** Sends a frame to a device over the LAN: only a device of the store that is online on the LAN takes it. */
    @Override
    public void normalControl(ThingLocalNormalControlBean bean, com.calverex.smart.sdk.api.IResultCallback callback) {
        com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceBean(bean.getDevId());
        if (callback == null) return;
        if (d != null && Boolean.TRUE.equals(d.getIsLocalOnline())) {
            callback.onSuccess();
        } else {
            callback.onError("DEVICE_NOT_LOCAL_ONLINE", "The device is not on the local network");
        }
    }
}
