/*
 * Exposes a React Native module that lets a device panel's JavaScript control and query one
 * device, make server requests, read location, Bluetooth and audio state, and receive MQTT events.
 * Most device calls go through an RNPanelPresenter that getPanel() builds lazily once a current
 * activity and an active catalyst instance exist; many bridge methods return without calling back
 * while it is missing. The device ID, group ID and virtual-device flag are read lazily from the
 * context extras or the current activity and cached in fields. The React lifecycle callbacks pass
 * resume and pause to the presenter, and onHostDestroy tears down the presenter, recorder,
 * activators and MQTT listeners. Several send methods keep a counter so that only the first device
 * callback reaches JavaScript.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import static com.calverex.smart.panel.base.utils.TRCTCommonUtil.parseToWritableMap;
import static com.calverex.smart.panel.base.utils.TRCTCommonUtil.sendEvent;
import static com.calverex.smart.panel.base.utils.TRCTCommonUtil.toErrorResult;
import static com.calverex.smart.panel.base.utils.TRCTCommonUtil.toResult;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ActivityEventListener;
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
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.sdk.blelib.utils.BluetoothUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.base.utils.ThingJniUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.rnplugin.trctpanelmanager.action.MeshServiceManager;
import com.calverex.smart.rnplugin.trctpanelmanager.bean.UIInfo;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.rnplugin.trctpanelmanager.config.PanelConfig;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.AnalyzeManager;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.Recorder;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.ReportUtil;
import com.calverex.smart.plugin.tunidevicecontrolmanager.utils.ShakeAndVoiceHolder;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IDeviceChangeCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.utils.AES;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.PositionUtil;
import com.calverex.stencil.bean.location.LocationComplianceBean;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;
import com.calverex.stencil.location.LocationRequireService;
import com.calverex.stencil.location.LocationService;
import com.calverex.stencil.utils.CheckPermissionUtils;
import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the lifecycle, permission and activity listener interfaces so that one instance
 * receives host resume, pause and destroy events, the result of its own record-audio permission
 * request, and activity results. The lifecycle and activity listeners are registered in
 * initialize().
 */
public class TRCTPanelManager extends ReactContextBaseJavaModule implements ITRCTPanelManagerSpec, LifecycleEventListener, PermissionListener, ActivityEventListener {

    /**
     * Request code sent with the RECORD_AUDIO permission request in startListening and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private static final int MUSIC_RECORD_AUDIO = 0xa8;

    /**
     * Collects the commands reported as sent by putDpData, putCustomOrderDpData and the
     * presenter's dpUpdate callback, and is given the home ID in onHostDestroy when that ID is
     * non-zero.
     */
    private AnalyzeManager mAnalyzeManager;


    private static final String TAG = "TRCTPanelManager";
    @Deprecated
    private String mDeviceId = "";
    @Deprecated
    private volatile RNPanelPresenter mPanel;

    @Deprecated
    private Long mGroupId;

    /**
     * Null until read from the current activity; isVDevice returns false instead of this value
     * while no activity exists.
     */
    @Deprecated
    private Boolean mIsVDevice;

    @Deprecated
    private String mBLEUuid;

    /**
     * Built once by getUIInfo when an activity is present, then reused for every getDevInfo call.
     */
    private UIInfo mUIInfo;

    @Deprecated
    private RNPanelBusiness mPanelBusiness;

    /**
     * Kept from startListening until onRequestPermissionsResult so the permission result is
     * checked by the same instance that made the first check; a new instance replaces it on each
     * startListening call.
     */
    private CheckPermissionUtils mPermissionUtils;

    /**
     * Passed into the PanelConfig that getPanel builds; it is 0 when the one-argument constructor
     * is used.
     */
    private long createTime;

    /**
     * Created on the first successful permission path in gotoRecorder and reused by later start
     * and stop calls; onHostDestroy stops it.
     */
    private Recorder mRecorder;

    /**
     * Created on the first playShakeAndVoice call and destroyed in onHostDestroy.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    /**
     * One sub-device activator per gateway ID; activeSubDeviceWithGwId destroys and replaces an
     * existing entry for the same gateway, and onHostDestroy destroys every stored activator.
     */
    private HashMap<String, IThingActivator> mActivatorMap = new HashMap<>();

    /**
     * The retain-channel listener that forwards speaker events; startConnectMqtt replaces it,
     * while stopConnectMqtt and onHostDestroy unregister it.
     */
    private volatile IThingMqttRetainChannelListener mqttListener;

    /**
     * Refreshed on each host resume while a presenter exists; a value of 0 makes onHostDestroy
     * skip the analytics call.
     */
    private long mHomeId;

    /**
     * Last location obtained from the location service.
     */
    private double currentRNDeviceLat = 0;
    /**
     * A cached pair counts as present only when both coordinates are non-zero; updateLocation
     * writes it after each fresh fix and reads it when isImmediate is not set.
     */
    private double currentRNDeviceLon = 0;
    /**
     * Set while a precise-location request started by requirePreciseLocation is open. It receives
     * forwarded permission and activity results, and it is cleared once a location result arrives.
     */
    private IPermissionAwareListener permissionAwareListener;

    @Override
    public String getName() {
        // The name JavaScript uses to look up this module, which differs from the class name.
        return "TYRCTPanelManager";
    }

    // Construct Methods:
    public TRCTPanelManager(ReactApplicationContext reactContext) {
        // Delegates with a createTime of 0.
        this(reactContext, 0);
    }

    public TRCTPanelManager(ReactApplicationContext reactContext, long createTime) {
        super(reactContext);
        this.createTime = createTime;
        mAnalyzeManager = new AnalyzeManager();
        // Field initializers run after super() and before the rest of this body, so plugin and
        // mqttServerStatusCallback are already set when this registration runs.
        initMQTTListener();
    }


    /**
     * Null when no MQTT plugin service is registered; both the registration here and the
     * unregistration in onHostDestroy check for that.
     */
    private final IThingMqttPlugin plugin = PluginManager.service(IThingMqttPlugin.class);
    /**
     * On every successful MQTT server connection the device is queried again through
     * updateSdkDevice; connection errors are only logged.
     */
    private final IMqttServerStatusCallback mqttServerStatusCallback = new IMqttServerStatusCallback() {
        @Override
        public void onConnectSuccess() {
            Log.i("=RN=", "initMQTTListener onConnectSuccess");
            updateSdkDevice();
        }

        @Override
        public void onConnectError(String error, String errorMessage) {
            Log.e("=RN=", "initMQTTListener error=" + error + ",errorMessage=" + errorMessage);
        }
    };

    private void initMQTTListener() {
        if (plugin != null) {
            plugin.getMqttServerInstance().registerMqttCallback(mqttServerStatusCallback);
        }
    }

