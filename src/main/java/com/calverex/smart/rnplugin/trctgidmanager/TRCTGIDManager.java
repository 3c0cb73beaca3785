/*
 * Bridges the app's current relation id (gid) to React Native JavaScript, both on request and as
 * pushed events. initialize registers the module for host lifecycle events. Each host resume looks
 * up the relation service, stores it and subscribes this module to relation changes, and host
 * destroy unsubscribes it. getCurrentGid reads through that stored service, so it fails until the
 * first resume has run. onRelationShift forwards each change to gidChanged, which emits a
 * "gidChanged" device event.
 */
package com.calverex.smart.rnplugin.trctgidmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

import java.util.List;

public class TRCTGIDManager extends ReactContextBaseJavaModule implements ITRCTGIDManagerSpec, LifecycleEventListener, OnRelationChangeObserver {

    /**
     * Null until onHostResume assigns it; getCurrentGid and onHostDestroy both test it before use.
     */
    AbsRelationService relationService;

    public TRCTGIDManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        relationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        relationService.registerRelationShiftObserver(this);
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (relationService != null) {
            relationService.unregisterRelationShiftObserver(this);
        }
    }

    @Override
    @ReactMethod
    public void getCurrentGid(Callback success, Callback failed) {
        if (relationService != null) {
             long gid = relationService.getCurrentGid();
             WritableMap map = Arguments.createMap();
             // The long is sent as a string because JavaScript numbers are doubles and lose
             // precision above 2^53, so JavaScript receives a shape like {gid: "12345"}.
             map.putString("gid", String.valueOf(gid));
             success.invoke(map);
        } else {
            // Reached when no resume has assigned the service yet, so JavaScript gets the failure
            // callback instead of a gid.
            failed.invoke("");
        }
    }

    @Override
    public String getName() {
        // Base module name; ThingRCTGIDManager reuses all of this logic under a second name.
        return "TYRCTGIDManager";
    }

    @Override
    public void onNotifyNoneRelation(boolean isAddListener) {

    }

    @Override
    public void onRelationShift(long gid, String relationName) {
        // Uses the same string-valued "gid" key as getCurrentGid; relationName is not forwarded.
        WritableMap map = Arguments.createMap();
        map.putString("gid", String.valueOf(gid));
        gidChanged(map);
    }

    @Override
    public void onCurrentRelationNameChanged(String relationName) {

    }

    @Override
    public void onNotifyAvailableRelationsChanged(List<RelationBean> relations, RelationBean currentRelation) {

    }

    @Override
    public void onCurrentRelationRemoved(long gid, String relationName, boolean isCurrentUserRemoved) {

    }

    @Override
    public void gidChanged(ReadableMap gid) {
        // Emits only while a context is available; JavaScript listeners subscribed to "gidChanged"
        // receive the map.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("gidChanged", gid);
        }
    }
}
