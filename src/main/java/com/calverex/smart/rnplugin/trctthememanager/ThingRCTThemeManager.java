/*
 * Same theme bridge as TRCTThemeManager, exposed to JavaScript as TRCTThemeManager instead of
 * TYRCTThemeManager.
 */
package com.calverex.smart.rnplugin.trctthememanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTThemeManager extends TRCTThemeManager {

    public ThingRCTThemeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTThemeManager";
    }
}
