package com.calverex.smart.plugin.tunibluetoothmanager.bean;

import java.util.List;

/** The records the device handed over. */
public class BLEBigDataChannelDeviceToAppSuccessResponse {
    public List<BLEBigDataChannelData> data;
}
