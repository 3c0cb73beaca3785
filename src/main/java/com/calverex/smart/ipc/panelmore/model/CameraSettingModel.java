/*
 * Builds and maintains the settings page for one camera device as a flat list of ICameraFunc
 * items, grouped under FuncDynamicTitle headers, which getListShowData turns into displayable
 * rows. The constructor picks a build path: AP mode, base station, shared device, the TOSEECamera
 * UI, direct AP, or a product-config lookup that leads to offline, frozen, privacy or online mode.
 * Each path fills mAllFuncList and then posts message 1203 to the handler. Network callbacks later
 * patch single items in the same list (support flags, URLs, share source, device name) and post
 * 1203 again, while online mode rebuilds the whole list each time a third-party or offline-notice
 * answer arrives. Taps and switches are routed by item id through an optional interceptor before
 * the item's onOperate runs, and onDestroy releases the listener and request objects.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.HomeDataManagerUtil;
import com.calverex.smart.camera.base.bean.ProductConfigBean;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.PIRMode;
import com.calverex.smart.camera.ipccamerasdk.dp.DPOfflineMgr;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.panelimpl.base.devicecontrol.operate.DPModel;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;
import com.calverex.smart.camera.uiview.bean.ThirdIntegrationBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.IThingCameraSettingInterceptCallback;
import com.calverex.smart.ipc.panel.api.IThingCameraSettingOperateCallback;
import com.calverex.smart.ipc.panel.api.ThingCameraSettingConfigBean;
import com.calverex.smart.device.detail.bean.ShareInfoBean;
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.ipc.panelmore.func.DoorbellMessageFun;
import com.calverex.smart.ipc.panelmore.func.FaceDetectModel;
import com.calverex.smart.ipc.panelmore.func.FuncAddDesktop;
import com.calverex.smart.ipc.panelmore.func.FuncAntiDismantle;
import com.calverex.smart.ipc.panelmore.func.FuncBackupNetwork;
import com.calverex.smart.ipc.panelmore.func.FuncBaseCameraMode;
import com.calverex.smart.ipc.panelmore.func.FuncBaseCollisionAlert;
import com.calverex.smart.ipc.panelmore.func.FuncBaseDisplayAdjust;
import com.calverex.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.calverex.smart.ipc.panelmore.func.FuncBaseMessagePush;
import com.calverex.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.calverex.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.calverex.smart.ipc.panelmore.func.FuncBaseNightVisionMode;
import com.calverex.smart.ipc.panelmore.func.FuncBaseParkingMode;
import com.calverex.smart.ipc.panelmore.func.FuncBasePrivacyZone;
import com.calverex.smart.ipc.panelmore.func.FuncBaseRecordingTime;
import com.calverex.smart.ipc.panelmore.func.FuncBaseSetting;
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.calverex.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.calverex.smart.ipc.panelmore.func.FuncCallService;
import com.calverex.smart.ipc.panelmore.func.FuncCameraAP;
import com.calverex.smart.ipc.panelmore.func.FuncCarInspection;
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem;
import com.calverex.smart.ipc.panelmore.func.FuncCommonItem;
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem;
import com.calverex.smart.ipc.panelmore.func.FuncDevElectric;
import com.calverex.smart.ipc.panelmore.func.FuncDevFrom;
import com.calverex.smart.ipc.panelmore.func.FuncDevInfo;
import com.calverex.smart.ipc.panelmore.func.FuncDevOffline;
import com.calverex.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.calverex.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle;
import com.calverex.smart.ipc.panelmore.func.FuncEmpty;
import com.calverex.smart.ipc.panelmore.func.FuncFeedback;
import com.calverex.smart.ipc.panelmore.func.FuncIPCGatewyModel;
import com.calverex.smart.ipc.panelmore.func.FuncManualAndSmart;
import com.calverex.smart.ipc.panelmore.func.FuncModifyDevName;
import com.calverex.smart.ipc.panelmore.func.FuncNonCarInspection;
import com.calverex.smart.ipc.panelmore.func.FuncOnvifSetting;
import com.calverex.smart.ipc.panelmore.func.FuncOtherSupport;
import com.calverex.smart.ipc.panelmore.func.FuncPCClient;
import com.calverex.smart.ipc.panelmore.func.FuncPIRSensitivitySetting;
import com.calverex.smart.ipc.panelmore.func.FuncPIRSetting;
import com.calverex.smart.ipc.panelmore.func.FuncPresetPoint;
import com.calverex.smart.ipc.panelmore.func.FuncProductManual;
import com.calverex.smart.ipc.panelmore.func.FuncRecordSetting;
import com.calverex.smart.ipc.panelmore.func.FuncRemoteUnlock;
import com.calverex.smart.ipc.panelmore.func.FuncRemoveDev;
import com.calverex.smart.ipc.panelmore.func.FuncResetPwd;
import com.calverex.smart.ipc.panelmore.func.FuncRestartDev;
import com.calverex.smart.ipc.panelmore.func.FuncRestartStationDev;
import com.calverex.smart.ipc.panelmore.func.FuncSDSetting;
import com.calverex.smart.ipc.panelmore.func.FuncSMSService;
import com.calverex.smart.ipc.panelmore.func.FuncShare;
import com.calverex.smart.ipc.panelmore.func.FuncSirenAdjust;
import com.calverex.smart.ipc.panelmore.func.FuncStationAlarmSetting;
import com.calverex.smart.ipc.panelmore.func.FuncStationCloudStore;
import com.calverex.smart.ipc.panelmore.func.FuncStationDoorbellSetting;
import com.calverex.smart.ipc.panelmore.func.FuncStationIndicatorLight;
import com.calverex.smart.ipc.panelmore.func.FuncStationSDSetting;
import com.calverex.smart.ipc.panelmore.func.FuncThingMall;
import com.calverex.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.calverex.smart.ipc.panelmore.func.FuncVideoLayout;
import com.calverex.smart.ipc.panelmore.func.FuncVoiceAdjustSetting;
import com.calverex.smart.ipc.panelmore.func.FuncWifi;
import com.calverex.smart.ipc.panelmore.func.PlayBackSettingFun;
import com.calverex.smart.ipc.panelmore.func.RingToneSettingFun;
import com.calverex.smart.ipc.panelmore.func.ScreenSettingFun;
import com.calverex.smart.ipc.panelmore.utils.AddShortcutUtils;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingManager;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingManagerV2;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;
import com.calverex.smart.panel.usecase.panelmore.bean.InstructionBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RecommendGoodsBean;
import com.calverex.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl;
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Content: Camera Settings  panel
 */
