/*
 * Exposes all of the inherited type-map bridge behaviour under the JavaScript name
 * "TRCTTypeMapManager" by overriding only getName.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * @apiNote 按类型划分区域（适用）
 */
public class ThingRCTTypeMapManager extends TRCTTypeMapManager {
    public ThingRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public String getName() {
        return "TRCTTypeMapManager";
    }
}
