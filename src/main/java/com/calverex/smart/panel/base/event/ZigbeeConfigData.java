package com.calverex.smart.panel.base.event;

/** Posted on the SDK event bus when a Zigbee gateway's configuration data changes. */
public class ZigbeeConfigData {
}
