/*
 * Registers the same alarm bridge under a second JavaScript module name; only getName differs from
 * the parent.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTLocalAlarmManager extends TRCTLocalAlarmManager {

    /**
     * Hides the parent's REACT_CLASS; getName is overridden so this value is the one reported.
     */
    public static final String REACT_CLASS = "TRCTLocalAlarmManager";

    public ThingRCTLocalAlarmManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
