/*
 * Exposes the inherited device multi-manager behaviour under a second JS module name, overriding
 * only getName.
 */
package com.calverex.smart.rnplugin.trctdevicemultimanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTDeviceMultiManager extends TRCTDeviceMultiManager {

  public ThingRCTDeviceMultiManager(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "TRCTDeviceMultiManager";
  }
}
