/*
 * Exposes the parent module's behaviour to JavaScript under the name TRCTFaceAliveDetectManager,
 * changing only the name that getName returns.
 */
package com.calverex.smart.rnplugin.trctfacealivedetectmanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTFaceAliveDetectManager extends TRCTFaceAliveDetectManager {

  public ThingRCTFaceAliveDetectManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "TRCTFaceAliveDetectManager";
  }
}
