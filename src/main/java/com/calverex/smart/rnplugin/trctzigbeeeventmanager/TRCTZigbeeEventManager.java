/*
 * Bridges Zigbee configuration updates from the SDK event bus to JavaScript as
 * "zigbeeConfigDataChange" device events. JavaScript turns delivery on and off by registering or
 * unregistering this module with the bus, and host destroy unregisters it as well. Each
 * ZigbeeConfigData received through onEvent produces one event with no payload.
 */
package com.calverex.smart.rnplugin.trctzigbeeeventmanager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panel.base.event.ZigbeeConfigData;

public class TRCTZigbeeEventManager extends ReactContextBaseJavaModule implements ITRCTZigbeeEventManagerSpec, LifecycleEventListener {
    @ReactMethod
    @Override
    public void subscribeZigbeeConfigData() {
        ThingSmartSdk.getEventBus().register(this);
    }

    @ReactMethod
    @Override
    public void unsubscribeZigbeeConfigData() {
        ThingSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void zigbeeConfigDataChange(ReadableMap params) {
        // The emit is skipped when there is no context.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("zigbeeConfigDataChange", params);
        }
    }

    @Override
    public String getName() {
        return "TYRCTZigbeeEventManager";
    }

    public TRCTZigbeeEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        if(getReactApplicationContext() != null){
            // This registration is what lets onHostDestroy run and drop the bus subscription.
            getReactApplicationContext().addLifecycleEventListener(this);
        }
    }

    public void onEvent(ZigbeeConfigData model) {
        // Passing null means JavaScript learns only that a change happened, not the data in the
        // model.
        zigbeeConfigDataChange(null);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unsubscribing here keeps the module from being left on the bus after the host is
        // destroyed.
        unsubscribeZigbeeConfigData();
    }
}
