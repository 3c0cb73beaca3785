/*
 * Registers the route gateway bridge a second time under another JavaScript module name, and only
 * getName differs from the parent.
 */
package com.calverex.smart.rnplugin.trctroutegatewaymanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTRouteGatewayManager extends TRCTRouteGatewayManager {
  public ThingRCTRouteGatewayManager(ReactApplicationContext reactContext) {
      super(reactContext);
  }

  @Override
  public String getName() {
    return "TRCTRouteGatewayManager";
  }
}
