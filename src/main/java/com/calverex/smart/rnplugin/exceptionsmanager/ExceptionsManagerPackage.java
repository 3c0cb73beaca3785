/*
 * React package that exposes only the ExceptionsManager native module and no view managers.
 */
package com.calverex.smart.rnplugin.exceptionsmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExceptionsManagerPackage implements ReactPackage {


  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // In a debug build with the "tyrct_is_rn_debug" preference set, no module is returned, so this
    // override is not registered and JS errors go to whichever ExceptionsManager is otherwise
    // present.
    if(GlobalConfig.DEBUG) {
      if(PreferencesUtil.getBoolean("tyrct_is_rn_debug",false)) {
        //true 为开启debug模式
        return Collections.emptyList();
      }
    }

    return Arrays.<NativeModule>asList(
      new ExceptionsManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
