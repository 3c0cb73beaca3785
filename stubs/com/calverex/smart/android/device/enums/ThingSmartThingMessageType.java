// Stand-in for the device SDK's thing model message kinds (part of the SDK, not of this app).
package com.calverex.smart.android.device.enums;

public enum ThingSmartThingMessageType {
    PROPERTY, ACTION, EVENT
}
