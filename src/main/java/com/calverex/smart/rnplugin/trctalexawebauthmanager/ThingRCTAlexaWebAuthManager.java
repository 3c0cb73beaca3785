/*
 * Reuses every bridge method of the parent module unchanged and only exposes them to JavaScript
 * under the name TRCTAlexaWebAuthManager.
 */
package com.calverex.smart.rnplugin.trctalexawebauthmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTAlexaWebAuthManager extends TRCTAlexaWebAuthManager {
    public ThingRCTAlexaWebAuthManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTAlexaWebAuthManager";
    }
}
