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
        if (l != null) l.onDevResponse(devId, cmdType, 0, data);
    }
}
