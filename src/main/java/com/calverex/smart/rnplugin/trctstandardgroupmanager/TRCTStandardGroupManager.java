/*
 * Bridges a React Native group control panel to the group and mesh SDK: it offers callback-style
 * methods and emits events to JavaScript. The group id and device id come from the current
 * activity's intent. initData turns them into the cached group bean and a panel presenter, and
 * each React method reruns it while the presenter is still missing. getGroupDeviceList records the
 * group's device ids in currentIds, and each later group change diffs the cache against that list
 * to emit onDevicesAdd and onDevicesRemove. Bus events reach onEvent after
 * subscribeGroupDataChange, until unsubscribe or host destroy removes the registration.
 */
package com.calverex.smart.rnplugin.trctstandardgroupmanager;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.panel.base.event.GroupDataChangeEventModel;
import com.calverex.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ReactModule(name = TRCTStandardGroupManager.TAG)
public class TRCTStandardGroupManager extends ReactContextBaseJavaModule implements ITRCTStandardGroupManagerSpec, LifecycleEventListener {
    public static final String TAG = "TRCTStandardGroupManager";

    /**
     * 开启一个分组的活动的时候需要传入分组id，key为该字段
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    /**
     * 开启一个分组的网关活动的时候需要传入devid，key为该字段
     */
    public static final String EXTRA_DEVID = "devId";
    /**
     * Cached group for mGroupId, read for its mesh id, local id and category when multicasting
     * dps; it stays null until initData runs with an activity.
     */
    private GroupBean mGroupBean;
    /**
     * Starts at 0, then takes the intent value once initData runs, or -1 when the extra is
     * missing.
     */
    private long mGroupId;
    private String mDevId;
    private RNGroupPanelPresenter mPresenter;
    /**
     * Device ids last reported to JavaScript; getGroupDeviceList rebuilds it, and
     * checkGroupDevicesUpdate replaces it after each diff.
     */
    private List<String> currentIds = new ArrayList<>();

