/*
 * A React Native package registering the two panel manager modules, with no view managers.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TRCTPanelManagerPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> nativeModules = new ArrayList<>();
    // The timestamp is taken once, so both modules created by this call receive the same value.
    long timeType = System.currentTimeMillis();
    nativeModules.add(new TRCTPanelManager(reactContext, timeType));
    nativeModules.add(new ThingRCTPanelManager(reactContext,  timeType));
    return nativeModules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // No custom views are provided by this package.
    return Collections.emptyList();
  }
}
