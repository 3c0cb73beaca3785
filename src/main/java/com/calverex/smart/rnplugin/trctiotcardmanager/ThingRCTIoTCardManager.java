/*
 * Registers the IoT card bridge module under the name "TRCTIoTCardManager", inheriting all
 * behaviour from TRCTIoTCardManager.
 */
package com.calverex.smart.rnplugin.trctiotcardmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTIoTCardManager extends TRCTIoTCardManager {
    public ThingRCTIoTCardManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TRCTIoTCardManager";
    }
}