    public TRCTStandardGroupManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // If no activity is current during construction, initData does nothing and the fields stay
        // unset until a React method calls it again.
        initData();
    }

    @ReactMethod
    @Override
    public void publishDpCodes(ReadableMap data, @NonNull Callback successcallback, @NonNull Callback failedcallback) {
        Activity currentActivity = getCurrentActivity();
        // Without an activity, neither callback is invoked, so the JavaScript caller gets no
        // result.
        if (currentActivity == null) {
            return;
        }
        try {
            // The payload must hold a "command" map, which parseToMap converts for the presenter;
            // anything thrown here is reported through failedcallback with its message.
            ReadableMap command = data.getMap("command");
            if (mPresenter == null) {
                initData();
            }
            // A one-element array lets the anonymous callback change it. Only the first onSuccess
            // or onError reaches JavaScript, because a React Native method should invoke just one
            // of its callbacks, once.
            final int[] count = {0};
            mPresenter.publishDpCodes(TRCTCommonUtil.parseToMap(command), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        failedcallback.invoke(TRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish success");
                        successcallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException eError) {
            failedcallback.invoke(TRCTCommonUtil.toErrorResult(eError.getMessage()));
        } catch (Exception e) {
            failedcallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void getDeviceNumWithDpCode(@NonNull String dpCode, @NonNull Callback successcallback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (mPresenter == null) {
            initData();
        }
        mPresenter.getDeviceNumWithDpCode(dpCode, new IGroupDpCodeCountCallBack() {
            @Override
            public void onError(String code, String error) {
                // Errors arrive as a count of zero through the success callback, and the code and
                // message are dropped.
                successcallback.invoke(0);
            }

            @Override
            public void onSuccess(int count) {
                successcallback.invoke(count);
            }
        });
    }

    @ReactMethod
    @Override
    public void getGroupDeviceNum(@NonNull Callback successcallback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (mPresenter == null) {
            initData();
        }
        // Unlike the dp-code count, this count is read synchronously from the presenter.
        int count = mPresenter.getGroupDeviceNum();
        successcallback.invoke(count);
    }

    @ReactMethod
    @Override
    public void subscribeGroupDataChange() {
        ThingSmartSdk.getEventBus().register(this);
    }

    @ReactMethod
    @Override
    public void unsubscribeGroupDataChange() {
        ThingSmartSdk.getEventBus().unregister(this);
    }

    @ReactMethod
    @Override
    public void getGroupDeviceList(@NonNull Callback successcallback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (mPresenter == null) {
            initData();
        }
        // Cleared first so the snapshot matches this call's list. On a null or empty cache result
        // it stays empty, and a later group change then reports every device as added.
        currentIds.clear();
        List<DeviceBean> deviceBeanList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(mGroupId);
        if (deviceBeanList == null || deviceBeanList.isEmpty()) {
            successcallback.invoke(Arguments.createArray());
            return;
        }
        WritableArray writableArray = Arguments.createArray();
        for (DeviceBean deviceBean : deviceBeanList) {
            WritableMap map = parseDeviceInfoToWritableMap(deviceBean);
            writableArray.pushMap(map);
            currentIds.add(deviceBean.getDevId());
        }
        successcallback.invoke(writableArray);
    }

    @Override
    @ReactMethod
    public void publishDpIds(ReadableMap data, Callback successcallback, Callback failedcallback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (mPresenter == null) {
            initData();
        }
        // Each early return here ends the call without invoking either callback: when there is no
        // group bean, an empty dp map, or no mesh plugin service.
        if (mGroupBean == null) return;
        ReadableMap command = data.getMap("command");
        Map<String, Object> dpMap = TRCTCommonUtil.parseToMap(command);
        if (dpMap.isEmpty()) {
            return;
        }
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mBlueMeshPlugin == null) {
            return;
        }
        String meshId = mGroupBean.getMeshId();
        IThingBlueMeshDevice mThingBlueMeshDevice = mBlueMeshPlugin.newSigMeshDeviceInstance(meshId);
        // Multicasts to the group's local mesh address with a vendor id derived from the dp keys
        // and the group category; WriteMapNullValue keeps null-valued dps as explicit nulls in the
        // JSON payload.
        mThingBlueMeshDevice.multicastDps(mGroupBean.getLocalId(), getVenderIdFromDp(dpMap.keySet(), mGroupBean.getCategory()), JSON.toJSONString(TRCTCommonUtil.parseToMap(command), new SerializerFeature[]{SerializerFeature.WriteMapNullValue}), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "rn send onError :" + errorCode + "  " + error);
                failedcallback.invoke(TRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                successcallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
            }
        });
    }

    /**
     * Asks the mesh instance for a vendor id based on the dp keys and product category; returns an
     * empty string when the mesh plugin service is unavailable.
     */
    public static String getVenderIdFromDp(Set dps, String pcc) {
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mBlueMeshPlugin == null) {
            return "";
        }
        return mBlueMeshPlugin.getMeshInstance().parseVenderIdFromDp(dps, pcc);
    }

    /**
     * Builds the per-device map JavaScript receives from getGroupDeviceList and onDevicesAdd, with
     * dps and schema converted to bridge types.
     */
    private WritableMap parseDeviceInfoToWritableMap(@NonNull DeviceBean deviceBean) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("iconUrl", deviceBean.getIconUrl());
        map.putMap("dps", TRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        map.putArray("schema", TRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        map.putDouble("activeTime", deviceBean.getTime());
        map.putString("nodeId", deviceBean.getNodeId());
        return map;
    }

    private WritableArray parseDeviceListToWritableArray(@NonNull List<DeviceBean> deviceBeanList) {
        WritableArray writableArray = Arguments.createArray();
        for (DeviceBean deviceBean : deviceBeanList) {
            WritableMap map = parseDeviceInfoToWritableMap(deviceBean);
            writableArray.pushMap(map);
        }
        return writableArray;
    }

    //<-----------------------面板通道返回数据 start
    @Override
    public void onDpCodeChange(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            // Passes the data unchanged to JavaScript listeners as the onDpCodeChange event.
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDpCodeChange", data);
        }
    }
    //<-----------------------面板通道返回数据 end

    @Override
    public void groupDataChange(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("groupDataChange", data);
            // After forwarding the event, rereads the group's devices so membership changes are
            // emitted as well.
            checkGroupDevicesUpdate();
        }
    }

    /**
     * Diffs the cached group devices against currentIds, then replaces currentIds with the new
     * ids. For example, currentIds [a, b] and a cache of [b, c] emit onDevicesAdd with c's full
     * info and onDevicesRemove with [a], leaving [b, c]. A null cache result changes nothing; an
     * empty one reports every current id as removed and clears currentIds.
     */
    private void checkGroupDevicesUpdate() {
        List<DeviceBean> deviceBeanList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(mGroupId);
        List<DeviceBean> addDevList = new ArrayList<>();
        List<String> removeDevList = new ArrayList<>();
        List<String> newDevList = new ArrayList<>();
        if (deviceBeanList == null) {
            return;
        }
        if (deviceBeanList.isEmpty()) {
            removeDevList.addAll(currentIds);
        } else {
            /*
             * 此处判断设备的增删分组变化
             * 首先判断是否有新增设备，再判断是否有设备已删除
             * */
            for (DeviceBean deviceBean : deviceBeanList) {
                if (!currentIds.contains(deviceBean.getDevId())) {
                    //判断新设备,如果已存在当前设备id列表则为旧设备
                    addDevList.add(deviceBean);
                }
                newDevList.add(deviceBean.getDevId());
            }
            for (String id : currentIds) {
                if (!newDevList.contains(id)) {
                    //判断设备是否还在分组里，重新拉取分组信息后，如果新的设备id列表
                    // 未存在当前的设备id则为删除设备
                    removeDevList.add(id);
                }
            }
        }
        currentIds.clear();
        currentIds.addAll(newDevList);
        // Full device maps are sent only for added devices; removed ones are reported by id alone,
        // since they may no longer be in the cache.
        if (!addDevList.isEmpty()) {
            WritableArray array = parseDeviceListToWritableArray(addDevList);
            onDevicesAdd(array);
        }
        if (!removeDevList.isEmpty()) {
            WritableArray removeWritableArray = Arguments.createArray();
            for (String removeId : removeDevList) {
                removeWritableArray.pushString(removeId);
            }
            onDevicesRemove(removeWritableArray);
        }
    }

    @Override
    public void onDevicesAdd(ReadableArray data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDevicesAdd", data);
        }
    }

    @Override
    public void onDevicesRemove(ReadableArray data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDevicesRemove", data);
        }
    }

    @Override
    public void dpDataChange(ReadableMap data) {
        // do nothing
    }

    public void onEvent(GroupDataChangeEventModel model) {
        // JavaScript receives groupDataChange with a null payload, followed by any add or remove
        // events from the diff.
        groupDataChange(null);
    }

    @Override
    public String getName() {
        // The name React Native exposes to JavaScript for this class; the subclass overrides it to
        // return TAG.
        return "TYRCTStandardGroupManager";
    }

    private long getGroupID() {
        // -1 means there is no current activity, or its intent has no group id extra.
        long id = -1;
        if (getCurrentActivity() != null) {
            id = getCurrentActivity().getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        }
        return id;
    }

    private String getDeviceID() {
        // Null when no activity is current or the intent has no devId extra.
        String devId = null;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            devId = activity.getIntent().getStringExtra(EXTRA_DEVID);
        }
        return devId;
    }

    @Override
    public void initialize() {
        super.initialize();
        // This registration is what lets onHostDestroy unregister from the event bus.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    private void initData() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        mGroupId = getGroupID();
        mDevId = getDeviceID();
        mGroupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        // The presenter is bound to the activity current at this moment, and it is not rebuilt
        // later while it is non-null.
        mPresenter = new RNGroupPanelPresenter(currentActivity, mGroupId, mDevId);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        unsubscribeGroupDataChange();
    }
}
