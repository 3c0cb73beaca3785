/*
 * Exposes the inherited MQTT bridge to JS under the module name TRCTMqttManager, with behavior
 * unchanged.
 */
package com.calverex.smart.rnplugin.trctmqttmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTMqttManager extends TRCTMqttManager{

    public ThingRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTMqttManager";
    }
}
