/*
 * React Native bridge module that relays family-member events from the SDK event bus to
 * JavaScript. JavaScript first calls subscribeHomeManagerData, which registers this instance on
 * the bus. onEvent then reads the bundle's "action" and copies that action's fields into a
 * WritableMap. It passes the map to the matching handler, which emits it as a device event named
 * after the handler. unsubscribeHomeManagerData, or the host being destroyed, removes the
 * registration.
 */
package com.calverex.smart.rnplugin.trcthomemanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.panel.base.event.GeneralEventModel;

public class TRCTHomeManager extends ReactContextBaseJavaModule implements ITRCTHomeManagerSpec, LifecycleEventListener {
    @Override
    public String getName() {
        // This is the JavaScript module name under which the methods and events are exposed.
        return "TYRCTHomeManager";
    }

    public TRCTHomeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The module is registered as a lifecycle listener so that onHostDestroy can unregister it
        // from the event bus even if JavaScript never unsubscribes.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    @ReactMethod
    public void subscribeHomeManagerData() {
        // Until this is called, no bus events reach onEvent and JavaScript receives no member
        // events.
        ThingSmartSdk.getEventBus().register(this);
    }

    @Override
    @ReactMethod
    public void unsubscribeHomeManagerData() {
        ThingSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void addMemberHandler(ReadableMap body) {
        // Each handler emits body under an event name identical to its own method name, so
        // JavaScript listeners subscribe by those names. Emission is skipped when no React context
        // is available.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("addMemberHandler", body);
        }
    }

    @Override
    public void associateMemberHandler(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("associateMemberHandler", body);
        }
    }

    @Override
    public void removeMemberHandler(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("removeMemberHandler", body);
        }
    }

    @Override
    public void resetMemberNameHandler(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("resetMemberNameHandler", body);
        }
    }

    @Override
    public void resetMemberRoleHandler(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("resetMemberRoleHandler", body);
        }
    }

    @Override
    public void familySettingBackHandler(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("familySettingBackHandler", body);
        }
    }

    /**
     * Nothing is emitted when the bundle is null or the action matches none of the six known
     * values. Long ids are sent as strings; for example, memberId 42 arrives as "42", and a
     * missing long reads as 0 and becomes "0".
     */
    public void onEvent(GeneralEventModel event) {
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            WritableMap params = Arguments.createMap();
            String action = bundle.getString("action");
            if (TextUtils.equals(action, "addMember")) {
                params.putString("homeId", bundle.getLong("homeId") + "");
                params.putString("nickName", bundle.getString("nickName"));
                params.putInt("role", bundle.getInt("role"));
                params.putString("memberId", bundle.getLong("memberId") + "");
                // Appending "" turns a missing string into the four-letter text "null" rather than
                // null, whereas nickName is passed through as returned.
                params.putString("headPic", bundle.getString("headPic") + "");
                params.putString("account", bundle.getString("account") + "");
                addMemberHandler(params);
            } else if (TextUtils.equals(action, "associateMember")) {
                params.putString("memberId", bundle.getLong("memberId") + "");
                params.putString("countryCode", bundle.getString("countryCode") + "");
                params.putString("userAccount", bundle.getString("userAccount") + "");
                params.putInt("role", bundle.getInt("role"));
                associateMemberHandler(params);
            } else if (TextUtils.equals(action, "removeMember")) {
                params.putBoolean("success", bundle.getBoolean("success"));
                params.putString("memberId", bundle.getLong("memberId") + "");
                removeMemberHandler(params);
            } else if (TextUtils.equals(action, "resetMemberName")) {
                params.putBoolean("success", bundle.getBoolean("success"));
                params.putString("memberId", bundle.getLong("memberId") + "");
                resetMemberNameHandler(params);
            } else if (TextUtils.equals(action, "resetMemberRole")) {
                params.putBoolean("success", bundle.getBoolean("success"));
                params.putString("memberId", bundle.getLong("memberId") + "");
                resetMemberRoleHandler(params);
            } else if (TextUtils.equals(action, "familySettingBack")) {
                // This action carries no fields, so JavaScript receives an empty map.
                familySettingBackHandler(params);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // This pairs with the listener registered in the constructor, ending event delivery when
        // the React host is torn down.
        unsubscribeHomeManagerData();
    }
}
