/*
 * Bridges panel navigation and page-to-page messages for JavaScript. pushWithUIID opens the
 * current device's panel with a given UI id, using a version cached in preferences when it matches
 * the device's UI. It then asks the server for the latest version and stores it, opening the panel
 * from the response only when no version was cached. pushWithDevID opens a device's panel if the
 * device belongs to the current group, and closeAllPanels routes home. Broadcasts travel as
 * NavPageEvent on the SDK event bus; broadcastReceiverRegister subscribes this module, onEvent
 * filters by the registered id, and onHostDestroy unsubscribes and cancels requests.
 */
package com.calverex.smart.rnplugin.trctnavmanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.List;

public class TRCTNavManager extends ReactContextBaseJavaModule implements ITRCTNavManagerSpec, LifecycleEventListener {
    public static final String TAG = "TRCTNavManager";

    /**
     * Holds the latest upgrade request so onHostDestroy can cancel it; each pushWithUIID call that
     * reaches the request replaces it.
     */
    private Business mBussiness;

    /**
     * Nav push with UIID
     *
     * @param uiId
     */
    @ReactMethod
    @Override
    public void pushWithUIID(final String uiId, final ReadableMap props) {
        // The device id comes from the current panel activity; without it nothing is opened or
        // requested.
        String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        // Preferences map each UI id to its last known version string, which is empty when unknown
        // or reset.
        String uiIdVersion = PreferencesUtil.getString(uiId);
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

        if (!TextUtils.isEmpty(uiIdVersion) && deviceBean != null) {
            PanelUiBean panelUiBean = new PanelUiBean();
            panelUiBean.setPid(deviceBean.getProductId());
            panelUiBean.setI18nTime(deviceBean.i18nTime);

            UiInfo uiInfo = deviceBean.getProductBean().getUiInfo();
            Pair<String, String> pair = getUiInfos(uiInfo);
            // The cached version is used only when the device's own UI has the same id, e.g.
            // device ui abc_1.0 with uiId abc opens abc followed by an underscore and the cached
            // version.
            if (pair != null && pair.first.equals(uiId)) {
                // Copies the UiInfo through JSON so that setting the new ui string leaves the
                // product bean's own UiInfo unchanged.
                uiInfo = JSON.parseObject(JSONObject.toJSON(uiInfo).toString(), UiInfo.class);
                uiInfo.setUi(uiId + "_" + uiIdVersion);
                panelUiBean.setUiInfo(uiInfo);

                goPanel(panelUiBean, devId, props);
            } else {
                // A mismatched id clears the cached version, so the server response below opens
                // the panel instead.
                PreferencesUtil.set(uiId, "");
            }
        }

        // The upgrade request is sent even when a panel was already opened from the cache, so the
        // stored version gets refreshed.
        mBussiness = new Business();
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", uiId);
        if (deviceBean != null && deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null) {
            apiParams.putPostData("uiType", deviceBean.getProductBean().getUiInfo().getType());
            apiParams.putPostData("uiPhase", deviceBean.getProductBean().getUiInfo().getPhase());
        } else {
            ThingLogUtil.e("pushWithUIID", "deviceBean or productBean or uiInfo is null");
            // Without the device's UI info the request is not sent, so an unknown device gets no
            // panel and no refresh.
            return;
        }
        mBussiness.asyncRequest(apiParams, UiInfo.class, new Business.ResultListener<UiInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UiInfo uiInfo, String apiName) {
                ThingLogUtil.e(TAG, "request error in pushWithUIID");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UiInfo uiInfo, String apiName) {
                try {
                    Pair<String, String> pair = getUiInfos(uiInfo);

                    if (pair == null) {
                        ThingLogUtil.e(TAG, "uiversion is null");
                        return;
                    }
                    String localUiVersion = PreferencesUtil.getString(uiId);
                    // Opens the panel only when nothing was cached, so a cache hit above does not
                    // open it twice; after the mismatch reset above, the stored value is empty and
                    // this response opens it.
                    if (TextUtils.isEmpty(localUiVersion)) {
                        PanelUiBean panelUiBean = new PanelUiBean();
                        panelUiBean.setPid(deviceBean.getProductId());
                        panelUiBean.setI18nTime(deviceBean.i18nTime);
                        panelUiBean.setUiInfo(uiInfo);
                        goPanel(panelUiBean, devId, props);
                    }
                    String uiVersion = pair.second;
                    // Stores the server's version for the next call, whether or not a panel was
                    // opened.
                    PreferencesUtil.set(uiId, uiVersion);
                } catch (Exception e) {
                    // Errors while handling the response are logged and swallowed.
                    ThingLogUtil.e("pushWithUIID", e.getMessage());
                }

            }
        });
    }

    /**
     * Splits a ui string at underscores into id and version, e.g. abc_1.2 gives (abc, 1.2);
     * returns null for a missing UiInfo or an empty ui.
     */
    private Pair<String, String> getUiInfos(UiInfo uiInfo) {
        if (uiInfo == null || TextUtils.isEmpty(uiInfo.getUi())) {
            return null;
        }
        String[] uiInfos = uiInfo.getUi().split("_");
        String uiid = uiInfos[0];
        String uiVersion = uiInfos[1];
        return new Pair<>(uiid, uiVersion);
    }

    /**
     * Push with DevId
     *
     * @param devId
     */
    @ReactMethod
    @Override
    public void pushWithDevID(String devId, final ReadableMap props) {

        //判断设备是否存在于空间
        AbsRelationService iRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        // The device counts only if its id appears in the current group's device list; without the
        // relation service it never does, so nothing opens.
        boolean isUserDev = false;
        if (iRelationService != null) {
            List<DeviceBean> deviceBeanList = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(iRelationService.getCurrentGid());

            if (devId != null) {
                for (DeviceBean device : deviceBeanList) {
                    if (devId.equals(device.getDevId())) {
                        isUserDev = true;
                        break;
                    }
                }
            }
        }
        final DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        final AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());

        // Device, activity, panel service and group membership are all required, and navigation
        // runs on the UI thread.
        if (deviceBean != null && getCurrentActivity() != null && panelCallerService != null && isUserDev) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    if (props != null){
                        bundle = Arguments.toBundle(props);
                    }
                    // A true isImmediate prop selects the goPanel overload that takes the extra
                    // flags; the props go along as a bundle either way.
                    if (props != null && props.hasKey("isImmediate") && props.getBoolean("isImmediate")) {
                        panelCallerService.goPanel(getCurrentActivity(), deviceBean, bundle, null, true);
                    } else {
                        panelCallerService.goPanel(getCurrentActivity(), deviceBean, bundle);
                    }
                }
            });
        }
    }

    /**
     * Opens the panel for a device with a chosen PanelUiBean, passing isImmediate as the last
     * argument; does nothing if the device, activity or panel service is missing.
     */
    private void goPanel(final PanelUiBean panelUiBean, final String devId, final ReadableMap initPros) {
        final AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        final DeviceBean tempDeviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

        if (tempDeviceBean != null && getCurrentActivity() != null && panelCallerService != null) {
            DeviceBean tempDeviceBean1 = JSON.parseObject(JSONObject.toJSON(tempDeviceBean).toString(), DeviceBean.class);
            tempDeviceBean1.getProductBean().getUiInfo().setUi(panelUiBean.getUiInfo().getUi());

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle mBundle = new Bundle();
                    if (initPros != null){
                        mBundle = Arguments.toBundle(initPros);
                    }
                    if (initPros != null && initPros.hasKey("isImmediate") && initPros.getBoolean("isImmediate")) {
                        panelCallerService.goPanel(getCurrentActivity(), devId, panelUiBean, mBundle, null, true);
                    } else {
                        panelCallerService.goPanel(getCurrentActivity(), devId, panelUiBean, mBundle, null, false);
                    }
                }
            });
        }
    }



    /**
     * "broadcastId" - "message"
     * Broadcast
     */
    @ReactMethod
    @Override
    public void broadcastMessage(String broadcastId, ReadableMap message) {
        // Posts to the SDK event bus, where onEvent in each registered instance with a matching id
        // picks it up.
        NavPageEvent tEvent = new NavPageEvent();
        tEvent.broadcastId = broadcastId;
        tEvent.data = message;
        ThingSmartSdk.getEventBus().post(tEvent);
    }

    /**
     * Close All Panels
     */
    @ReactMethod
    @Override
    public void closeAllPanels() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Uses the activity as the router context when one exists, otherwise the application
            // context.
            UrlRouter.execute(UrlRouter.makeBuilder(activity,"home"));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(getReactApplicationContext(),"home"));
        }
    }

    /**
     * @param data Receive Broadcast data
     */
    @Override
    public void receiveBroadcast(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            WritableMap writableMap = Arguments.createMap();
            // Copies the incoming data into a new writable map before emitting it as
            // receiveBroadcast.
            writableMap.merge(data);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("receiveBroadcast", writableMap);
        }
    }

    /**
     * The single id this module listens for; a later register call replaces it.
     */
    private String mBroadcastId;

    /**
     * "广播ID" - "message"
     *
     * @param broadcastId Broadcast Receiver Register
     */
    @ReactMethod
    @Override
    public void broadcastReceiverRegister(String broadcastId) {
        if (TextUtils.isEmpty(broadcastId)) {
            return;
        }
        this.mBroadcastId = broadcastId;
        // Subscribes to the event bus so that onEvent receives NavPageEvent posts.
        ThingSmartSdk.getEventBus().register(this);
    }


    @Override
    public String getName() {
        // JavaScript looks this module up under this name.
        return "TYRCTNavManager";
    }

    public TRCTNavManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Listening to the lifecycle lets onHostDestroy unsubscribe and cancel the pending
        // request.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }


    @Override
    public void onHostDestroy() {
        // Unregisters only when an id was set, which happens only when register was called.
        if (!TextUtils.isEmpty(mBroadcastId)) {
            ThingSmartSdk.getEventBus().unregister(this);
        }
        if (mBussiness != null) {
            mBussiness.cancelAll();
        }
    }

    public void onEvent(NavPageEvent event) {
        // An event reaches JavaScript only if its id matches the registered one and an activity is
        // present; all others are dropped.
        if (TextUtils.isEmpty(event.broadcastId)) {
            return;
        }
        if (!event.broadcastId.equals(mBroadcastId)) {
            return;
        }
        if (getCurrentActivity() == null) {
            return;
        }
        receiveBroadcast(event.data);
    }
}
