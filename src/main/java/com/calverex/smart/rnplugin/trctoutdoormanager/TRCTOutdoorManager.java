/*
 * A React Native native module that gives JavaScript two outdoor-related calls: choosing alarm
 * notification channels and asking whether internal navigation is available. Each call looks up a
 * service through MicroContext by its interface name. It converts values between React Native maps
 * and Java maps and answers through the JavaScript callback. getName reports the NAME constant,
 * and subclasses override it to register under another name.
 */
package com.calverex.smart.rnplugin.trctoutdoormanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.outdoor.map.ui.outdoor.api.MapOutdoorService;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddCallback;
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "TRCTOutdoorManager")
public class TRCTOutdoorManager extends ReactContextBaseJavaModule implements ITRCTOutdoorManagerSpec {
  public static final String NAME = "TYRCTOutdoorManager";

  public TRCTOutdoorManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }
  @ReactMethod
  @Override
  public void selectAlarmMode(ReadableMap type, Callback callback) {
        // The service is looked up again on every call. The three flags are read from the
        // JavaScript object, so it is expected to carry choosePush, choosePhone and chooseSms.
        ValuesAddService valuesAddService = (ValuesAddService) MicroContext.findServiceByInterface(ValuesAddService.class.getName());
        Map<String, Boolean> valuesMap = new HashMap<>();
        valuesMap.put("choosePush", type.getBoolean("choosePush"));
        valuesMap.put("choosePhone", type.getBoolean("choosePhone"));
        valuesMap.put("chooseSms", type.getBoolean("chooseSms"));
        // The current activity is passed so the service can show its own selection flow. The
        // JavaScript callback is only answered once the service calls back with the resulting
        // choice.
        valuesAddService.selectAlarmMode(getCurrentActivity(), valuesMap, new ValuesAddCallback() {
            @Override
            public void onCallback(Map<String, Boolean> map) {
                WritableMap convertMap = Arguments.createMap();
                // Each map value is a Boolean unboxed into putBoolean, so the service's result map
                // has to contain all three keys.
                convertMap.putBoolean("choosePush", map.get("choosePush"));
                convertMap.putBoolean("choosePhone", map.get("choosePhone"));
                convertMap.putBoolean("chooseSms", map.get("chooseSms"));
                callback.invoke(convertMap);
            }
        });
    }
@ReactMethod
@Override
public void hasInternalNavigation(Callback callback) {
    // When the service is not registered, the callback still fires with an empty map. JavaScript
    // then sees the hasInternalNavigation key as absent rather than false.
    WritableMap convertMap = Arguments.createMap();
    MapOutdoorService mapOutdoorService = (MapOutdoorService) MicroContext.findServiceByInterface(MapOutdoorService.class.getName());
    if (mapOutdoorService != null) {
        convertMap.putBoolean("hasInternalNavigation", mapOutdoorService.hasInternalNavigation());
    }
    callback.invoke(convertMap);
}
  }
