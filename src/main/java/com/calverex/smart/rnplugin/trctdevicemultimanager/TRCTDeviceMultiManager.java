/*
 * React Native module that lets JavaScript watch a set of device IDs for changes and send
 * data-point maps to several devices in one call. registerDeviceListStatus replaces the watched ID
 * list and attaches this object as device and group listener on the device service found through
 * MicroServiceManager. The status, info and data-point callbacks check the ID against that list,
 * read a snapshot from the device cache and emit it to JS as an "onDevInfoUpdate" event.
 * unRegisterDeviceListStatus removes IDs and detaches the listener once none remain, and
 * onHostDestroy clears the list and detaches. mDevList and mDeviceService are the state shared
 * between the JS-called methods and the listener callbacks.
 */
package com.calverex.smart.rnplugin.trctdevicemultimanager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener;
import com.calverex.smart.commonbiz.api.OnGroupStatusListener;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TRCTDeviceMultiManager extends ReactContextBaseJavaModule implements
        ITRCTDeviceMultiManagerSpec,
        OnDeviceStatusListener,
        OnGroupStatusListener,
        LifecycleEventListener {

    /**
     * Looked up again by each JS-called method; the last instance found is the one onHostDestroy
     * detaches from.
     */
    private AbsDeviceService mDeviceService;

    /**
     * IDs whose events are forwarded to JS. Adds are not deduplicated and List.remove drops one
     * occurrence, so registering ["a","a"] and then unregistering ["a"] leaves one "a" watched and
     * the listener attached.
     */
    private List<String> mDevList = new ArrayList<>();

    public TRCTDeviceMultiManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Needed so onHostDestroy runs and the listener is detached when the host goes away.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    @ReactMethod
    public void registerDeviceListStatus(
            ReadableArray deviceIdListMap,
            Callback successcallback) {
        // A null array returns without invoking the callback.
        if (deviceIdListMap == null) {
            return;
        }

        // The list is replaced, not merged: a later call with ["b"] stops events for an earlier
        // "a".
        mDevList.clear();

        // An empty array still clears the list but never invokes the callback and leaves any
        // existing registration untouched.
        if (deviceIdListMap.size() > 0) {
            for ( int i = 0; i < deviceIdListMap.size(); i++) {
                String devId = deviceIdListMap.getString(i);
                mDevList.add(devId);
            }

            mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());

            // Without a service the new IDs stay in the list, but no listener is attached and the
            // callback is not invoked.
            if (mDeviceService != null) {
                mDeviceService.registerClientStatusListener(this, this);
            } else {
                return;
            }
            
            successcallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        }
    }


    @Override
    @ReactMethod
    public void unRegisterDeviceListStatus(
            ReadableArray deviceIdListMap,
            Callback successcallback) {

        // Null or empty input returns before anything is removed and without invoking the
        // callback.
        if (deviceIdListMap == null || deviceIdListMap.size() == 0) {
            return;
        }

        mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());


        // IDs are removed even when the service lookup returned null; in that case the callback is
        // not invoked.
        for ( int i = 0; i < deviceIdListMap.size(); i++) {
            String devId = deviceIdListMap.getString(i);
            mDevList.remove(devId);
        }

        if (mDeviceService != null) {
            // Detaching only when the list is empty keeps events flowing for IDs that were not
            // unregistered.
            if (mDevList.isEmpty()) {
                mDeviceService.unregisterClientStatusListener(this, this);
            }
            successcallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        } else {
            return;
        }
    }


    @Override
    @ReactMethod
    public void putDpWithList(ReadableArray data, Callback successcallback, Callback failurecallback) {
        // Each entry is a map with "devId" and "dps". All publishes are started at once and their
        // results arrive asynchronously. With 3 entries where one fails, failurecallback fires
        // once and successcallback never fires. An empty array or a missing service invokes
        // neither callback.
        int size = data.size();
        // These lists serve only as counters for the asynchronous results; their contents are
        // never read.
        ArrayList<Integer> putSuccessSize = new ArrayList<>();
        ArrayList<Integer> putFailureSize = new ArrayList<>();
        mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mDeviceService == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ReadableMap map = data.getMap(i);
            String devId = map.getString("devId");
            ReadableMap dps = map.getMap("dps");

            // The dps map is converted to a HashMap and serialized to a JSON string with fastjson
            // before publishing.
            mDeviceService.publishDps(devId, JSON.toJSONString(dps.toHashMap()), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    //Send failure message only when receiving the first failure
                    // 第一次失败才发送失败消息
                    putFailureSize.add(0);
                    if (putFailureSize.size() == 1) {
                        failurecallback.invoke(error);
                    }
                }

                @Override
                public void onSuccess() {
                    // The size is read before this success is added: the last entry to succeed
                    // fires successcallback, once (a JS callback may be invoked only once).
                    if (putSuccessSize.size() == size - 1) {
                        successcallback.invoke();
                    }
                    putSuccessSize.add(0);
                }
            });
        }
    }

    @Override
    public void onDevInfoUpdate(ReadableMap readableMap) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onDevInfoUpdate", readableMap);
        }
    }

    @Override
    public String getName() { return "TYRCTDeviceMultiManager"; }



    @Override
    public void onStatusChanged(String devId, boolean online) {
        // The online flag is not forwarded directly; a full snapshot is reread from the device
        // cache instead.
        if (mDevList.contains(devId)) {
            updateDevInfo(devId);
        }
    }


    @Override
    public void onDevInfoUpdate(String devId) {
        if (mDevList.contains(devId)) {
            updateDevInfo(devId);
        }
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onDpUpdate(long groupId, String data) {

    }

    /**
     * Builds the event payload from the cached DeviceBean. If the cache has no bean for the ID, an
     * empty map is still emitted.
     */
    private void updateDevInfo(String devId) {
        WritableMap params = Arguments.createMap();
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (bean != null) {
            params.putString("devId", bean.getDevId());
            params.putString("name", bean.getName());
            params.putString("iconUrl", bean.getIconUrl());
            params.putMap("dps", TRCTCommonUtil.parseToWritableMap(bean.getDps()));
            params.putArray("schema", TRCTCommonUtil.schemaParseToWritableArray(bean.getSchemaMap()));
            params.putBoolean("isOnline", bean.getIsOnline());
            // Stored as a double because JS numbers are doubles.
            params.putDouble("activeTime", bean.getTime());
        }
        onDevInfoUpdate(params);
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        if (mDevList.contains(devId)) {
            updateDevInfo(devId);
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
        // Clears the list and detaches in one step, regardless of how many IDs were still watched.
        mDevList.clear();

        if (mDeviceService != null) {
            mDeviceService.unregisterClientStatusListener(this, this);
        }
    }
}
