/*
 * Exposes the same stack-position forwarding to JavaScript under a second module name, and
 * overrides only getName.
 */
package com.calverex.smart.rnplugin.trctrnstackmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTRNStackManager extends TRCTRNStackManager {

    public ThingRCTRNStackManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TRCTRNStackManager";
    }

}
