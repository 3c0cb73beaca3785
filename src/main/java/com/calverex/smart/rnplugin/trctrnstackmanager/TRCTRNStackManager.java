/*
 * Forwards the stack position that JavaScript reports to native code by posting an
 * RNStackEventModel on the SDK event bus, where any subscriber for that type receives it.
 */
package com.calverex.smart.rnplugin.trctrnstackmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.smart.panel.base.event.RNStackEventModel;
import com.calverex.smart.sdk.ThingSdk;

public class TRCTRNStackManager extends ReactContextBaseJavaModule implements ITRCTRNStackManagerSpec {

    public TRCTRNStackManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    @ReactMethod
    public void currentStack(int position) {
        ThingSdk.getEventBus().post(new RNStackEventModel(position));
    }

    @Override
    public String getName() {
        // ThingRCTRNStackManager extends this class and overrides this name, so the same behaviour
        // is also registered under a second name.
        return "TYRCTRNStackManager";
    }



}
