package com.calverex.smart.activator.plug.mesosphere.api;

import java.util.List;

/**
 * Told what the pairing flow did.
 */
public interface IThingDeviceActiveListener {
    void onDevicesAdd(List<String> devIds);

    void onRoomDataUpdate();

    void onOpenDevicePanel(String devId);
}
