/*
 * Registers the bundle loader under the name "TRCTJSBundleLoaderManager", inheriting all behaviour
 * from TRCTJSBundleLoaderManager.
 */
package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTJSBundleLoaderManager extends TRCTJSBundleLoaderManager {
  public ThingRCTJSBundleLoaderManager(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "TRCTJSBundleLoaderManager";
  }
}