public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    private static final String TAG = "CameraSettingModel";

    /**
     * Holds every item of the current page in build order, with each header placed before the
     * items it introduces. It is a CopyOnWriteArrayList because callbacks iterate it while other
     * paths clear, add or set entries; its iterators walk a snapshot, so a rebuild or a set during
     * a loop cannot throw ConcurrentModificationException.
     */
    private final List<ICameraFunc> mAllFuncList = new CopyOnWriteArrayList<>();

    /**
     * Pending PIR choice, stored by setPIRValue and sent by publishPIR; null means nothing has
     * been chosen yet.
     */
    private PIRMode mPIRMode = null;

    /**
     * Kept as fields so that asynchronous answers can change their support flags after the list is
     * shown. initAddValueService replaces addValueTitleFunc, callServiceFunc and smsServiceFunc on
     * each call, while funcPCClient, funcProductManual and thingMallFunc are created once and
     * reused across rebuilds.
     */
    private FuncDynamicTitle addValueTitleFunc;
    private FuncCallService callServiceFunc;
    private FuncSMSService smsServiceFunc;
    private FuncPCClient funcPCClient;
    private FuncProductManual funcProductManual;
    private FuncThingMall thingMallFunc;

    /**
     * State shared by the build paths. isSupportAp mirrors the saved "mode_ap_support" value and
     * the server answer, and isApOpened holds the last AP mode check. isSupportOfflineNotice and
     * isOfflineNotice feed the offline item. isProductConfig4g decides whether the freeze check
     * runs and is passed to the cloud storage item.
     */
    private boolean isSupportAp, isOfflineNotice, isApOpened, isSupportOfflineNotice, isProductConfig4g;

    /**
     * Preferences scoped to the device id, read for "callmode_count" and "mode_ap_support".
     */
    private final SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Adapter that gives every device-service callback except onDeviceNameChanged an empty body,
     * so the anonymous listener below only has to supply the name change.
     */
    private abstract static class OnDevNameUpgradeListener implements OnDeviceServiceListener {

        @Override
        public void onDeviceRemoved(String devId) {

        }

        @Override
        public void onGroupDissolved(long groupId) {

        }

        @Override
        public void onDevicesAdd(List<String> devicesIds, boolean b) {

        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {

        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }
    }

    /**
     * Registered in the constructor and unregistered in onDestroy; a name change rewrites the name
     * item through updateDeviceName.
     */
    private OnDeviceServiceListener mDevNameChangeListener = new OnDevNameUpgradeListener() {
        @Override
        public void onDeviceNameChanged(String devId, String name) {
            updateDeviceName();
        }
    };

    /**
     * Serves the recommend-goods and product-manual queries. It is a different class from the
     * panelMoreBusiness field below despite the same simple name, hence the full package.
     */
    private com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness recommendGoodsBusiness = new com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness();

    /**
     * Third-party entries kept by getThirdSupportList's filter. It is refilled on each successful
     * answer and read by initThirdSupport during the next rebuild.
     */
    private final ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();

    /**
     * Created only in getOfflineNotice; until then setOfflineNotice does nothing.
     */
    private OffLineInteractor offLineInteractor;

    private PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
    private HBusiness hBusiness = new HBusiness();

    /**
     * Looked up from the service manager and possibly null, so every use is guarded.
     */
    private final AbsDeviceService mAbsDeviceService;

    /**
     * Order matters here: the listener and the preferences are set up before any list is built,
     * and the DP sync starts for the id passed in. Without a device bean the constructor returns
     * before building anything, so the list stays empty. Otherwise a locally online device whose
     * camera reports AP support first asks the device for its AP mode; every other device goes
     * straight to doOtherMode.
     */
    public CameraSettingModel(Context context, SafeHandler mMainHandler, String devId) {
        super(context, devId, mMainHandler);

        mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(mDevNameChangeListener);
        }
        // getDevId reads mDeviceBean, so these preferences are keyed by the bean's id, or null
        // when the bean is missing.
        sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
        DPOfflineMgr.INSTANCE.syncDPValueFromServer(devId);
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean is null");
            return;
        }
        L.i(TAG, "isApModelSupport =" + isApModelSupport());
        if (isApModelSupport()) {
            queryApMode();
        } else {
            doOtherMode();
        }
    }

    /**
     * Runs the firmware version check, then chooses one build path by device kind in this order:
     * base station, shared device, TOSEECamera UI, everything else.
     */
    private void doOtherMode() {
        checkVersion();
        if (isStation()) {
            initStationItems();
        } else if (isShare()) {
            initShareItems();
        } else if (isToco()) {
            initTocoItems();
        } else {
            // A direct-AP device that is reachable locally gets the full list at once. Every other
            // device fetches the product config first, and that result selects the mode.
            if (DeviceInfoUtils.isApDirectDev(getDevId()) && mDeviceBean.getIsLocalOnline()) {
                initAllFuncList();
            } else {
                getProductConfig();
            }
        }
    }

    /**
     * Reads the "ipc_ap_mode" DP. When the value says AP mode is open, only the AP subset is
     * built; otherwise, and on failure, the normal path in doOtherMode runs, so a failed query
     * still ends in a list.
     */
    private void queryApMode() {
        if (mMQTTCamera != null) {
            mMQTTCamera.queryValueByDPCodeRemote("ipc_ap_mode", new IQueryDpsCallback<Object>() {
                @Override
                public void onQueryDpsSuccess(String s, Object values) {
                    isApOpened = isApModeOpen(values);
                    L.i(TAG, "isApOpened is " + isApOpened);
                    if (isApOpened) {
                        initApModeDeviceItems();
                    } else {
                        doOtherMode();
                    }
                }

                @Override
                public void onQueryDpsFail(String s, String s1, String s2) {
                    L.i(TAG, "onQueryDpsFail ");
                    doOtherMode();
                }
            }, Object.class);
        }
    }

    /**
     * Clears the list and builds only the basic, advanced, accessory and storage groups, without
     * name, info or other-function items. Reached from queryApMode and from a DEVICE_STATUS event
     * for this instance.
     */
    public void initApModeDeviceItems() {
        mAllFuncList.clear();
        initBasic();
        initSenior();
        initGateway();
        initStorage();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Appends without clearing first. The indicator light, storage and advanced groups need the
     * device online. Each header carries its own support check so it hides when nothing beneath it
     * applies; for example, the advanced header shows when either station detection or doorbell
     * settings are supported.
     */
    private void initStationItems() {
        initPublicItems();
        if (inOnline()) {
            mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.BASIC_HEADER.getName(), R.string.ipc_settings_page_basic_function_txt, mMQTTCamera.isSupportStationIndicatorLight()));
            mAllFuncList.add(new FuncStationIndicatorLight(mMQTTCamera));

            mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.STORAGE_HEADER.getName(), R.string.ipc_settings_page_storage_txt, FuncStationSDSetting.isSupportStationStorage(mMQTTCamera)));
            mAllFuncList.add(new FuncStationSDSetting(1302, mMQTTCamera));

            mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.ADVANCE_HEADER.getName(), R.string.ipc_setting_advanced_setting, isSupportStationAdvancedSet(mMQTTCamera)));
            mAllFuncList.add(new FuncStationAlarmSetting(1320, mMQTTCamera));
            mAllFuncList.add(new FuncStationDoorbellSetting(1321, mMQTTCamera));
        }

        // Station cloud storage is added whether or not the device is online.
        mAllFuncList.add(new FuncStationCloudStore(1409, mMQTTCamera));

        initOther();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * True only when the manager exists and supports at least one of the two station advanced
     * features.
     */
    private boolean isSupportStationAdvancedSet(IThingMqttCameraDeviceManager manager) {
        return manager != null && (manager.isSupportStationDetection()
                || manager.isSupportStationDoorbellSet());
    }

    /**
     * share dev items
     */
    private void initShareItems() {
        // Shared devices get a reduced list: source and info, the mall item, and an
        // other-functions group with feedback and share removal. There are no restart, firmware or
        // share entries.
        mAllFuncList.add(new FuncDevFrom());
        mAllFuncList.add(new FuncDevInfo(1208));

        // Basic settings appear only when the saved "callmode_count" equals 2; a missing value
        // reads as -1 and skips them.
        if (sharedPreferencesUtil.getIntValue("callmode_count", -1) == 2) {
            mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.BASIC_HEADER.getName(), R.string.ipc_settings_page_basic_function_txt));
            mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, 1210));
        }

        initThingMallItem();

        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.OTHER_HEADER.getName(), R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(1214));
        mAllFuncList.add(new FuncDevShareRemove(1217));
        if (mDeviceBean != null) {
            // The sharer's name arrives asynchronously and is written into the FuncDevFrom item by
            // updateShareFrom; a failure or null result leaves the item as built. The 1203 below
            // is posted before this answer, so the list first appears without the source.
            panelMoreBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {
                    if (shareInfoBean != null) {
                        updateShareFrom(shareInfoBean);
                    }
                }
            });
        }
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Like the station path, it appends without clearing. Battery, basic settings, PIR, sound
     * detection, motion and SD card items are added only while the device is online.
     */
    private void initTocoItems() {
        initPublicItems();
        initThingMallItem();
        if (inOnline()) {
            mAllFuncList.add(new FuncDevElectric(mMQTTCamera, 1219));
            mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, 1210));
            mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, 1220));
            mAllFuncList.add(new FuncBaseSoundCheck(1327,
                    1328, mMQTTCamera));
            mAllFuncList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
            mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));
        }
        initOther();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Reduced list used when the device is offline or frozen, or its product config could not be
     * loaded: public items, mall, value-added services and other functions, with no basic or
     * advanced groups. It does not clear the list first.
     */
    public void setOfflineModeAction() {
        initPublicItems();
        initThingMallItem();
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Builds nothing directly. It starts the third-party and offline-notice requests, and each of
     * their callbacks rebuilds the full list with initAllFuncList. The list can therefore be
     * rebuilt up to three times, in whatever order the answers arrive, and the last rebuild is
     * what stays.
     */
    public void setOnlineModeAction() {
        getThirdSupportList();
        getOfflineNotice();
    }

    /**
     * Clears the list; the sleep switch is the only basic item, followed by value-added services
     * and other functions.
     */
    public void setPrivacyModeAction() {
        mAllFuncList.clear();
        initPublicItems();
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.BASIC_HEADER.getName(), R.string.ipc_settings_page_basic_function_txt));
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * A frozen device shows the same list as an offline one.
     */
    public void setFrozenModeAction() {
        setOfflineModeAction();
    }

    /**
     * Two-step query: first whether the device supports offline notices, then, only if it does,
     * the current notice setting. Each answer stores its flag and rebuilds the list, so
     * initOffline sees the newest values. The interactor created here is also the one
     * setOfflineNotice uses later.
     */
    private void getOfflineNotice() {
        offLineInteractor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
        offLineInteractor.getIsSupportOffLine(getDevId(), new OffLineInteractor.IsSupportOffLineCallback() {
            @Override
            public void isSupportOffLine(boolean isSupport) {
                isSupportOfflineNotice = isSupport;
                initAllFuncList();
                if (!isSupport) {
                    return;
                }
                if (offLineInteractor != null) {
                    offLineInteractor.getOffLineStatus(getDevId(), new OffLineInteractor.OffLineStatusCallback() {
                        @Override
                        public void offLineStatus(boolean isOffLine) {
                            isOfflineNotice = isOffLine;
                            initAllFuncList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Both failure and success end in a full rebuild; on failure the previous contents of
     * mThirdSupportList are kept for it.
     */
    private void getThirdSupportList() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.getThirdPartyInfo(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdControlBeans, String s) {
                    initAllFuncList();
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdControlBeans, String s) {
                    // Cleared before filtering so that entries from an earlier answer do not
                    // linger; a null or empty answer leaves the third-party group absent.
                    mThirdSupportList.clear();
                    if ((thirdControlBeans != null) && (thirdControlBeans.size() > 0)) {
                        for (ThirdIntegrationBean thirdControlBean : thirdControlBeans) {
                            // getAttributeSign is used as a bit position in the device attribute
                            // mask. Sign 3 gives the mask 1L<<3 = 8; an attribute of 12 (binary
                            // 1100) ANDed with 8 is 8, so that entry is kept, while an attribute
                            // of 4 gives 0 and drops it. Entries with id 13 are skipped even when
                            // their bit is set.
                            if ((mDeviceBean != null)
                                    && ((mDeviceBean.getAttribute() & (1L << thirdControlBean.getAttributeSign()))) != 0) {
                                if (thirdControlBean.getId() != 13) {
                                    mThirdSupportList.add(transferThirdControlBean(thirdControlBean));
                                }
                            }
                        }
                    }
                    initAllFuncList();
                }
            });
        }
    }

    /**
     * Copies the display fields into the UI bean. When isIsNeedDeal is set, clientId, appId,
     * homeId and lang are appended after any query the URL already has; for a URL with no query
     * and an English locale, the result ends in ?clientId=…&appId=…&homeId=…&lang=en. Otherwise
     * the URL is copied unchanged.
     */
    private ThirdControlBean transferThirdControlBean(ThirdIntegrationBean thirdControlInnerBean) {
        ThirdControlBean thirdControlBean = new ThirdControlBean();
        thirdControlBean.setAttributeKey(thirdControlInnerBean.getAttributeKey());
        thirdControlBean.setAttributeSign(thirdControlInnerBean.getAttributeSign());
        thirdControlBean.setIcon(thirdControlInnerBean.getIconV2());
        thirdControlBean.setWidgetUrl(thirdControlInnerBean.getWidgetUrl());
        thirdControlBean.setId(thirdControlInnerBean.getId());
        thirdControlBean.setRemark(thirdControlInnerBean.getRemark());
        if (thirdControlInnerBean.isIsNeedDeal()) {
            Uri.Builder builder = Uri.parse(thirdControlInnerBean.getUrl()).buildUpon();
            builder
                    .appendQueryParameter("clientId", Wgine.appId)
                    .appendQueryParameter("appId", MicroContext.getApplication().getResources().getInteger(R.integer.appId) + "")
                    .appendQueryParameter("homeId", FamilyManagerUtils.getCurrentHomeId() + "")
                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
            thirdControlBean.setUrl(builder.build().toString());
        } else {
            thirdControlBean.setUrl(thirdControlInnerBean.getUrl());
        }
        thirdControlBean.setGroup(thirdControlInnerBean.getGroup());
        return thirdControlBean;
    }

    /**
     * AP handling applies only to a camera that reports AP support on a device reachable over the
     * local network.
     */
    private boolean isApModelSupport() {
        return mMQTTCamera != null && mMQTTCamera.isSupportAp()
                && mDeviceBean != null && mDeviceBean.getIsLocalOnline();
    }

    private boolean isApModeOpen() {
        return isApModeOpen(mMQTTCamera.getCurrentApModel());
    }

    /**
     * Parses the value's string form as a fastjson object; a parse error is printed and treated as
     * closed. Open means "is_ap" equals 1 while the device is locally online. For example,
     * {"is_ap":1} on a locally online device gives true, while {"is_ap":0}, a missing key (read as
     * 0) or a device that is not locally online gives false.
     */
    private boolean isApModeOpen(Object value) {
        JSONObject apBeanJson = null;
        if (value != null) {
            try {
                apBeanJson = JSONObject.parseObject(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (apBeanJson != null) {
            if (apBeanJson.getIntValue("is_ap") == 1
                    && mDeviceBean != null && mDeviceBean.getIsLocalOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Privacy mode requires both sleep support and sleep currently switched on.
     */
    private boolean isPrivateMode() {
        return mMQTTCamera.isSupportSleep() && mMQTTCamera.isSleepOpen();
    }

    /**
     * Decides whether the product has a 4G traffic renewal config. The local preferences object
     * here is keyed by product id and shadows the device-scoped field, so the cache is shared by
     * all devices of that product. A cached non-empty value skips the request and sets the flag
     * directly.
     */
    private void getProductConfig() {
        if (mDeviceBean == null) {
            return;
        }
        String productId = mDeviceBean.getProductId();

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, productId);
        String config4g = sharedPreferencesUtil.getStringValue("spu_ipc_product_config_4g", null);
        if (TextUtils.isEmpty(config4g)) {
            List<String> productIdList = new ArrayList<>();
            productIdList.add(productId);
            // The API takes the ids as a JSON array string, so the single id is wrapped in a
            // one-element list first.
            String productIds = JSONArray.toJSONString(productIdList);
            hBusiness.getProductConfig(productIds, new Business.ResultListener<ArrayList<ProductConfigBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ProductConfigBean> bizResult, String apiName) {
                    // On failure a network error is shown and the offline list is built, whatever
                    // the device's actual state.
                    mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.network_error));
                    setOfflineModeAction();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductConfigBean> bizResult, String apiName) {
                    if (bizResult != null && bizResult.size() > 0) {
                        for (ProductConfigBean bean : bizResult) {
                            // Only the first bean with this product id is considered; a non-empty
                            // trafficRenewal4g is cached and sets the flag. Success continues to
                            // showModeAction whether or not a value was found.
                            if (productId.equals(bean.getProductId())) {
                                if (bean.getConfigMetas() != null) {
                                    String trafficRenewal4g = bean.getConfigMetas().getTrafficRenewal4g();
                                    if (!TextUtils.isEmpty(trafficRenewal4g)) {
                                        sharedPreferencesUtil.putStringValue("spu_ipc_product_config_4g", trafficRenewal4g);
                                        isProductConfig4g = true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    showModeAction();
                }
            });
        } else {
            isProductConfig4g = true;
            showModeAction();
        }
    }

    /**
     * Mode priority: offline first; then a product with 4G config goes through the freeze check,
     * which itself falls back to privacy or online; then privacy; then online. For example, an
     * online 4G product that is not frozen but is sleeping ends in privacy mode by way of
     * getFrozenStatue.
     */
    private void showModeAction() {
        if (!inOnline()) {
            setOfflineModeAction();
        } else if (isProductConfig4g) {
            getFrozenStatue();
        } else if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    /**
     * A failed freeze query shows the network error and also uses the frozen list.
     */
    private void getFrozenStatue() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.getDeviceFreeze(getDevId(), new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.network_error));
                    setFrozenModeAction();
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // Only the exact string "FREEZE" counts as frozen; a null body or any other
                    // status goes on to the privacy or online choice.
                    String statue = jsonObject != null ? jsonObject.getString("status") : null;
                    if ("FREEZE".equals(statue)) {
                        setFrozenModeAction();
                    } else if (isPrivateMode()) {
                        setPrivacyModeAction();
                    } else {
                        setOnlineModeAction();
                    }
                }
            });
        }
    }

    /**
     * Asks whether the mall item should be offered for the user's phone code and this product;
     * nothing is requested when the phone code is empty. Any exception while reading the user or
     * the device is swallowed, leaving the item unsupported.
     */
    private void getRecommendGoodsStatus() {
        try {
            String phoneCode = ThingIPCSdk.getHomeProxy().getUserInstance().getUser().getPhoneCode();
            String productId = mDeviceBean.getProductId();
            if (!TextUtils.isEmpty(phoneCode)) {
                recommendGoodsBusiness.querySupportRecommendGoods(phoneCode, productId, new Business.ResultListener<RecommendGoodsBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                        L.e(TAG, "querySupportRecommendGoods failed :" + apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                        // When access is granted the item gets its URL; 1203 is posted only if the
                        // item reports it has already been rendered.
                        if (thingMallFunc != null && bizResult.getAccess()) {
                            thingMallFunc.setSupport(true);
                            thingMallFunc.setUrl(bizResult.getJumpUrl());
                            if (thingMallFunc.isRender()) {
                                mHandler.sendEmptyMessage(1203);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches value-added entries to the call and SMS items by name key and marks each found item
     * supported. Each item gets the remark and a URL that gains clientId, homeId and lang
     * parameters when isIsNeedDeal is set; unlike transferThirdControlBean, no appId is added.
     */
    private void getAddValueService() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.requestThirdIntegration(FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> bizResult, String apiName) {
                    L.e(TAG, "requestThirdIntegration failed :" + apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> bizResult, String apiName) {
                    if (bizResult != null && !bizResult.isEmpty()) {
                        try {
                            long homeId = FamilyManagerUtils.getCurrentHomeId();
                            boolean isUpdate = false;
                            for (ThirdIntegrationBean thirdIntegrationBean : bizResult) {
                                // The group arrives as a string. A non-numeric group throws, the
                                // catch below ends the whole loop, and no refresh is posted, even
                                // for items already updated in that loop.
                                int groupId = Integer.parseInt(thirdIntegrationBean.getGroup());

                                if (groupId == 2) {
                                    if (callServiceFunc != null
                                            && Objects.equals(thirdIntegrationBean.getNameKey(), FuncCallService.ADD_VALUE_CALL_SERVICE_TAG)) {
                                        callServiceFunc.setSupport(true);
                                        String url = thirdIntegrationBean.getUrl();
                                        Uri.Builder builder = Uri.parse(url).buildUpon();
                                        if (thirdIntegrationBean.isIsNeedDeal()) {
                                            builder
                                                    .appendQueryParameter("clientId", Wgine.appId)
                                                    .appendQueryParameter("homeId", String.valueOf(homeId))
                                                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
                                        }
                                        String urlTemp = builder.build().toString();
                                        callServiceFunc.setInfo(thirdIntegrationBean.getRemark(), urlTemp);
                                        // isUpdate is assigned rather than accumulated, taking
                                        // each matched item's isSupport() after the item was
                                        // marked supported.
                                        isUpdate = callServiceFunc.isSupport();
                                    }
                                    if (smsServiceFunc != null
                                            && Objects.equals(thirdIntegrationBean.getNameKey(), FuncSMSService.ADD_VALUE_SMS_SERVICE_TAG)) {
                                        smsServiceFunc.setSupport(true);
                                        String url = thirdIntegrationBean.getUrl();
                                        Uri.Builder builder = Uri.parse(url).buildUpon();
                                        if (thirdIntegrationBean.isIsNeedDeal()) {
                                            builder
                                                    .appendQueryParameter("clientId", Wgine.appId)
                                                    .appendQueryParameter("homeId", String.valueOf(homeId))
                                                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
                                        }
                                        String urlTemp = builder.build().toString();
                                        smsServiceFunc.setInfo(thirdIntegrationBean.getRemark(), urlTemp);
                                        isUpdate = smsServiceFunc.isSupport();
                                    }
                                }
                            }
                            // The value-added header was created visible only when cloud video is
                            // supported, so it is switched on here when a call or SMS entry
                            // matched.
                            if (isUpdate) {
                                if (addValueTitleFunc != null) {
                                    addValueTitleFunc.setSupport(true);
                                }
                                mHandler.sendEmptyMessage(1203);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * The PC client item's visibility is set from the server's boolean. Because the item is reused
     * across rebuilds, the answer also holds for lists built after it arrives.
     */
    private void getIPCStationAuth() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.getIPCStationAuth(getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.e(TAG, "getIPCStationAuth failed :" + apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    if (funcPCClient != null) {
                        funcPCClient.setSupport(bizResult);
                        mHandler.sendEmptyMessage(1203);
                    }
                }
            });
        }
    }

    /**
     * The name, icon and room item is added only when home data and the device bean are available;
     * the room name is empty when the device has no room. The info and manual items are always
     * added, the Wi-Fi item only while online.
     */
    private void initPublicItems() {
        if (HomeDataManagerUtil.getDataInstance() != null) {
            RoomBean currentRoomBean = HomeDataManagerUtil.getDataInstance().getDeviceRoomBean(getDevId());
            String roomName = "";
            if (currentRoomBean != null) {
                roomName = currentRoomBean.getName();
            }
            if (mDeviceBean != null) {
                mAllFuncList.add(new FuncModifyDevName(getDeviceName(),
                        mDeviceBean.getIconUrl(), roomName, 1206));
            }
        }
        mAllFuncList.add(new FuncDevInfo(1208));
        mAllFuncList.add(new FuncManualAndSmart(1232));
        if (inOnline()) {
            mAllFuncList.add(new FuncWifi(mMQTTCamera, 1233));
        }
    }

    /**
     * The mall item and its recommend query are created once per model. Later rebuilds reuse the
     * same instance, whose support and URL the query may already have set, and the contains check
     * keeps it from being added twice.
     */
    private void initThingMallItem() {
        if (thingMallFunc == null) {
            thingMallFunc = new FuncThingMall(getDevId());
            getRecommendGoodsStatus();
        }
        if (!mAllFuncList.contains(thingMallFunc)) {
            mAllFuncList.add(thingMallFunc);
        }
    }

    /**
     * The third-party group needs the device online and at least one kept entry; all entries share
     * one FuncOtherSupport item with id -1.
     */
    private void initThirdSupport() {
        if (mDeviceBean != null && mDeviceBean.getIsOnline()) {
            if (mThirdSupportList != null && mThirdSupportList.size() > 0) {
                mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.THIRD_PARTY_HEADER.getName(), R.string.ipc_settings_page_third_party_control_txt));
                mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
            }
        }
    }

    /**
     * general mode all items
     */
    private void initAllFuncList() {
        // Clears first, so each call replaces the list instead of appending. Without a device bean
        // the list stays empty and no refresh is posted. Offline devices get only the public, mall
        // and other items.
        mAllFuncList.clear();
        if (mDeviceBean == null) {
            return;
        }
        initPublicItems();
        initThingMallItem();
        if (inOnline()) {
            /**
             * third support
             */
            initThirdSupport();

            //基础功能功能模块
            initBasic();
            // 高级设置模块
            initSenior();
            //配件模块
            initGateway();
            //存储设置模块
            initStorage();

            initAI();
            //增值服务模块
            initAddValueService();
            // 离线通知
            initOffline();
        }
        initOther();
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Items are added unconditionally and each decides its own visibility from the camera's
     * capabilities; this header is added without a support flag.
     */
    private void initBasic() {
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.BASIC_HEADER.getName(), R.string.ipc_settings_page_basic_function_txt));
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, 1227));
        mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, 1210));
        mAllFuncList.add(new FuncBaseNightVisionMode(mMQTTCamera, 1234));
        mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, 1230));
        mAllFuncList.add(new FuncBaseDisplayAdjust(mMQTTCamera, 1111));
        mAllFuncList.add(new FuncVoiceAdjustSetting(1235, mMQTTCamera));
        mAllFuncList.add(new FuncBaseCameraMode(mMQTTCamera, 1231));
        mAllFuncList.add(new FuncBaseCollisionAlert(1240, mMQTTCamera));
        mAllFuncList.add(new FuncBaseMessagePush(1241, mMQTTCamera));
        mAllFuncList.add(new FuncCommonEnumItem(1242,
                mMQTTCamera, R.string.recorder_speaker_volume,
                "record_speaker_vol",
                DPModel.INSTANCE.getLevelDpMultiLanguage(mContext),
                DynamicSettingItemName.RECORDER_SPEAKER_VOL.getName()));
        mAllFuncList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.turn_off_the_screen_automatically,
                "turn_off_screen", DynamicSettingItemName.AUTO_TURN_OFF_SCREEN.getName()));
    }

    private void initSenior() {
        // Advanced items are collected in a local list first, so the header's visibility can be
        // computed from them before they are appended.
        List<ICameraFunc> funcList = new ArrayList<>();

        funcList.add(new FuncCommonItem(1337,
                mMQTTCamera, R.string.ipc_doorbell_do_not_disturb_title,
                "ipc_doorbell_disturb",
                DynamicSettingItemName.DOORBELL_NO_DISTURB.getName()));
        // isSupportAp returns the saved value and starts a server check that may update this item
        // later.
        funcList.add(new FuncCameraAP(1215, isSupportAp()));
        funcList.add(new FuncBaseMotionMonitor(1211, mMQTTCamera));
        funcList.add(new FuncBaseRecordingTime(1238, mMQTTCamera));
        funcList.add(new FuncBaseParkingMode(1239, mMQTTCamera));
        funcList.add(new FuncBasePrivacyZone(1237, mMQTTCamera));

        funcList.add(new FuncPIRSetting(mMQTTCamera, 1220));
        funcList.add(new FuncPIRSensitivitySetting(mMQTTCamera, 1421));

        funcList.add(new FuncDevElectric(mMQTTCamera, 1219));
        funcList.add(new FuncBellChimeManager(mMQTTCamera, 1226));

        funcList.add(new FuncBackupNetwork(mMQTTCamera, 1336));
        funcList.add(new FuncSirenAdjust(mMQTTCamera, 1112));
        funcList.add(new FuncVideoLayout(mMQTTCamera, 1113));

        funcList.add(new FuncPresetPoint(mMQTTCamera, 1114));
        funcList.add(new FuncOnvifSetting(1410, mMQTTCamera));
        funcList.add(new FuncRemoteUnlock(1414, mMQTTCamera));
        funcList.add(new FuncAntiDismantle(mMQTTCamera, 1422));
        funcList.add(new ScreenSettingFun(mMQTTCamera, 1322));
        funcList.add(new RingToneSettingFun(mMQTTCamera, 1323));
        funcList.add(new FuncCommonItem(1244, mMQTTCamera,
                R.string.ipc_receiver, "ipc_receiver",
                DynamicSettingItemName.INDOOR_RECEIVER.getName()));
        funcList.add(new DoorbellMessageFun(mMQTTCamera, 1331));
        funcList.add(new FuncCarInspection(mMQTTCamera, 1325));
        funcList.add(new FuncNonCarInspection(mMQTTCamera, 1326));
        funcList.add(new FuncCommonEnumItem(1243, mMQTTCamera,
                R.string.emergency_video_sensor_sensitivity,
                "video_sensitivity",
                DPModel.INSTANCE.getLevelDpMultiLanguage(mContext),
                DynamicSettingItemName.EMERGENCY_VIDEO_SENSITIVITY.getName()));
        funcList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.time_iapse_video, "time_iapse_video",
                DynamicSettingItemName.TIME_LAPSE_VIDEO.getName()));
        funcList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.the_car_ahead, "car_ahead",
                DynamicSettingItemName.CAR_AHEAD.getName()));
        funcList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.distance_warning_of_the_vehicle_ahead, "warning_ahead",
                DynamicSettingItemName.WARNING_AHEAD.getName()));
        funcList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.traffic_light_recognition, "traffic_light_reco",
                DynamicSettingItemName.TRAFFIC_LIGHT_RECOGNITION.getName()));
        funcList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.speed_limit_sign, "speed_limit_sign",
                DynamicSettingItemName.SPEED_LIMIT_SIGN.getName()));
        funcList.add(new FuncCommonItem(1338,
                mMQTTCamera, R.string.ipc_auto_lock_screen_title, "ipc_auto_lock_screen",
                DynamicSettingItemName.IPC_AUTO_LOCK_SCREEN.getName()));

        boolean isAddSeniorTitle = false;
        // The header is visible if at least one item supports its feature; for example, a camera
        // supporting only the privacy zone still gets the header.
        for (int i = 0; i < funcList.size(); i++) {
            ICameraFunc cameraFunc = funcList.get(i);
            if (cameraFunc.isSupport()) {
                isAddSeniorTitle = true;
                break;
            }
        }

        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.ADVANCE_HEADER.getName(), R.string.ipc_setting_advanced_setting, isAddSeniorTitle));
        mAllFuncList.addAll(funcList);
    }

    /**
     * The accessory header shows only for the categories accepted by isSupportGateway; the gateway
     * item is always added.
     */
    private void initGateway() {
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.GATEWAY_HEADER.getName(), R.string.thing_gateway, isSupportGateway()));
        mAllFuncList.add(new FuncIPCGatewyModel(getDevId(), 1408));
    }

    /**
     * 判断是否支持配件管理
     */
    private boolean isSupportGateway() {
        // Reads the device from the SDK's home data rather than mDeviceBean. True only for
        // category "sp" with category code "wf_zig_sp" or "wf_sub_sp".
        DeviceBean deviceBeanTemp = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
        if (deviceBeanTemp != null && deviceBeanTemp.getProductBean() != null) {
            String category = deviceBeanTemp.getProductBean().getCategory();
            String categoryCode = deviceBeanTemp.getProductBean().getCategoryCode();
            if ("sp".equals(category)
                    && ("wf_zig_sp".equals(categoryCode)
                    || "wf_sub_sp".equals(categoryCode))) {
                return true;
            }
        }
        return false;
    }

    /**
     * add-value service
     */
    private void initAddValueService() {
        // The header's initial visibility depends on cloud video only; getAddValueService can
        // switch it on once call or SMS entries are found. New call and SMS items are created each
        // time and the fields point at them, so the asynchronous answer updates the items in the
        // current list.
        FuncVideoCloudStore funcCloudVideoStore = new FuncVideoCloudStore(1223, mMQTTCamera, isProductConfig4g);
        boolean isSupportCloudVideo = funcCloudVideoStore.isSupport();
        callServiceFunc = new FuncCallService(1332);
        smsServiceFunc = new FuncSMSService(1333);
        addValueTitleFunc = new FuncDynamicTitle(DynamicSettingItemName.VALUE_ADD_HEADER.getName(), R.string.ipc_settings_page_value_added_services_txt, isSupportCloudVideo);
        mAllFuncList.add(addValueTitleFunc);
        mAllFuncList.add(funcCloudVideoStore);
        mAllFuncList.add(smsServiceFunc);
        mAllFuncList.add(callServiceFunc);
        getAddValueService();
    }

    private void initAI() {
        // AI header visibility follows face recognition support.
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.FACE_HEADER.getName(), R.string.ipc_settings_ai, mMQTTCamera.isSupportFaceRecognition()));
        mAllFuncList.add(new FaceDetectModel(mMQTTCamera, 1229));
    }

    private void initStorage() {
        // Storage and recording are separate groups. The recording header and item share one
        // isSupportRecord result, which also takes the gateway camera into account.
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.STORAGE_HEADER.getName(), R.string.ipc_settings_page_storage_txt, FuncSDSetting.isSupportSDCard(mMQTTCamera)));
        mAllFuncList.add(new FuncSDSetting(1213, mMQTTCamera));

        boolean isSupportRecord = FuncRecordSetting.isSupportRecord(getDevId(), mMQTTCamera, mMQTTGWCamera);
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.RECORD_HEADER.getName(), R.string.ipc_basic_record, isSupportRecord));
        mAllFuncList.add(new FuncRecordSetting(1329, isSupportRecord));
        mAllFuncList.add(new PlayBackSettingFun(mMQTTCamera, 1330));
    }

    private void initOffline() {
        // Header and item both read the flags stored by getOfflineNotice; before those answers
        // arrive, both flags are false.
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.OFFLINE_HEADER.getName(), R.string.thing_activator_off_line_warn, isSupportOfflineNotice));
        mAllFuncList.add(new FuncDevOffline(1401, isSupportOfflineNotice, isOfflineNotice));
    }

    /**
     * Other functions. The manual and PC client items are reused across rebuilds, but their
     * queries run again on every call.
     */
    private void initOther() {
        mAllFuncList.add(new FuncDynamicTitle(DynamicSettingItemName.OTHER_HEADER.getName(), R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(1214));

        if (funcProductManual == null) {
            funcProductManual = new FuncProductManual(1339);
        }
        getProductManual();
        mAllFuncList.add(funcProductManual);

        // Share is hidden for stations and sub-devices.
        if (!isStation() && !DeviceInfoUtils.isSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncShare(1207));
        }

        if (AddShortcutUtils.isSupportShortcutItem(mContext, getDevId())) {
            mAllFuncList.add(new FuncAddDesktop(1236));
        }

        // Firmware info needs the device online or a direct-AP device.
        if (inOnline() || DeviceInfoUtils.isApDirectDev(getDevId())) {
            mAllFuncList.add(new FuncBaseFirmWareInfo(1025, mIPCOTAManager));
        }

        if (funcPCClient == null) {
            funcPCClient = new FuncPCClient(1334);
        }
        getIPCStationAuth();
        mAllFuncList.add(funcPCClient);

        // isShowSpace goes to the remove item. It is true when the device is offline or the
        // restart item is unsupported, and false when a supported restart item comes before it.
        boolean isShowSpace = true;
        if (inOnline()) {
            DevFunc restartFunc;
            // NVR or DVR base stations get a password reset and a station restart. A spacer goes
            // before them when either is supported and no dynamic sort config exists.
            if (isNvrDevice(mDeviceBean)) {
                FuncResetPwd resetPwd = new FuncResetPwd(1305, mMQTTCamera);
                restartFunc = new FuncRestartStationDev(1310, mMQTTCamera);
                if ((resetPwd.isSupport() || restartFunc.isSupport()) && !DynamicSettingManager.getInstance().isDynamicConfigExist(mContext)) {
                    mAllFuncList.add(new FuncEmpty(DynamicSettingItemName.OTHER_SPACE_ITEM.getName()));
                }
                mAllFuncList.add(resetPwd);
            } else {
                restartFunc = new FuncRestartDev(1225, mMQTTCamera);
            }
            mAllFuncList.add(restartFunc);
            isShowSpace = !restartFunc.isSupport();
        }
        // NVR or DVR sub-devices get no remove item.
        if (!isNvrSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncRemoveDev(1216, isShowSpace));
        }
    }

    /**
     * Shows the manual item only when the answer is visible and has a non-empty URL; otherwise the
     * item stays as built.
     */
    private void getProductManual() {
        if (recommendGoodsBusiness != null) {
            recommendGoodsBusiness.queryShowInstruction(getProductId(), new Business.ResultListener<InstructionBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, InstructionBean bizResult, String apiName) {
                    L.e(TAG, "getProductManual failed :" + apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, InstructionBean bizResult, String apiName) {
                    L.d(TAG, "getProductManual failed :" + bizResponse);
                    if (bizResult != null && bizResult.isVisible() && !TextUtils.isEmpty(bizResult.getUrl()) && funcProductManual != null) {
                        funcProductManual.setSupport(true);
                        funcProductManual.setUrl(bizResult.getUrl());
                        mHandler.sendEmptyMessage(1203);
                    }
                }
            });
        }
    }

    /**
     * Returns the last saved answer at once, so the AP item can be built without waiting, and
     * refreshes it from the server in the background.
     */
    private boolean isSupportAp() {
        isSupportAp = sharedPreferencesUtil != null
                && sharedPreferencesUtil.getBooleanValue("mode_ap_support", false);
        requestApBusiness();
        return isSupportAp;
    }

    /**
     * A null body counts as unsupported. The result is saved under "mode_ap_support"; for example,
     * saved false and server true updates the item now, and the next build starts from true.
     */
    private void requestApBusiness() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.getAPStatus(getDevId(), new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    if (jsonObject != null) {
                        boolean isSupport = jsonObject.getBoolean("businessResult");
                        // Only a change from the value the list was built with touches the first
                        // FuncCameraAP item and posts 1203.
                        if (isSupport != isSupportAp) {
                            for (ICameraFunc func : mAllFuncList) {
                                if (func instanceof FuncCameraAP) {
                                    ((FuncCameraAP) func).setSupport(isSupport);
                                    mHandler.sendEmptyMessage(1203);
                                    break;
                                }
                            }
                        }
                        isSupportAp = isSupport;
                    } else {
                        isSupportAp = false;
                    }
                    if (sharedPreferencesUtil != null) {
                        sharedPreferencesUtil.putBooleanValue("mode_ap_support", isSupportAp);
                    }
                }
            });
        }
    }

    /**
     * Writes the sharer's name into the first FuncDevFrom item; without such an item nothing is
     * posted.
     */
    private void updateShareFrom(ShareInfoBean shareInfoBean) {
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                ((FuncDevFrom) func).setShareFrom(shareInfoBean.getShareName());
                mHandler.sendEmptyMessage(1203);
                break;
            }
        }
    }

    @Override
    public void onOperateClickItem(String tag) {
        boolean finished = false;
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(tag)) {
                String id = func.dynamicTypeName();
                finished = true;
                beforeOperate(id, null, () -> {
                    func.onOperate(tag, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                });
            }
        }
        if (!finished) {
            beforeOperate(tag, null, () -> {
            });
        }
    }

    /**
     * When the config carries an operate callback, that callback receives the data and decides
     * whether to call onContinue; otherwise the continuation runs at once.
     */
    private void beforeOperate(String id, Object data, IThingCameraSettingInterceptCallback callback) {
        ThingCameraSettingConfigBean config = DynamicSettingManagerV2.getInstance().isConfig(id);
        if (config != null) {
            IThingCameraSettingOperateCallback operateCallback = config.getOperateCallback();
            if (operateCallback != null) {
                operateCallback.onOperate(data, callback);
                return;
            }
        }
        callback.onContinue();
    }

    @Override
    public void onOperateSwitchItem(String tag, boolean checked) {
        boolean finished = false;
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(tag)) {
                finished = true;
                String id = func.dynamicTypeName();
                beforeOperate(id, checked, () -> {
                    func.onOperate(tag, ICameraFunc.OPERATE_TYPE.SWITCH, checked, mHandler);
                });
            }
        }
        if (!finished) {
            beforeOperate(tag, checked, () -> {
            });
        }
    }

    @Override
    public void renameTitle(String title) {
        // Only errors are reported here, through resultError with 1205; the name item is rewritten
        // through updateDeviceName.
        mMQTTCamera.getThingDevice().renameDevice(title, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1205, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void updateDeviceName() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    ((FuncModifyDevName) func).setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(1203);
                    break;
                }
            }
        }
    }

    @Override
    public void updateDevicePosition() {
        if (mDeviceBean != null) {
            for (ICameraFunc func : mAllFuncList) {
                if (func instanceof FuncModifyDevName) {
                    if (HomeDataManagerUtil.getDataInstance() != null) {
                        RoomBean currentRoomBean = HomeDataManagerUtil.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                        String roomName = "";
                        if (currentRoomBean != null) {
                            roomName = currentRoomBean.getName();
                        }
                        ((FuncModifyDevName) func).setRoomName(roomName);
                        mHandler.sendEmptyMessage(1203);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items;
        if (DynamicSettingManager.getInstance().isDynamicConfigExist(mContext)) {
            items = DynamicSettingManager.getInstance().getSortedDisplayItem(mContext, mAllFuncList);
        } else {
            items = DynamicSettingManagerV2.getInstance().processDisplayItem(mContext, getDevId(), mAllFuncList);
        }
        return items;
    }

    @Override
    public int getPIRValue() {
        Object value;
        try {
            value = mMQTTCamera.getPIR();
            if (value instanceof Integer) {
                return (Integer) value;
            } else if (value != null) {
                return Integer.parseInt(String.valueOf(value));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public void setPIRValue(PIRMode pirValue) {
        mPIRMode = pirValue;
    }

    @Override
    public void publishPIR() {
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(1202);
        }
    }

    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean enabled) {
        if (mMQTTCamera != null) {
            mMQTTCamera.getPTZManager().publishDps("motion_tracking", enabled, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    mHandler.sendEmptyMessage(1406);
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(1407);
                }
            });
        }
    }

    @Override
    public void removeDevice() {
        if (mMQTTCamera.getThingDevice() == null) {
            return;
        }
        selfRemove = true;
        ThingSmartSdk.getEventBus().post(new SelfRemove());
        mMQTTCamera.getThingDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1201, code, error);
            }

            @Override
            public void onSuccess() {
                EventSender.closeBeforeActivity();
                mHandler.sendEmptyMessage(1200);
                if (mAbsDeviceService != null) {
                    if (mDeviceBean != null) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            }
        });
    }

    @Override
    public void checkVersion() {
        mIPCOTAManager.checkFirmwareVersionUpdate(mContext);
    }

    /**
     * Any panel-more dot event just requests a refresh.
     */
    public void onEventMainThread(DevPanelMoreDotEventModel model) {
        mHandler.sendEmptyMessage(1203);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(model);
        } else if (model.getAction() == CameraNotifyModel.ACTION.PIR) {
            boolean isSelf = (model.getHashCode() == System.identityHashCode(this));
            pirDeal(model, isSelf);
        } else if (model.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(model);
        } else if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_STATUS) {
            // Device-status events for other instances are ignored. An open AP status rebuilds the
            // AP list; a closed one leaves the list as it is.
            if (model.getHashCode() != System.identityHashCode(this)) {
                return;
            }
            isApOpened = isApModeOpen();
            if (isApOpened) {
                initApModeDeviceItems();
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String code) {
        super.onDeviceDpUpdate(code);
        if ("ipc_anti_dismantle".equals(code)
                || "basic_nightvision".equals(code)) {
            mHandler.sendEmptyMessage(1203);
        } else if ("pir_switch".equals(code)) {
            mHandler.sendEmptyMessage(1203);
        }
    }

    /**
     * Ignores events for other models and shared devices; otherwise it chooses again between
     * privacy and online mode from the current sleep state.
     */
    private void sleepDeal(CameraNotifyModel model) {
        L.i(TAG, model.toString());
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        if (isShare()) {
            return;
        }
        L.i(TAG, "isPrivateMode =" + isPrivateMode());
        if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    /**
     * Status 2 posts 1404 only for this model's own request; any other status posts 1405 in every
     * model.
     */
    private void pirDeal(CameraNotifyModel model, boolean isSelfPIR) {
        if (model.getStatus() == 2) {
            if (isSelfPIR) {
                mHandler.sendEmptyMessage(1404);
            }
        } else {
            mHandler.sendEmptyMessage(1405);
        }
    }

    /**
     * REQUEST_STATUS forwards the event object as 1402, OVER posts 2086, and other sub-actions are
     * ignored.
     */
    private void firmwareVersionDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(1402, model.getObj());
                break;
            case OVER:
                L.d(TAG, "get a firmwareVersionDeal OVER");
                mHandler.sendEmptyMessage(2086);
                break;
            default:
                break;
        }
    }

    @Override
    public void removeShareDevice() {
        if (mDeviceBean != null) {
            selfRemove = true;
            ThingSmartSdk.getEventBus().post(new SelfRemove());
            panelMoreBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    resultError(1201, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                    mHandler.sendEmptyMessage(1200);
                    if (mAbsDeviceService != null) {
                        if (mDeviceBean != null) {
                            mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                        }
                    }
                }
            });
        }
    }

    /**
     * exit
     */
    @Override
    public void onDestroy() {
        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(mDevNameChangeListener);
        }
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
            panelMoreBusiness = null;
        }
        if (recommendGoodsBusiness != null) {
            recommendGoodsBusiness.onDestroy();
            recommendGoodsBusiness = null;
        }
        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }

        offLineInteractor = null;

        super.onDestroy();

    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void restartStationDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartStationDevice(true);
        }
    }

    @Override
    public void setOfflineNotice(final boolean isOfflineNotice) {
        if (offLineInteractor != null) {
            offLineInteractor.updateOfflineStatus(
                    getDevId(), isOfflineNotice,
                    new OffLineInteractor.UpdateOfflineStatusListener() {
                        @Override
                        public void onUpdateSuccess(UpdateOffLineBean data) {
                            // The offline item is replaced with one carrying the new notice value.
                            // 1030 carries arg 0 and the response on success, and 1 on failure.
                            CameraSettingModel.this.isOfflineNotice = isOfflineNotice;
                            for (ICameraFunc func : mAllFuncList) {
                                if (func instanceof FuncDevOffline) {
                                    int index = mAllFuncList.indexOf(func);
                                    if (index >= 0) {
                                        mAllFuncList.set(index, new FuncDevOffline(1401, isSupportOfflineNotice, CameraSettingModel.this.isOfflineNotice));
                                    }
                                    mHandler.sendEmptyMessage(1203);
                                    break;
                                }
                            }
                            mHandler.sendMessage(MessageUtil.getMessage(1030, 0, data));
                        }

                        @Override
                        public void onUpdateFailure(boolean isOfflineNotice) {
                            mHandler.sendMessage(MessageUtil.getMessage(1030, 1));
                        }
                    });
        }
    }

    @Override
    public void resetNvrPwd() {
        if (mMQTTCamera != null) {
            mMQTTCamera.publishDP("nvr_pwd_reset", true, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.nvr_continue_operation));
                }

                @Override
                public void onPublishDpsFail(String dpCode, String message) {
                    mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.fail));
                }
            });
        }
    }

    /**
     * The device kind comes from the UI name: "TOSEECamera" here and "ipcBaseStation" for
     * stations.
     */
    private boolean isToco() {
        return mDeviceBean != null && ("TOSEECamera".equals(mDeviceBean.getUiName()));
    }

    private boolean isStation() {
        return mDeviceBean != null && "ipcBaseStation".equals(mDeviceBean.getUiName());
    }

    /**
     * A station counts as NVR only when the SDK's home data lists its product category as "nvr" or
     * "dvr"; missing data gives false.
     */
    private boolean isNvrDevice(DeviceBean deviceBean) {
        DeviceBean jzBean;
        if (deviceBean != null && "ipcBaseStation".equals(deviceBean.getUiName())) {
            jzBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceBean.getDevId());
            if (jzBean == null || jzBean.getProductBean() == null) {
                return false;
            }
            String category = jzBean.getProductBean().getCategory();
            return "nvr".equals(category) || "dvr".equals(category);
        }
        return false;
    }

    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        return CameraConstant.isNvrDVRSubDevice(deviceBean);
    }

}