    private void updateSdkDevice() {
        // This local variable hides the MQTT plugin field of the same name; it holds the device
        // plugin service.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        IThingDeviceListManager thingSmartDeviceInstance = plugin.getThingSmartDeviceInstance();
        // The returned bean is not used in this class; only success or error is logged.
        thingSmartDeviceInstance.queryDev(getDeviceID(), new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                Log.i("=RN=", "updateSdkDevice success");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e("=RN=", "updateSdkDevice error=" + errorCode + ",errorMessage=" + errorMessage);
            }
        });
    }


    // Begin : LifecycleEvent
    @Override
    public void initialize() {
        // Both registrations are needed for onHostResume, onHostPause, onHostDestroy,
        // onActivityResult and onNewIntent to reach this module.
        getReactApplicationContext().addLifecycleEventListener(this);
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    public void onHostResume() {
        // Calling getPanel here may build the presenter on the first resume; mPanel is then read
        // directly because getPanel has just set it.
        if (getPanel() != null) {
            mPanel.onResume();
            mHomeId = PanelUtil.getHomeId(getCurrentActivity());
        }


    }

    @Override
    public void onHostPause() {
        if (getPanel() != null) {
            mPanel.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // Each resource is released only if it was ever created, since the recorder, business
        // object, presenter and holder are all lazily built.
        if (mRecorder != null) {
            mRecorder.stopListening();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
        }
        if (mPanel != null) {
            mPanel.onDestroy();
            mPanel = null;
            // The factory is cleared together with the presenter reference, so the next getPanel
            // call asks it for a presenter again.
            PanelManagerPresenterFactory.clear();
        }

        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }

        if (mAnalyzeManager != null) {
            // A home ID of 0, the initial value when no resume happened with a presenter, skips
            // the analytics call.
            if (mHomeId != 0) {
                mAnalyzeManager.googleComment(mHomeId);
            }
        }

        if (mqttListener != null) {
            InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }

        // Activators are destroyed but left in the map.
        for (Map.Entry<String, IThingActivator> item : mActivatorMap.entrySet()) {
            item.getValue().onDestroy();
        }

        getReactApplicationContext().removeActivityEventListener(this);

        if (plugin != null) {
            // Undoes the registration made in the constructor, so the destroyed module no longer
            // queries the device on reconnect.
            plugin.getMqttServerInstance().unRegisterMqttCallback(mqttServerStatusCallback);
        }
    }
    // End : LifecycleEvent


    // Begin : Utils
    private void playShakeAndVoice(int option) {
        // The holder is built on first use and then reused for every later command.
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }

        // The option value comes straight from the JavaScript "option" parameter of the put
        // methods.
        mShakeAndVoiceHolder.action(option);
    }

    @Deprecated
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> panelMap = new HashMap<>();
        panelMap.put("isVDevice", isVDevice());
        panelMap.put("isUniversalPanel", PreferencesUtil.getBoolean("thingrct_universal_panel" + getDeviceID(), Boolean.FALSE));
        Map<String, Object> map = new HashMap<>();
        map.put("panelInfo", panelMap);
        Map lang = getLang();
        RNLog.i(TAG, "i18nTime getConstants = " + lang);
        map.put("lang", lang);
        return map;
    }

    /**
     * Finds a device bean (from the virtual-device store, a group, or the device cache), picks an
     * i18n timestamp, tries up to three candidate file paths and parses the file as JSON. It
     * returns an empty map when no bean exists and the extras give no timestamp outside debug
     * mode, or when parsing fails or yields null.
     */
    private Map getLang() {
        RNLog.i(TAG, "i18nTime getLang 0");
        Map<String, Map<String, Object>> map = new HashMap<>();

        boolean processLang = false;
        // When the language service reports debug mode, the timestamp stays 0 for a known bean and
        // the file lookup still runs with that 0 timestamp.
        AbsLanguageDebugStatusService service = (AbsLanguageDebugStatusService) MicroServiceManager.getInstance().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        if (service != null) {
            processLang = service.isDebugMode();
        }
        long langtime = 0;
        DeviceBean deviceBean;
        String productId = "";
        String productVer = "";
        String devId = getDeviceID();
        if (isVDevice()) {
            deviceBean = ThingSmartTasteDevice.getInstance().getDev(devId);
            RNLog.i(TAG, "i18nTime deviceBean 1");
        } else {
            // getGroupID returns -1 both for a non-group panel and when no activity exists, so
            // both cases take the plain device path.
            long groupId = getGroupID();
            if (groupId != -1) {
                GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
                // Since && binds tighter than ||, type 3 qualifies only when the group is
                // standard. For example, a group of type 3 that is not standard and not a beacon
                // group falls through to the device-cache lookup by device ID.
                if (groupBean != null && (groupBean.getGroupType() == 0
                        || groupBean.getGroupType() == 2
                        || groupBean.getGroupType() == 3 && groupBean.isStandard()
                        || groupBean.isBeaconGroup()
                        || groupBean.getGroupType() == 6)) {
                    // Groups have no device bean of their own, so one is built from the group's
                    // fields to supply the product ID, version and i18n timestamp.
                    deviceBean = getDeviceBeanInstance(groupBean);
                    RNLog.i(TAG, "i18nTime deviceBean 2");
                } else {
                    deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                    RNLog.i(TAG, "i18nTime deviceBean 3");
                }
            } else {
                deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
                RNLog.i(TAG, "i18nTime deviceBean 4");
            }
        }
        if (deviceBean == null) {
            // Without a bean, the timestamp and product ID come from the context extras instead.
            langtime = PanelActivityParameterUtil.getLangTimestamp(getReactApplicationContext().getExtra());
            if (langtime == 0 && !processLang) {
                RNLog.i(TAG, "i18nTime getLang 1");
                return map;
            }
            productId = PanelActivityParameterUtil.getProductId(getReactApplicationContext().getExtra());
        } else {
            // In debug mode langtime stays 0, which the condition below still accepts.
            if (!processLang) {
                langtime = deviceBean.getI18nTime();
            }
            productId = deviceBean.getProductId();
            productVer = deviceBean.getProductVer();
        }
        String content = "";

        // The lookup runs for a positive timestamp, or for a zero one in debug mode. For example,
        // langtime 0 outside debug mode skips it and returns the empty map.
        if (langtime > 0 || (0 == langtime && processLang)) {
            String pathName = ThingRCTFileUtil.getI18nFileName(productId, productVer, langtime);
            RNLog.i(TAG, "i18nTime 1 langPath = " + pathName);
            File file = new File(pathName);
            // The empty branch keeps the first path when it exists; otherwise the product ID,
            // version and timestamp are replaced with the values from the context extras and the
            // path is built again.
            if (!TextUtils.isEmpty(pathName) && file.exists()) {
            } else {
                langtime = getReactApplicationContext().getExtra().getLong("extra_panel_i18time");
                productId = getReactApplicationContext().getExtra().getString("extra_panel_pid");
                productVer = getReactApplicationContext().getExtra().getString("extra_panel_pidVer");
                pathName = ThingRCTFileUtil.getI18nFileName(productId, productVer, langtime);
                RNLog.i(TAG, "i18nTime 4 langPath = " + pathName);
                file = new File(pathName);
            }
            // Last fallback: a path built from the product ID and timestamp only, without the
            // version.
            if (TextUtils.isEmpty(pathName) || !file.exists()) {
                pathName = ThingRCTFileUtil.getI18nFileName(productId, langtime);
                RNLog.i(TAG, "i18nTime 6 langPath = " + pathName);
                file = new File(pathName);
                RNLog.i(TAG, "i18nTime 7 tempTest2.exist = " + file.exists());
            }
            // The file is read from whichever path was chosen last, even if none of the candidates
            // was found.
            content = FileUtil.readTxtFile(pathName);
            try {
                // A parse exception is caught below and a null result is ignored, so in both cases
                // the empty map is returned.
                Map<String, Map<String, Object>> parsed = JSONObject.parseObject(content, Map.class);
                if (parsed != null) {
                    map = parsed;
                }
            } catch (Exception e) {
                RNLog.e(TAG, "i18nTime 12 error=" + e);
            }
        }
        RNLog.i(TAG, "i18nTime 13 getLang 6 map=" + map);
        return map;
    }

    /**
     * Copies a group's identity, data points, share flag, local key, product fields, time,
     * version, name, icon and data-point codes into a new bean whose device ID is the group ID as
     * text. Online is forced to true, and the panel config is set only when the product bean is
     * found for the group's product ID and version.
     */
    private DeviceBean getDeviceBeanInstance(GroupBean data) {
        DeviceBean deviceBean = new DeviceBean();
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != devicePlugin) {
            ProductBean productBean = devicePlugin.getThingSmartDeviceInstance().getProductBeanByVer(data.getProductId(), data.getProductVer());
            deviceBean.setProductBean(productBean);
            if (null != productBean) {
                deviceBean.setPanelConfig(productBean.getPanelConfig());
            }
        }
        deviceBean.setDevId("" + data.getId());
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setProductVer(data.getProductVer());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    @Deprecated
    public String getDeviceID() {
        // The ID is read again on each call while it is empty and extras exist; once set, it is
        // never re-read.
        if (TextUtils.isEmpty(mDeviceId) && getReactApplicationContext().getExtra() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getReactApplicationContext().getExtra());
        }

        return mDeviceId;
    }

    public UIInfo getUIInfo() {
        // Built only when an activity exists. The dialog UI string is the UI ID, an underscore and
        // the intent's "uiVERSION" extra; for example ID "a1" with version "2.0" gives "a1_2.0",
        // and a missing extra gives "a1_null" through string concatenation.
        if (mUIInfo == null && getCurrentActivity() != null) {
            String uiId = PanelActivityParameterUtil.getUIID(getReactApplicationContext().getExtra());
            String uiInDialog = uiId + "_" + getCurrentActivity().getIntent().getStringExtra("uiVERSION");

            mUIInfo = new UIInfo(uiId, uiInDialog);
        }
        return mUIInfo;
    }

    @Deprecated
    public Boolean isVDevice() {
        // The cached value is reused only while an activity exists. Without one, false is
        // returned and nothing is cached, so it is read again when an activity returns.
        if (mIsVDevice == null && getCurrentActivity() != null) {
            mIsVDevice = PanelActivityParameterUtil.isVDevice(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return false;
        }
        return mIsVDevice;
    }

    @Deprecated
    private long getGroupID() {
        // Same caching as isVDevice: the value is read once an activity is present, and -1 is
        // returned whenever no activity exists.
        if (mGroupId == null && getCurrentActivity() != null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return -1L;
        }
        return mGroupId;
    }

    @Deprecated
    private String getBLEUUID() {
        // Same lazy read as the other activity parameters, with an empty string returned while no
        // activity exists.
        if (mBLEUuid == null && getCurrentActivity() != null) {
            mBLEUuid = PanelActivityParameterUtil.getBLEUUID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mBLEUuid;
    }

    /**
     * Double-checked locking on the volatile mPanel field. A null result is not cached, so a call
     * made before an activity or catalyst instance exists retries on the next call. The presenter
     * is configured with the device, group, virtual flag and create time, and its dpUpdate
     * callback feeds the analytics manager.
     */
    public RNPanelPresenter getPanel() {
        if (mPanel == null) {
            synchronized (this) {
                if (mPanel == null) {
                    // Both a current activity and an active catalyst instance are preconditions;
                    // without them every caller gets null.
                    if (getCurrentActivity() == null || !getReactApplicationContext().hasActiveCatalystInstance()) {
                        return null;
                    }

                    PanelConfig panelConfig = new PanelConfig.Builder()
                            .setDeviceID(getDeviceID())
                            .setGroupID(getGroupID())
                            .setIsVDevice(isVDevice())
                            .setCreateTime(createTime)
                            .build();

                    RNPanelPresenter panel = PanelManagerPresenterFactory.getPanelPresenter(panelConfig, getCurrentActivity());
                    panel.setReactContext(getReactApplicationContext());
                    panel.getRNPanelEventManager().setDeviceChangeCallback(new IDeviceChangeCallback() {
                        @Override
                        public void dpUpdate(String commands) {
                            mAnalyzeManager.addPublishSuccessDps(commands);
                        }
                    });
                    // Assigned only after the presenter is fully configured, so a thread that sees
                    // the field non-null never gets a presenter without its context or callback.
                    mPanel = panel;
                }
            }
        }

        return mPanel;
    }

    /**
     * @deprecated
     * @return mPanelBusiness
     */
    @Deprecated
    private RNPanelBusiness getPanelBusiness() {
        if (mPanelBusiness == null) {
            mPanelBusiness = new RNPanelBusiness();
        }
        return mPanelBusiness;
    }
    // End: Utils

    @ReactMethod
    @Override
    @Deprecated
    public void getPanelInfo(Callback success) {
        // Create map object and put values.
        Map<String, Object> panelMap = new HashMap<>();
        // The language map is rebuilt on every call rather than cached.
        panelMap.put("isVDevice", isVDevice());
        panelMap.put("lang", getLang());
        // Convert map object to writableNativeMap.
        Arguments.makeNativeMap(panelMap);
        if (null != success) {
            // The first callback argument is null to signal no error, followed by the panel map.
            success.invoke(null, Arguments.makeNativeMap(panelMap));
        }
    }

    @ReactMethod
    @Override
    public void getDpDataFromDevice(ReadableMap params, Callback success, Callback fail) {
        //Avoid multiple callbacks
        AtomicInteger successFlag = new AtomicInteger();
        AtomicInteger failFlag = new AtomicInteger();

        try {
            // With no presenter neither callback is invoked, so the JavaScript side receives no
            // reply.
            if (getPanel() == null) {
                return;
            }
            String dpId = params.getString("dpId");
            getPanel().getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (failFlag.getAndIncrement() == 0) {
                        if (fail != null) {
                            fail.invoke(toErrorResult(error));
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    if (successFlag.getAndIncrement() == 0) {
                        if (success != null) {
                            // The success result carries only the constant status, not the data
                            // point values.
                            success.invoke(toResult("THING_SUCCESS"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions such as a missing "dpId" key are reported through fail, and the shared
            // counter stops a later onError from failing a second time.
            if (failFlag.getAndIncrement() == 0) {
                if (fail != null) {
                    fail.invoke(toErrorResult(e.getMessage()));
                }
            }

        }
    }

    @ReactMethod
    @Override
    @Deprecated
    public void getDpsWithDevId(String devId, ReadableArray dpIds, Callback success, Callback fail) {
        // JavaScript numbers are read as ints for the presenter's data point query.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < dpIds.size(); i++) {
            list.add(dpIds.getInt(i));
        }
        // A one-element array gives the anonymous callback a counter it can change; success and
        // error share it, so whichever arrives first is the only one delivered, for example an
        // error followed by a success invokes only fail.
        int[] count = {0};
        if (getPanel() == null) {
            return;
        }
        getPanel().getDpsInfo(list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (count[0]++ == 0) {
                    fail.invoke(toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (count[0]++ == 0) {
                    success.invoke(toResult("THING_SUCCESS"));
                }
            }
        });
    }

    @ReactMethod
    @Override
    public void putDpData(ReadableMap params, Callback success, Callback fail) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            final int option = params.getInt("option");

            // Feedback is played before sending, so it happens whatever the send result is.
            playShakeAndVoice(option);

            // Shared by success and error: after the first callback, any later one is only
            // reported through ReportUtil.
            final int[] count = {0};

            // WriteMapNullValue makes fastjson keep entries whose value is null, for example
            // {"1":null}, instead of dropping them.
            final String commandStr = JSON.toJSONString(TRCTCommonUtil.parseToMap(command), SerializerFeature.WriteMapNullValue);
            getPanel().send(commandStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        fail.invoke(toErrorResult(error));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish success");
                        // Only the first successful send is recorded for analytics, using the same
                        // serialized string that was sent.
                        mAnalyzeManager.addPutSuccessDps(commandStr);

                        success.invoke(toResult("THING_SUCCESS"));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            fail.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            fail.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    @Deprecated
    public void getPanelNetType(ReadableMap params, Callback success) {
        try {
            String gwId = params.getString("gwId");
            DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(gwId);
            if (deviceBean != null) {
                if (deviceBean.getIsOnline() && deviceBean.getIsLocalOnline()) {
                    success.invoke("all");
                } else if (deviceBean.getIsLocalOnline()) {
                    success.invoke("local");
                } else if (deviceBean.getIsOnline()) {
                    success.invoke("mqtt");
                } else {
                    success.invoke("none");
                }
            } else {
                success.invoke("none");
            }


        } catch (IllegalViewOperationException e) {
            success.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            success.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void putMqttDpData(ReadableMap params, Callback success, Callback fail) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            final int option = params.getInt("option");

            playShakeAndVoice(option);

            final int[] count = {0};
            getPanel().sendByInternet(JSON.toJSONString(TRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        fail.invoke(toErrorResult(error));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        success.invoke(toResult("THING_SUCCESS"));
                    } else {
                        ReportUtil.error(command + " putDpData onError");
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            fail.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            fail.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void putLocalDpData(ReadableMap params, Callback success, Callback fail) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            final int option = params.getInt("option");

            playShakeAndVoice(option);

            final int[] count = {0};
            getPanel().sendByIntranet(JSON.toJSONString(TRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        fail.invoke(toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        success.invoke(toResult("THING_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            fail.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            fail.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void calculateWhiteModeColor(ReadableMap params, Callback success) {
        try {
            int brightness = params.getInt("brightness");
            int temperature = params.getInt("temperature");
            int race = ThingJniUtil.calculateColorByValueAndTemper(brightness, temperature);
            WritableMap map = Arguments.createMap();
            map.putInt("r", Color.red(race));
            map.putInt("g", Color.green(race));
            map.putInt("b", Color.blue(race));
            map.putInt("w", brightness);
            L.d(TAG, "color:" + race + ", r:" + Color.red(race) + ", g:" + Color.green(race) + ", b:" + Color.blue(race) + ", w" + brightness);
            success.invoke(map);
        } catch (IllegalViewOperationException e) {
            success.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            success.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void getDevInfo(ReadableMap params, Callback success) {
        try {
            if (getPanel() == null) {
                return;
            }
            L.d(TAG, "getDevInformation");
            // The cast assumes the presenter returns a native map; any other type throws and is
            // reported through the generic catch.
            WritableNativeMap map = (WritableNativeMap) getPanel().getDevInfo();
            hookUIKey(map);
            success.invoke(map);
        } catch (IllegalViewOperationException e) {
            success.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            success.invoke(toErrorResult(e.getMessage()));
        }
    }

    /**
     * Adds "ui" and "uiId" only when the map exists and UI info could be built, which needs an
     * activity on the first call.
     */
    private void hookUIKey(WritableNativeMap map) {
        if (map != null) {
            UIInfo uiInfo = getUIInfo();
            if (uiInfo != null) {
                map.putString("ui", uiInfo.getUi());
                map.putString("uiId", uiInfo.getUIID());
            }
        }
    }

    @ReactMethod
    @Override
    public void getDevProperty(final Callback success, final Callback fail) {
        if (getPanel() == null) {
            return;
        }
        getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String errorCode, String error) {
                fail.invoke(toErrorResult(error));
            }

            @Override
            public void onSuccess(Map data) {
                success.invoke(parseToWritableMap(data));
            }
        });
    }


    @ReactMethod
    @Override
    public void gotoDeviceWifiNetworkMonitor() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("devId", getDeviceID());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "dev_network_check", bundle));
    }

    @ReactMethod
    @Override
    public void deleteDeviceInfo(Callback success, Callback fail) {
        String devId = getDeviceID();
        final DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (devBean != null && devBean.isBleMesh()) {
            MeshServiceManager.unBindMeshSubDevice(devBean.getMeshId(), devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    fail.invoke(toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    success.invoke(toResult("THING_SUCCESS"));
                }
            });
        } else {
            IThingDevice mDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
            mDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    fail.invoke(toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    success.invoke(toResult("THING_SUCCESS"));
                }
            });
        }
    }


    @ReactMethod
    @Override
    public void getDpDataFromMeshDevice(ReadableMap params, final Callback fail) {
        String nodeId = getDeviceID();
        ReadableArray dpIdArray = params.getArray("dpIds");
        ArrayList<Object> dpIds = TRCTCommonUtil.parseToList(dpIdArray);
        DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(nodeId);
        if (devBean == null) {
            fail.invoke(toErrorResult("device not exist"));
            return;
        }
        MeshServiceManager.queryMeshDeviceInfo(devBean.getMeshId(), nodeId, dpIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(toErrorResult(error));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @ReactMethod
    @Override
    @Deprecated
    public void getMeshDeviceInfoByNodeId(ReadableMap params, final Callback success, final Callback fail) {
        ReadableArray nodeIdArray = params.getArray("nodeIds");
        ArrayList<Object> nodeIdList = TRCTCommonUtil.parseToList(nodeIdArray);

        Map<Integer, Object> realMap = new HashMap<>();
        for (Object nodeId : nodeIdList) {
            // JavaScript numbers arrive as Double, so each one is cast and truncated to an int.
            int nodeInt = Double.valueOf((Double) nodeId).intValue();
            // Formatted as lowercase hex padded to two digits: 10 gives "0a", while 300 gives
            // "12c", because padding does not truncate.
            String nodeIdStr = String.format("%02x", nodeInt);
            // The mesh ID comes from the current panel device and is read on each iteration; it is
            // empty when that device is not cached.
            DeviceBean devBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
            String mMeshId = "";
            if (devBean != null) mMeshId = devBean.getMeshId();
            DeviceBean deviceBean = InnerDeviceCoreProxy.newBlueMeshDeviceInstance(mMeshId).getMeshSubDevBeanByNodeId(nodeIdStr);
            if (deviceBean == null) {
                fail.invoke(toErrorResult(nodeId + " device not exist"));
                return;
            }
            Map<String, Object> valueMap = new HashMap<>();
            valueMap.put("name", deviceBean.getName());
            realMap.put(nodeInt, valueMap);
        }

        //success
        success.invoke(TRCTCommonUtil.parseToWritableMap(realMap));
    }

    @ReactMethod
    @Override
    public void gotoBlePermissions() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        if (Build.VERSION.SDK_INT > 30 && !checkPermissionUtils.hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//Ask the system to turn on Bluetooth
        getCurrentActivity().startActivity(enableBtIntent);
    }

    @ReactMethod
    @Override
    public void getBleManagerState(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        if (getCurrentActivity() != null && !BluetoothUtils.isBleSupported()) {
            map.put("state", false);
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            map.put("state", true);
        } else {
            map.put("state", false);
        }

        callback.invoke(parseToWritableMap(map));
    }


    @ReactMethod
    @Override
    public void setDevProperty(String key, String value, final Callback success, final Callback fail) {
        if (getPanel() == null) {
            return;
        }
        getPanel().saveDeviceProperty(key, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                success.invoke(toResult("THING_SUCCESS"));
            }
        });
    }

    @ReactMethod
    @Override
    @Deprecated
    public void apiRequest(ReadableMap params, final Callback success, final Callback fail) {
        HashMap<String, Object> map = TRCTCommonUtil.parseToMap(params);
        String apiName = (String) map.get("a");
        String version = (String) map.get("v");

        if (TextUtils.isEmpty(apiName)) {
            fail.invoke(toErrorResult("Api is empty"));
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        ApiParams mApiParams = new ApiParams(apiName, version);
        if (map.get("postData") != null) {
            // The postData value is serialized and parsed back into a JSONObject so its keys can
            // be walked; null values are skipped.
            String str = JSON.toJSONString(map.get("postData"));
            JSONObject objData = JSONObject.parseObject(str);
            if (objData != null && objData.keySet() != null) {
                Set<String> keySet = objData.keySet();
                for (String key : keySet) {
                    Object obj = objData.get(key);
                    if (obj != null) {
                        mApiParams.putPostData(key, obj);
                    }
                }
            }
        }

        mApiParams.setIsN4H5Request(true);
        mApiParams.setSessionRequire(true);

        String gwId = getDeviceID();
        // These entries are added after the caller's postData, so the panel's device ID is put for
        // "gwId" and "devId" last.
        mApiParams.putPostData("gwId", gwId);
        mApiParams.putPostData("devId", gwId);

        // bizType is 1 for a group panel and 0 otherwise; getGroupID also gives -1 when no
        // activity exists, which yields 0.
        if (getGroupID() != -1) {
            mApiParams.putPostData("bizType", 1);
        } else {
            mApiParams.putPostData("bizType", 0);
        }

        long homeId = PanelUtil.getHomeId(getCurrentActivity());

        mApiParams.setGid(homeId);
        mApiParams.setApiChannel("RN");
        PanelUtil.addPanelParams(getReactApplicationContext(), mApiParams, getDeviceID());

        getPanelBusiness().asyncRequest(mApiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String err) {
                fail.invoke(toErrorResult(err));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String tag) {
                success.invoke(result);

            }
        });
    }


    @ReactMethod
    @Override
    public void getSubDeviceList(ReadableMap params, Callback success, Callback fail) {
        try {
            String devId = params.getString("devId");
            DeviceBean gatewayBean = InnerDeviceCoreProxy.getDeviceBean(devId);
            boolean isShare = gatewayBean.getIsShare();
            long homeId = PanelUtil.getHomeId(getCurrentActivity());
            // A home ID of 0 returns with no callback at all.
            if (homeId == 0L) return;
            if (!InnerDeviceCoreProxy.hasHomeBean(homeId)) {
                fail.invoke(toErrorResult("homebean not exit"));
                return;
            }
            WritableArray arr = Arguments.createArray();
            // The shared list is fetched before the presenter check, even though it is used only
            // for shared gateways.
            List<DeviceBean> devListShare = InnerDeviceCoreProxy.getShareDeviceListByGid(homeId);
            if (getPanel() == null) {
                return;
            }
            if (!isShare) {
                IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
                if (plugin != null && plugin.getDevListCacheManager() != null) {
                    //All sub children of the gateway
                    List<DeviceBean> devList = plugin.getDevListCacheManager().getSubDevList(devId);
                    for (DeviceBean deviceBean : devList) {
                        if (deviceBean != null && (TextUtils.equals(deviceBean.getMeshId(), devId) || TextUtils.equals(deviceBean.getParentId(), devId))) {
                            arr.pushMap(getPanel().getDevInfo(deviceBean));
                        }
                    }
                }
            } else {
                for (DeviceBean deviceBean : devListShare) {
                    if (deviceBean != null && (TextUtils.equals(deviceBean.getMeshId(), devId) || TextUtils.equals(deviceBean.getParentId(), devId))) {
                        arr.pushMap(getPanel().getDevInfo(deviceBean));
                    }
                }
            }


            // Success is invoked only if the presenter still exists after the list is built.
            if (null != success && getPanel() != null) {
                success.invoke(arr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (null != fail) {
                fail.invoke(toErrorResult(e.getMessage()));
            }
        }
    }


    @ReactMethod
    @Override
    public void getRoomsInCurrentHome(Callback success, Callback fail) {
        WritableArray arrays = Arguments.createArray();
        String errorCode;
        if (InnerDeviceCoreProxy.proxy() == null) {
            errorCode = "do not impl ITRCTPanelManagerInject";
            fail.invoke(toErrorResult(errorCode));
            return;
        }
        long current = PanelUtil.getHomeId(getCurrentActivity());
        List<SubSpaceBean> subSpaceBeanList = InnerDeviceCoreProxy.proxy().getSubSpacesByGid(current);
        if (subSpaceBeanList == null || subSpaceBeanList.isEmpty()) {
            errorCode = "can not get room data";
            fail.invoke(toErrorResult(errorCode));
            return;
        }
        for (SubSpaceBean subSpace : subSpaceBeanList) {
            WritableMap map = Arguments.createMap();
            map.putString("roomId", subSpace.getSpaceId() + "");
            map.putString("name", subSpace.getSpaceName());
            arrays.pushMap(map);
        }
        success.invoke(arrays);
    }

    @ReactMethod
    @Override
    public void addDeviceToRoom(String roomStr, String devId, Callback success, Callback fail) {
        long roomId;
        try {
            // A non-numeric roomStr throws here, and the catch below reports it through fail.
            roomId = Long.valueOf(roomStr);
            // If proxy() returned null, the exception would also reach fail through the catch
            // below.
            InnerDeviceCoreProxy.proxy().addDeviceInSubSpace(roomId, devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    fail.invoke(toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    // Success takes no arguments, and the room change is passed to PanelUtil only
                    // after success has been invoked.
                    success.invoke();
                    PanelUtil.addDeviceToRoom(getReactApplicationContext());
                }
            });
        } catch (Exception e) {
            fail.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void removeSubDevice(ReadableMap params, Callback success, Callback fail) {

        try {
            String devId = params.getString("devId");
            IThingDevice iThingDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
            iThingDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (null != fail) {
                        fail.invoke(toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != success) {
                        success.invoke(toResult("THING_SUCCESS"));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (null != fail) {
                fail.invoke(toErrorResult(e.getMessage()));
            }
        }
    }

    @ReactMethod
    @Override
    public void renameSubDeviceName(ReadableMap params, Callback success, Callback fail) {
        try {
            String devId = params.getString("devId");
            String name = params.getString("name");
            IThingDevice iThingDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
            iThingDevice.renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (null != fail) {
                        fail.invoke(toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != success) {
                        success.invoke(toResult("THING_SUCCESS"));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (null != fail) {
                fail.invoke(toErrorResult(e.getMessage()));
            }
        }
    }


    /**
     * Adds the return code under "code" to the standard error map, so the location methods can
     * send codes such as "20020" in a field JavaScript can read directly.
     */
    public static WritableMap toErrorResultCompat(String retCode) {
        WritableMap writableMap = TRCTCommonUtil.toErrorResult(retCode);
        writableMap.putString("code", retCode);
        return writableMap;
    }

    @ReactMethod
    @Override
    public void apiRNRequest(ReadableMap params, final Callback success, final Callback fail) {
        HashMap<String, Object> map = TRCTCommonUtil.parseToMap(params);
        String apiName = (String) map.get("a");
        String version = (String) map.get("v");

        if (TextUtils.isEmpty(apiName)) {
            fail.invoke(toErrorResult("Api is empty"));
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        ApiParams mApiParams = new ApiParams(apiName, version);
        Object gwId = map.get("gwId");
        // The value is cast to String, so a non-empty string from JavaScript is used as-is; a
        // missing or empty one falls back to the panel device ID.
        if (gwId != null && !TextUtils.isEmpty((String) gwId)) {
            mApiParams.putPostData("gwId", gwId);
        } else {
            mApiParams.putPostData("gwId", getDeviceID());
        }
        Object devId = map.get("devId");
        if (devId != null && !TextUtils.isEmpty((String) devId)) {
            mApiParams.putPostData("devId", devId);
        } else {
            mApiParams.putPostData("devId", getDeviceID());
        }

        if (map.get("postData") != null) {
            String str = JSON.toJSONString(map.get("postData"));
            JSONObject objData = JSONObject.parseObject(str);
            if (objData != null && objData.keySet() != null) {
                Set<String> keySet = objData.keySet();
                for (String key : keySet) {
                    Object obj = objData.get(key);
                    if (obj != null) {
                        mApiParams.putPostData(key, obj);
                    }
                }
            }
        }

        long homeId = PanelUtil.getHomeId(getCurrentActivity());
        mApiParams.setGid(homeId);
        PanelUtil.addPanelParams(getReactApplicationContext(), mApiParams, getDeviceID());
        mApiParams.setApiChannel("RN");
        mApiParams.setSessionRequire(true);
        getPanelBusiness().asyncRequest(mApiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String err) {
                fail.invoke(JSON.toJSONString(bizResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String tag) {
                success.invoke(result);

            }
        });
    }

    @ReactMethod
    @Override
    public void showDeviceMenu() {
        if (getPanel() == null) {
            return;
        }
        getPanel().gotoMoreActivity();
    }

    @ReactMethod
    @Override
    public void goToAlarmListActivity(ReadableArray params) {
        if (params == null || getPanel() == null) {
            return;
        }
        getPanel().gotoAlarmActivity(JSONObject.toJSONString(TRCTCommonUtil.parseToList(params)));
    }

    @ReactMethod
    @Override
    public void gotoDpAlarm(ReadableMap paramMap) {
        if (paramMap == null || getPanel() == null) {
            return;
        }
        String category = "";
        if (paramMap.hasKey("category")) {
            category = paramMap.getString("category");
        }

        if (TextUtils.isEmpty(category)) {
            return;
        }

        int repeat = 0;
        if (paramMap.hasKey("repeat")) {
            repeat = paramMap.getInt("repeat");
        }

        int background = 0;
        if (paramMap.hasKey("timerConfig")) {
            ReadableMap configMap = paramMap.getMap("timerConfig");
            if (configMap.hasKey("background")) {
                String bg = configMap.getString("background");
                // Color.parseColor turns "#FF0000" into 0xFFFF0000 and throws
                // IllegalArgumentException for a string it cannot parse.
                background = Color.parseColor(bg);
            }
        }
        ReadableArray paramList = Arguments.createArray();
        if (paramMap.hasKey("data")) {
            paramList = paramMap.getArray("data");
        }

        boolean enableFilter = false;
        if (paramMap.hasKey("enableFilter")) {
            enableFilter = paramMap.getBoolean("enableFilter");
        }
        // The presenter is fetched once more here and checked again before use.
        RNPanelPresenter panelPresenter = getPanel();

        if (panelPresenter == null) {
            return;
        }

        boolean isSupportBleAlarm = false;
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
        if (deviceBean != null) {
            DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
            if (deviceBizPropBean != null) {
                isSupportBleAlarm = ThingBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), 0x05);
            }
        }

        if (isSupportBleAlarm) {
            // Only presenters implementing IGotoAlarm get enableFilter; for others it is ignored.
            if (panelPresenter instanceof IGotoAlarm) {
                ((IGotoAlarm) panelPresenter).gotoBleAlarmActivityWithFilter(JSONObject.toJSONString(TRCTCommonUtil.parseToList(paramList)), category, repeat, enableFilter, background);
            } else {
                getPanel().gotoBleAlarmActivity(JSONObject.toJSONString(TRCTCommonUtil.parseToList(paramList)), category, repeat, background);
            }
        } else {
            if (panelPresenter instanceof IGotoAlarm) {
                ((IGotoAlarm) panelPresenter).gotoDpAlarmActivityWithFilter(JSONObject.toJSONString(TRCTCommonUtil.parseToList(paramList)), category, repeat, enableFilter, background);
            } else {
                getPanel().gotoDpAlarmActivity(JSONObject.toJSONString(TRCTCommonUtil.parseToList(paramList)), category, repeat, background);
            }
        }

    }

    @ReactMethod
    @Override
    public void evilTransform(ReadableArray array, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        int size = array.size();
        ArrayList<ThingLatLonPoint> thingLatLonPoints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap map = array.getMap(i);
            double lat = map.getDouble("latitude");
            double lng = map.getDouble("longitude");
            boolean isWgs84 = false;
            if (map.hasKey("isWgs84")) {
                isWgs84 = map.getBoolean("isWgs84");
            }
            ThingLatLonPoint thingLatLonPoint = new ThingLatLonPoint();
            thingLatLonPoint.latitude = lat;
            thingLatLonPoint.longitude = lng;
            thingLatLonPoint.isWgs84 = isWgs84;

            thingLatLonPoints.add(thingLatLonPoint);
        }

        ThingGeocodeSearch thingGeocodeSearch = new ThingGeocodeSearch();
        thingGeocodeSearch.getThingLocationAddress(getCurrentActivity(), thingLatLonPoints, new OnThingGeocodeSearchListener() {
            @Override
            public void onThingRegeocodeSearched(List<ThingLatLonAddress> addresses) {
                try {
                    WritableArray arrays = Arguments.createArray();
                    for (ThingLatLonAddress thingLatLonAddress : addresses) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("address", thingLatLonAddress.address);
                        writableMap.putDouble("latitude", thingLatLonAddress.latitude);
                        writableMap.putDouble("longitude", thingLatLonAddress.longitude);
                        writableMap.putString("subAddress", thingLatLonAddress.subAddress);
                        arrays.pushMap(writableMap);
                    }
                    callback.invoke(arrays);
                } catch (Exception e) {
                    ReportUtil.error(e.getMessage());
                    callback.invoke(toErrorResult(e.getMessage()));
                }
            }

            @Override
            public void onThingRegeocodeError() {

            }
        });

    }


    @ReactMethod
    @Override
    public void calculationDistance(ReadableMap params, Callback callback) {
        try {
            ReadableMap oldLocation = params.getMap("oldLocation");
            double oldLat = oldLocation.getDouble("latitude");
            double oldLng = oldLocation.getDouble("longitude");

            ReadableMap newLocation = params.getMap("newLocation");
            double newLat = newLocation.getDouble("latitude");
            double newLng = newLocation.getDouble("longitude");
            float[] results = new float[1];
            Location.distanceBetween(oldLat, oldLng, newLat, newLng, results);
            callback.invoke(results[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ReportUtil.error(e.getMessage());
            callback.invoke(toErrorResult(e.getMessage()));
        }

    }


    @ReactMethod
    @Override
    public void updateLocation(ReadableMap params, Callback success) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        try {
            LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
            if (locationService != null) {
                ThingLatLonPoint point = new ThingLatLonPoint();
                point.isWgs84 = params.hasKey("isWgs84") && params.getBoolean("isWgs84");
                if (params.hasKey("isImmediate") && params.getBoolean("isImmediate")) {
                    // The listener receives longitude first and latitude second.
                    locationService.getLocationImmediate((lon, lat) -> {
                        point.latitude = LocationComplianceBean.preciseDecimalPoints(lat);
                        point.longitude = LocationComplianceBean.preciseDecimalPoints(lon);
                        currentRNDeviceLat = point.latitude;
                        currentRNDeviceLon = point.longitude;
                        L.i(TAG, "updateLocation success immediately, lat: " + point.latitude + ", lon: " + point.longitude);
                        requestLocationAddress(false, success, null, point);
                    });
                } else {
                    try {
                        // Both must be non-zero: a cached latitude of 0 with longitude 100 counts
                        // as no cache and triggers a fresh fix.
                        if (currentRNDeviceLat != 0 && currentRNDeviceLon != 0) {
                            point.latitude = currentRNDeviceLat;
                            point.longitude = currentRNDeviceLon;
                            L.i(TAG, "updateLocation success, lat: " + point.latitude + ", lon: " + point.longitude);
                            requestLocationAddress(false, success, null, point);
                        } else {
                            locationService.getLocationImmediate((lon, lat) -> {
                                point.latitude = LocationComplianceBean.preciseDecimalPoints(lat);
                                point.longitude = LocationComplianceBean.preciseDecimalPoints(lon);
                                currentRNDeviceLat = point.latitude;
                                currentRNDeviceLon = point.longitude;
                                L.i(TAG, "updateLocation success immediately, lat: " + point.latitude + ", lon: " + point.longitude);
                                requestLocationAddress(false, success, null, point);
                            });
                        }
                    } catch (NumberFormatException e) {
                        ReportUtil.error(e.getMessage());
                        success.invoke(toErrorResult(e.getMessage()));
                    }
                }
            }
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            success.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            success.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void requirePreciseLocation(ReadableMap params, Callback success, Callback fail) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        try {
            if (permissionAwareListener != null && permissionAwareListener.isHightAccuracyLocationGrantRequiring()) {
                if (fail != null) {
                    fail.invoke(toErrorResultCompat("20030"));
                }
                return;
            }

            LocationRequireService locationService = (LocationRequireService) MicroContext.getServiceManager().findServiceByInterface(LocationRequireService.class.getName());
            if (locationService != null) {
                ThingLatLonPoint point = new ThingLatLonPoint();
                point.isWgs84 = params.hasKey("isWgs84") && params.getBoolean("isWgs84");
                Map<String, Object> uiParams = new HashMap<>();
                uiParams.put("dev_id", getDeviceID());
                // If the device is not cached, getName throws here and the generic catch answers
                // with "20020"; the caller's params are merged afterwards and can replace "dev_id"
                // and "subject".
                uiParams.put("subject", InnerDeviceCoreProxy.getDeviceBean(getDeviceID()).getName());
                uiParams.putAll(params.toHashMap());
                // The field holds the returned listener, and the bridge and location callbacks
                // read it later, so it must be set before they fire.
                permissionAwareListener = locationService.requirePreciseLocationImmediate(getCurrentActivity(), uiParams, new IPermissionRequireBridge() {
                    @Override
                    public void onPermissionRequired(Activity activity, String[] permissions, int reqCode) {
                        // Permissions can be requested only through a PermissionAwareActivity; for
                        // other activities the request is not made.
                        if (activity instanceof PermissionAwareActivity) {
                            ((PermissionAwareActivity) activity).requestPermissions(permissions, reqCode, new PermissionListener() {
                                @Override
                                public boolean onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
                                    L.d(TAG, "reqCode: " + reqCode + ", permissions: " + Arrays.toString(permissions) + ", grantResults: " + Arrays.toString(grantResults));
                                    if (permissionAwareListener != null) {
                                        return permissionAwareListener.onRequestPermissionsResult(reqCode, permissions, grantResults);
                                    }
                                    // With no open request the result is treated as handled.
                                    return true;
                                }
                            });
                        }
                    }
                }, new LocationImmediateListener() {
                    @Override
                    public void getLocationResult(double lon, double lat) {
                        // The request is finished once a location arrives, so the listener is
                        // released and later calls are no longer rejected.
                        if (permissionAwareListener != null) {
                            permissionAwareListener.onSubjectiveDestroy();
                            permissionAwareListener = null;
                        }

                        // compareTo ignores scale, so a value of 0.0 or -0.0 for both coordinates
                        // counts as no location; only both being zero fails, so latitude 0 with
                        // longitude 12.5 continues.
                        if (BigDecimal.valueOf(lon).compareTo(new BigDecimal("0.0000000000000")) == 0 && BigDecimal.valueOf(lat).compareTo(new BigDecimal("0.0000000000000")) == 0) {
                            L.e(TAG, "No lat and no lon, either 0.0d.");
                            fail.invoke(toErrorResultCompat("20000"));
                            return;
                        }
                        point.latitude = lat;
                        point.longitude = lon;
                        L.i(TAG, "requirePreciseLocation success, lat: " + point.latitude + ", lon: " + point.longitude);
                        requestLocationAddress(true, success, fail, point);
                    }
                });
            }
        } catch (IllegalViewOperationException e) {
            L.e(TAG, e.getMessage(), e);
            fail.invoke(toErrorResultCompat("20020"));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            fail.invoke(toErrorResultCompat("20020"));
        }
    }

    /**
     * Reverse-geocodes one point and returns the first address with its coordinates. An empty
     * result gives success an error map on the non-precise path and gives errCallback the code
     * "null"; a geocoding error goes only to errCallback with "20010", so with no errCallback
     * nothing is returned.
     */
    private void requestLocationAddress(final boolean isPreciseLocation, final Callback sucCallback, final Callback errCallback, final ThingLatLonPoint point) {
        ThingGeocodeSearch thingGeocodeSearch = new ThingGeocodeSearch();
        ArrayList<ThingLatLonPoint> thingLatLonPoints = new ArrayList<>();
        thingLatLonPoints.add(point);
        thingGeocodeSearch.getThingLocationAddress(getCurrentActivity(), thingLatLonPoints, new OnThingGeocodeSearchListener() {
            @Override
            public void onThingRegeocodeSearched(List<ThingLatLonAddress> addresses) {
                WritableMap writableMap = Arguments.createMap();
                if (addresses != null && !addresses.isEmpty()) {
                    ThingLatLonAddress thingLatLonAddress = addresses.get(0);
                    writableMap.putDouble("latitude", thingLatLonAddress.getLatitude());
                    writableMap.putDouble("longitude", thingLatLonAddress.getLongitude());
                    writableMap.putString("address", thingLatLonAddress.getAddress());
                    if (sucCallback != null) {
                        sucCallback.invoke(writableMap);
                    }
                } else {
                    if (!isPreciseLocation && sucCallback != null) {
                        sucCallback.invoke(toErrorResult("null"));
                    }
                    if (errCallback != null) {
                        errCallback.invoke(toErrorResultCompat("null"));
                    }
                }
            }

            @Override
            public void onThingRegeocodeError() {
                if (errCallback != null) {
                    errCallback.invoke(toErrorResultCompat("20010"));
                }
            }
        });
    }


    @ReactMethod
    @Override
    public void gcj02ToWgs84Location(ReadableMap params, Callback success) {
        try {
            double lat = params.getDouble("latitude");
            double lng = params.getDouble("longitude");
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(lat, lng);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putDouble("latitude", gps.getWgLat());
            writableMap.putDouble("longitude", gps.getWgLon());
            success.invoke(writableMap);
        } catch (Exception e) {
            e.printStackTrace();
            success.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void startListening() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean hasPermission = mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {
            gotoRecorder();
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MUSIC_RECORD_AUDIO, this);
        }
    }

    /**
     * Any exception while creating or starting the recorder is printed and not passed to
     * JavaScript.
     */
    private void gotoRecorder() {
        try {
            if (mRecorder == null) {
                mRecorder = new Recorder();
            }
            mRecorder.startListening(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    @Override
    public void stopListening() {
        // Does nothing if the recorder was never created.
        try {
            if (mRecorder != null) {
                mRecorder.stopListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    @Override
    @Deprecated
    public void getBleRssi(final Callback callback) {
        if (!TextUtils.isEmpty(getDeviceID())) {
            InnerDeviceCoreProxy.getBleManager().readBleRssi(getDeviceID(), new BleRssiListener() {
                @Override
                public void onResult(boolean isSuccess, int rssi) {
                    if (isSuccess) {
                        WritableArray arrays = Arguments.createArray();
                        arrays.pushInt(rssi);
                        callback.invoke(arrays);
                    }
                }
            });
        } else {
            L.e(TAG, "getBleRssi is not BLE device.");
        }
    }

    @ReactMethod
    @Override
    @Deprecated
    public void getDeviceList(Callback success, Callback fail) {
        long homeId = PanelUtil.getHomeId(getCurrentActivity());
        if (homeId == 0L) {
            fail.invoke(toErrorResult("home not exit"));
            return;
        }
        if (!InnerDeviceCoreProxy.hasHomeBean(homeId)) {
            fail.invoke(toErrorResult("homebean not exit"));
            return;
        }
        List<DeviceBean> devList = InnerDeviceCoreProxy.getDeviceListByGid(homeId);
        WritableArray writableArray = Arguments.createArray();

        for (DeviceBean bean : devList) {
            WritableMap map = Arguments.createMap();
            map.putString("devId", bean.getDevId());
            map.putString("name", bean.getName());
            map.putString("pcc", bean.getCategory());
            map.putString("iconUrl", bean.getIconUrl());
            map.putString("nodeId", bean.getNodeId());
            map.putBoolean("isOnline", bean.getIsOnline());
            ProductBean productBean = bean.getProductBean();
            if (productBean != null) {
                map.putInt("capability", productBean.getCapability());
                map.putString("category", productBean.getCategory());
            }
            map.putString("meshId", bean.getParentId());
            map.putString("productId", bean.getProductId());
            map.putString("uuid", bean.getUuid());
            // The room ID is sent as a double.
            map.putDouble("roomId", PanelUtil.getRoomId(bean.getDevId()));
            map.putInt("switchDp", bean.getSwitchDp());
            map.putString("mac", bean.getMac());
            map.putMap("meta", TypesUtil.mapToNativeMap(bean.getMeta()));
            map.putString("parentDevId", bean.getParentDevId());
            map.putBoolean("isVDevice", bean.isVirtual());
            map.putMap("dps", TypesUtil.mapToNativeMap(bean.getDps()));
            map.putMap("meta", TypesUtil.mapToNativeMap(bean.getMeta()));
            writableArray.pushMap(map);
        }
        success.invoke(writableArray);
    }


    @ReactMethod
    @Override
    @Deprecated
    public void aes128EncryptedStringWithPassword(String data, Callback callback) {
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
        if (bean != null) {
            DeviceBean zigBeeBean = null;
            if (bean.getParentId() != null && bean.getParentId().length() > 0) {
                zigBeeBean = InnerDeviceCoreProxy.getDeviceBean(bean.getParentId());
            }
            if (zigBeeBean != null) {
                callback.invoke(AES.encryptString(data, zigBeeBean.getLocalKey()));
            } else {
                callback.invoke(AES.encryptString(data, bean.getLocalKey()));
            }
        }
    }

    @ReactMethod
    @Override
    @Deprecated
    public void aes128DecryptedStringWithPassword(String data, Callback callback) {
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
        if (bean != null) {
            DeviceBean zigBeeBean = null;
            if (bean.getParentId() != null && bean.getParentId().length() > 0) {
                zigBeeBean = InnerDeviceCoreProxy.getDeviceBean(bean.getParentId());
            }
            if (zigBeeBean != null) {
                callback.invoke(AES.decryptString(data, zigBeeBean.getLocalKey()));
            } else {
                callback.invoke(AES.decryptString(data, bean.getLocalKey()));
            }
        }
    }

    @ReactMethod
    @Override
    @Deprecated
    public void postBleChannelCommand(String data, final Callback success, final Callback fail) {
        L.d(TAG, "postBleChannelCommand() called with: command = [" + data);
        InnerDeviceCoreProxy.getBleManager().postDataChannel(getDeviceID(), data, new DataChannelListener() {

            @Override
            public void onSuccess(String json) {
                L.d(TAG, "onSuccess() called with: json = [" + json + "]");
                success.invoke(json);
            }

            @Override
            public void onFail(int code, String errorMessage) {
                L.d(TAG, "onFail() called with: code = [" + code + "], msg = [" + errorMessage + "]");
                fail.invoke(toErrorResult(errorMessage));
            }
        });
    }

    @ReactMethod
    @Override
    public void activeSubDeviceWithGwId(String gwId, final Callback success, final Callback fail) {
        if (!TextUtils.isEmpty(gwId)) {
            if (mActivatorMap.get(gwId) != null) {
                mActivatorMap.get(gwId).onDestroy();
                mActivatorMap.remove(gwId);
            }
            ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder()
                    .setDevId(gwId)
                    .setTimeOut(120)
                    .setListener(new IThingSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            WritableMap jsonObject = Arguments.createMap();
                            if (getPanel() != null && devResp != null) {
                                jsonObject = getPanel().getDevInfo(devResp);
                            }
                            sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", jsonObject);
                        }

                        @Override
                        public void onStep(String step, Object data) {

                        }
                    });
            IThingActivator thingActivator = InnerDeviceCoreProxy.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
            // The activator is stored after it starts, so onHostDestroy or a later call for this
            // gateway can release it.
            thingActivator.start();
            mActivatorMap.put(gwId, thingActivator);

        } else {
            if (null != fail) {
                fail.invoke();
            }
        }
    }

    @ReactMethod
    @Override
    public void stopActiveSubDeviceWithGwId(String gwId) {
        if (mActivatorMap.get(gwId) != null) {
            mActivatorMap.get(gwId).stop();
        } else {
            ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder().setDevId(gwId).setTimeOut(120);
            IThingActivator thingActivator = InnerDeviceCoreProxy.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
            thingActivator.stop();
            mActivatorMap.put(gwId, thingActivator);
        }
    }

    @ReactMethod
    @Override
    public void pushToNextPageWithDeviceId(String devId) {
        if (TextUtils.isEmpty(devId)) return;
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        PanelUtil.gotoNextPanel(getCurrentActivity(), deviceBean);
    }

    @ReactMethod
    @Override
    public void getPlayStatus(ReadableMap params, final Callback success, final Callback fail) {
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                success.invoke(toResult("THING_SUCCESS"));
            }
        };

        InnerDeviceCoreProxy.getMqttChannelInstance().sendDeviceMqttMessage(
                getDeviceID(),
                params.toHashMap(),
                501,
                callback
        );
    }

    @ReactMethod
    @Override
    public void startConnectMqtt() {
        if (mqttListener != null) {
            InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        mqttListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean message) {

                // Only protocol 501 messages with data are forwarded, as the "data" object inside
                // the message data.
                if (message.getProtocol() == 501 && message.getData() != null) {
                    sendEvent(
                            getReactApplicationContext(),
                            "speakerMqttEventData",
                            TRCTCommonUtil.parseToWritableMap(message.getData().getJSONObject("data"))
                    );
                }

            }
        };
        InnerDeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    @ReactMethod
    @Override
    public void stopConnectMqtt() {
        if (mqttListener != null) {
            InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
            mqttListener = null;
        }
    }

    @ReactMethod
    @Override
    public void registerGateWay(String devId) {
        if (getPanel() != null) {
            getPanel().registerGateWay(devId);
        }
    }

    // Event
    @Override
    public void deviceLocalStateChange(ReadableMap map) {

    }

    /**
     * These spec methods have empty bodies; events reach JavaScript through sendEvent calls, such
     * as activatorDidReceiveDevice and speakerMqttEventData, instead.
     */
    @Override
    public void deviceStateChange(ReadableMap map) {

    }

    @Override
    public void linkageTimeUpdate(ReadableMap map) {

    }

    @Override
    public void deviceChanged(ReadableMap map) {

    }

    @Override
    public void dpDataChange(ReadableMap map) {

    }

    @Override
    public void dpsWithTimeChange(ReadableMap map) {

    }

    @Override
    public void subDevDpDataChange(ReadableMap map) {

    }

    @Override
    public void wifiSubDevDpDataChange(ReadableMap map) {

    }

    @Override
    public void bluetoothChange(ReadableMap map) {

    }

    @Override
    public void speakerMqttEventData(ReadableMap map) {

    }

    @Override
    public void subDevAddOrRemove(ReadableMap map) {

    }

    @Override
    public void subDevInfoUpdate(ReadableMap map) {

    }

    @Override
    public void activatorDidReceiveDevice(ReadableMap map) {

    }

    /**
     * Handles only the record-audio request code: a grant starts the recorder, a denial shows a
     * dialog. In React Native a true return lets the activity drop this listener.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MUSIC_RECORD_AUDIO:
                boolean result = false;
                // Without the stored permission helper the result counts as denied.
                if (mPermissionUtils != null) {
                    result = mPermissionUtils.onRequestPermissionsResult(permissions, grantResults);
                }
                if (result) {
                    gotoRecorder();
                } else {

                    // The failure text is a string resource formatted with the app name; the
                    // dialog's click handler does nothing.
                    String failed = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure), MicroContext.getLauncherApplicationAgent().getAppName());
                    DialogUtil.simpleSmartDialog(getCurrentActivity(), failed, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                break;
        }
        return true;
    }

    @ReactMethod
    @Override
    public void putCustomOrderDpData(ReadableMap params, Callback success, Callback fail) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            final int option = params.getInt("option");
            final ReadableArray orders = params.getArray("orders");
            playShakeAndVoice(option);
            final int[] count = new int[]{0};
            final String commandStr = JSON.toJSONString(TRCTCommonUtil.parseToMap(command), SerializerFeature.WriteMapNullValue);
            final String orderStr = JSON.toJSONString(TRCTCommonUtil.parseToList(orders));
            getPanel().sendCustomOrderDpData(commandStr, orderStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        fail.invoke(toErrorResult(error));
                    } else {
                        ReportUtil.error(command + " putCustomOrderDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish success");
                        mAnalyzeManager.addPutSuccessDps(commandStr);
                        success.invoke(toResult("THING_SUCCESS"));
                    } else {
                        ReportUtil.error(command + " putCustomOrderDpData onError");
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            fail.invoke(toErrorResult(e.getMessage()));
        } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            fail.invoke(toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    @Override
    public void bluetoothCapabilityIsSupport(int capability, Callback success) {

        boolean isSupportBleAlarm = false;
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
        if (deviceBean != null) {
            DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
            if (deviceBizPropBean != null) {
                String bluetoothCapability = deviceBizPropBean.getBluetoothCapability();
                isSupportBleAlarm = ThingBleUtil.parseBleDeviceCapability(bluetoothCapability, capability);
            }
        }
        success.invoke(isSupportBleAlarm);

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult, reqCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + (data == null ? "null" : data.getData()));
        if (permissionAwareListener != null) {
            permissionAwareListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        L.d(TAG, "onNewIntent");
    }
}
