package com.calverex.smart.rnplugin.rnpluginapi;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;

import java.util.Map;

/** The React Native API the app's panels run on. */
public class RNAPIUtil {
    /** The version of React Native the app carries, "major.minor.patch" (e.g. 0.70.15). */
    public static String getAPPRNVersion() {
        Map<String, Object> version = ReactNativeVersion.VERSION;
        return version.get("major") + "." + version.get("minor") + "." + version.get("patch");
    }
}
