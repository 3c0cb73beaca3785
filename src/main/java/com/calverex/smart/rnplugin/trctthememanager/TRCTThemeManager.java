/*
 * Bridges the host app's theme to React Native JavaScript. Construction registers a ThemeCallback
 * with the theme service found through MicroContext and joins the host lifecycle, which drops the
 * callback on destroy and adds it again on resume. JavaScript pulls the current theme with
 * readThemeData and is pushed a themeChanged event when the UI mode flips; both carry the mode as
 * 2 or 1.
 */
package com.calverex.smart.rnplugin.trctthememanager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.api.AbsThemeService;
import com.calverex.smart.theme.api.ThemeCallback;
import com.calverex.smart.theme.util.NightModeUtil;

public class TRCTThemeManager extends ReactContextBaseJavaModule implements ITRCTThemeManagerSpec, LifecycleEventListener {


    public TRCTThemeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        addThemChangedListener();
        reactContext.addLifecycleEventListener(this);
    }

    @ReactMethod
    @Override
    public void readThemeData(Callback successString, Callback errorString) {
        // At most one callback runs: errorString for a missing context, a null success callback,
        // or any exception while building the map or invoking success; each errorString call is
        // skipped when it is null.
        if (null != getReactApplicationContext()) {
            if (successString == null) {
                if (errorString != null) errorString.invoke("success param is null ");
                return;
            }
            try {
                successString.invoke(getThemeMap());
            } catch (Exception e) {
                if (errorString != null) errorString.invoke("Exception Error:" + e.getMessage());
            }
        } else {
            if (errorString != null) errorString.invoke("ReactApplicationContext is null ");
        }
    }

    @Override
    public void themeChanged(int body) {
        if (null != getReactApplicationContext()) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("themeChanged", body);
        }
    }

    @Override
    public String getName() {
        return "TYRCTThemeManager";
    }

    private ThemeCallback themeCallback = new ThemeCallback() {

        @Override
        public void onUiModeChanged(boolean val) {
            // true maps to 2 and false to 1, the same codes getThemeMap writes to themeType.
            if (val)
                themeChanged(2);
            else themeChanged(1);
        }

        @Override
        public void beforeViewUpdated(Activity activity, boolean val) {

        }
    };

    private void addThemChangedListener() {
        // When no theme service is registered the callback is not added, and no theme events reach
        // JavaScript.
        AbsThemeService themeService = (AbsThemeService) MicroContext.getServiceManager().findServiceByInterface(AbsThemeService.class.getName());
        if (themeService != null) {
            themeService.registerThemeCallback(themeCallback);
        }
    }

    public void removeThemChangedListener() {
        AbsThemeService themeService = (AbsThemeService) MicroContext.getServiceManager().findServiceByInterface(AbsThemeService.class.getName());
        if (themeService != null) {
            themeService.unregisterThemeCallback(themeCallback);
        }
    }

    @Override
    public void onHostResume() {
        // Registers the callback again after onHostDestroy dropped it; a registered one is kept.
        addThemChangedListener();
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        removeThemChangedListener();
    }

    private WritableMap getThemeMap() {
        WritableMap themeMap = Arguments.createMap();
        String themeData = ThingTheme.INSTANCE.getThemeConfigJson();
        // If parsing yields null, an empty map without themeType is returned.
        JSONObject jsonObject = JSON.parseObject(themeData);
        if (null == jsonObject) {
            return themeMap;
        }
        themeMap = TRCTCommonUtil.parseToWritableMap(jsonObject);
        // Following the system while it is in night mode gives themeType 2; when the app does not
        // follow the system, the app's own night setting decides instead.
        boolean isAppFollowSystem = NightModeUtil.INSTANCE.isAppFollowSystemMode();
        if (isAppFollowSystem) {
            themeMap.putInt("themeType", NightModeUtil.INSTANCE.isSystemNightYesMode() ? 2 : 1);
        } else {
            themeMap.putInt("themeType", NightModeUtil.INSTANCE.isAppNightYesMode() ? 2 : 1);
        }

        return themeMap;
    }

}
