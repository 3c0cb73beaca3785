package com.calverex.smart.rnplugin.trctnavmanager;

import com.facebook.react.bridge.ReadableMap;

/**
 * A broadcast between open panels: broadcastMessage posts it on the SDK event bus and each nav
 * module registered for its id hands the data to its JS.
 */
public class NavPageEvent {
    public String broadcastId;
    public ReadableMap data;
}
