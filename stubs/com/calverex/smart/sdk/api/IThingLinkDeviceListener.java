// Stand-in for the device SDK's listener of a device's thing model messages.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;

import java.util.Map;

public interface IThingLinkDeviceListener {
    void onReceiveThingMessage(ThingSmartThingMessageType messageType, Map<String, Object> payload);
}
