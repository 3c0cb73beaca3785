/*
 * Exposes the inherited mesh panel bridge to JS under the module name TRCTMeshPanelManager, with
 * behavior unchanged.
 */
package com.calverex.smart.rnplugin.trctmeshpanelmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTMeshPanelManager extends TRCTMeshPanelManager {
    public ThingRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTMeshPanelManager";
    }
}
