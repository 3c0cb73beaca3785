// Stand-in for the device SDK's Zigbee group handle (groups kept by a Zigbee gateway; no gateway on this host).
package com.calverex.smart.sdk.api;

public interface IThingZigbeeGroup {
}
