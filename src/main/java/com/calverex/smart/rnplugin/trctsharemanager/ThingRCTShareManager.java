/*
 * Exposes the same share module under the JS name TRCTShareManager by overriding only getName.
 */
package com.calverex.smart.rnplugin.trctsharemanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTShareManager extends TRCTShareManager{

    public ThingRCTShareManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTShareManager";
    }
}
