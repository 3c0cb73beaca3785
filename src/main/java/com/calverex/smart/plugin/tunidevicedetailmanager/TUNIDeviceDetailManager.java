/*
 * Connects a cross-platform device-detail container to native device services. Each spec method
 * checks its params against the device and group cache, then calls a microservice, a router page,
 * the timer manager, the restart manager or a business class, and reports through its success or
 * fail channel callback. The constructor registers the instance on the SDK event bus, and
 * onContainerDestroy unregisters it. In between, alarm-timer, page-close and device-detail events
 * are relayed to the container as named TUNIEventBus events. Shared state is small: lazily cached
 * services, one restart listener per device, and the device id from the last location_manage
 * touch, which onActivityResult reads later.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.DeviceBusinessDataManager;
import com.calverex.smart.device.bean.DeviceDetailEventModel;
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager;
import com.calverex.smart.device.interceptor.IDeviceSubFunctionIntercept;
import com.calverex.smart.device.interceptor.ISubFunctionDataIntercept;
import com.calverex.smart.device.interceptor.bean.DeviceSubFunctionBean;
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack;
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService;
import com.calverex.smart.device.restart.bean.DeviceTimerWrapperBean;
import com.calverex.smart.device.restart.business.DeviceRestartManager;
import com.calverex.smart.device.restart.business.IDeviceRestartResultListener;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.location.api.IPluginLocationManagerService;
import com.calverex.smart.netdiagnosis.api.NetDiagnosisService;
import com.calverex.smart.ota.api.BleOtaService;
import com.calverex.smart.panel.ota.api.IFirmwareUpgrade;
import com.calverex.smart.panel.ota.listener.IUpdateInfoCallBack;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddDeviceToDeskParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddNewTimerModel;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.ConfigurationResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.DeviceDetailParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.DirectlyDeviceExtraParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderStateParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderStateResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderWarningTextResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetOTAUpdateInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetRemoteRebootTimersParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetRemoteRebootTimersResult;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetShareDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetShareDeviceInfoResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetSupportedThirdPartyServicesParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetSupportedThirdPartyServicesResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GroupDetailParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GroupTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.IsDeviceSupportOfflineReminderParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.IsDeviceSupportOfflineReminderResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OTAUpdateInfo;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OTAUpdateInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenDeviceEditParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenGroupEditParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenShareDeviceParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.RemoteRebootTimers;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.RemoveShareDeviceParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.RemoveTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionExtShowData;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionShowParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionShowResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SyncTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SyncTimerResult;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.ThirdPartyService;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.TimerModel;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.TimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.ToggleDeviceOfflineReminderParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.UpdateTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.UpdateTimerStatusParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.WifiNetworkParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.business.ShareDeviceBusiness;
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.DeviceDetailUtil;
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.DispatchSubFunctionUtils;
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.SubFunctionExtShowDataUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.api.AbsDeviceShareService;
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceThirdPartService;
import com.calverex.smart.thingsmart_device_detail.api.bean.ThirdControlTTTBean;
import com.calverex.smart.timer.manager.ThingTimerBizKit;
import com.calverex.smart.timer.manager.api.IThingTimerManager;
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack;
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;
import com.calverex.stencil.event.AlarmTimerEvent;
import com.calverex.stencil.event.type.AlarmTimerEventModel;
import com.calverex.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because it implements AlarmTimerEvent, alarm-timer changes reach it through the overriding
 * onEvent once the constructor has registered it on the SDK event bus. The spec interface supplies
 * every container-facing method below.
 */
public class TUNIDeviceDetailManager extends ThingBaseUniPlugin implements ITUNIDeviceDetailManagerSpec, AlarmTimerEvent {

    /**
     * Restart listeners keyed by device id. Each getRemoteRebootTimers call creates one and stores
     * it in place of any earlier one for that device, which is unregistered; entries are never
     * removed.
     */
    Map<String, IDeviceRestartResultListener> listenerMap = new HashMap<>();

    /**
     * Filled by getDeviceShareService on first successful lookup and reused afterwards. It stays
     * null while the lookup fails, so every later call repeats the lookup.
     */
    private AbsDeviceShareService deviceShareService;
    /**
     * Filled by getOfflineReminderService on first successful lookup and reused by all four
     * offline reminder methods. It stays null while the lookup fails, so each later call retries.
     */
    private AbsDevOfflineReminderService offlineReminderService;
    /**
     * Created on the first getShareDeviceInfo call and reused by every later one on this instance.
     */
    private ShareDeviceBusiness shareDeviceBusiness;

    private static final String TAG = "TUNIDeviceDetailManager";

    /**
     * Holds the device id carried by the last location_manage touch event. onActivityResult reads
     * it to ask the location service about support and status. It starts as an empty string, so a
     * settings result that arrives before any such touch queries with an empty id.
     */
    String deviceId = "";

    /**
     * The instance registers on the SDK event bus at once, so alarm, page-close and device-detail
     * events reach it for the container's whole life. onContainerDestroy is the only place that
     * undoes this registration.
     */
    public TUNIDeviceDetailManager(TUNIContext TUNIContext) {
        super(TUNIContext);
        ThingBaseSdk.getEventBus().register(this);
    }

    /**
     * Returns the cached offline reminder service, looking it up through MicroServiceManager on
     * first use. When the lookup yields null, UNDEFINED_SERVICE_ERROR has already been sent to
     * fail. Callers must therefore just return on null and must not report a second error.
     */
    private AbsDevOfflineReminderService getOfflineReminderService(ITUNIChannelCallback<ThingPluginResult> fail) {
        if (offlineReminderService != null) {
            return offlineReminderService;
        }
        offlineReminderService = (AbsDevOfflineReminderService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevOfflineReminderService.class.getName());
        if (offlineReminderService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
        }
        return offlineReminderService;
    }

    /**
     * Works like getOfflineReminderService but looks the service up through MicroContext instead
     * of MicroServiceManager. A null return likewise means fail has already received
     * UNDEFINED_SERVICE_ERROR.
     */
    private AbsDeviceShareService getDeviceShareService(ITUNIChannelCallback<ThingPluginResult> fail) {
        if (deviceShareService != null) {
            return deviceShareService;
        }
        deviceShareService = (AbsDeviceShareService) MicroContext.findServiceByInterface(AbsDeviceShareService.class.getName());
        if (deviceShareService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
        }
        return deviceShareService;
    }

    @Override
    public void openDeviceWifiNetworkMonitorPage(WifiNetworkParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The bean is used only to confirm the device is cached. The diagnosis page receives the
        // raw id from params.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // A missing diagnosis service or container context skips navigation without any error, and
        // success is still reported below.
        NetDiagnosisService diagnosisService = (NetDiagnosisService) MicroServiceManager.getInstance().findServiceByInterface(NetDiagnosisService.class.getName());
        if (diagnosisService != null && getUniContext() != null) {
            diagnosisService.gotoPanelNetDiagnosis(getUniContext().getContext(), params.deviceId);
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void checkOTAUpdateInfo(OTAUpdateInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null params object is rejected before any cache lookup, since every later step needs
        // params.deviceId.
        if (params == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        if (null == deviceBean) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The context is checked after the device, so an unknown device reports DEVICE_MODEL_NULL
        // even when the context is also gone.
        if (getUniContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        // An ability value of 5 sends the check to the BLE OTA presenter; every other value goes
        // to the general OTA check service.
        boolean isBelDevice = deviceBean.getAbility() == 5;
        boolean isShare = deviceBean.getIsShare();
        if (isBelDevice) {
            BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
            if (service != null) {
                IFirmwareUpgrade mFirmwareUpgrade = (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(getUniContext().getContext(), params.deviceId);
                // On the BLE path a shared device is refused with INTERNAL_ERROR and the text
                // shared device. The non-BLE branch performs no share check.
                if (!isShare) {
                    if (mFirmwareUpgrade != null) {
                        mFirmwareUpgrade.autoCheck();
                        TUNIResultUtil.success(success);
                    } else {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
                    }
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "shared device");
                }
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            }

        } else {
            final AbsOTACheckService absOTACheckService = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
            if (absOTACheckService != null) {
                // This branch passes the bean's devId to the service, while the BLE branch passes
                // params.deviceId.
                absOTACheckService.autoCheck(getUniContext().getContext(), deviceBean.devId);
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            }
        }
    }

    @Override
    public void getOTAUpdateInfo(GetOTAUpdateInfoParams params, ITUNIChannelCallback<ThingPluginResult<List<OTAUpdateInfo>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty device id is rejected as INCORRECT_PARAM before the OTA service lookup.
        if (params.deviceId.isEmpty()){
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        final AbsOTACheckService service = (AbsOTACheckService) MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        if (service != null) {
            // The extra version and type lists are flattened into two comma-joined strings before
            // the service call; see getMontageMap.
            Map<String, String> extMap = getMontageMap(params);
            service.getUpdateInfo(params.deviceId, extMap, new IUpdateInfoCallBack<List<UpgradeInfoBean>>() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    List<OTAUpdateInfo> upgradeInfo = new ArrayList<>();
                    // Each UpgradeInfoBean becomes one OTAUpdateInfo, in the same order, and the
                    // whole list is returned in one success call.
                    for (UpgradeInfoBean info:upgradeInfoBeans){
                        OTAUpdateInfo otaUpdateInfo = new OTAUpdateInfo();
                        otaUpdateInfo.desc = info.getDesc();
                        // A null canUpgrade becomes false instead of being unboxed.
                        otaUpdateInfo.canUpgrade = info.getCanUpgrade() != null && info.getCanUpgrade();
                        // controlType is reduced to a boolean that is true only for the value 1;
                        // every other value gives false.
                        otaUpdateInfo.controlType = info.getControlType()==1;
                        otaUpdateInfo.devType = info.getDevType();
                        otaUpdateInfo.currentVersion = info.getCurrentVersion();
                        otaUpdateInfo.remind = info.getRemind();
                        otaUpdateInfo.timeout = info.getTimeout();
                        otaUpdateInfo.type = info.getType();
                        otaUpdateInfo.typeDesc = info.getTypeDesc();
                        // Only the mode field of the upgrade mode object reaches the container.
                        otaUpdateInfo.upgradeMode = info.getUpgradeMode().mode;
                        otaUpdateInfo.upgradeStatus = info.getUpgradeStatus();
                        otaUpdateInfo.upgradeType = info.getUpgradeType();
                        otaUpdateInfo.upgradingDesc = info.getUpgradingDesc();
                        otaUpdateInfo.version = info.getVersion();
                        otaUpdateInfo.waitingDesc = info.getWaitingDesc();
                        upgradeInfo.add(otaUpdateInfo);
                    }
                    TUNIResultUtil.success(success,upgradeInfo);
                }

                @Override
                public void onError(String s, String s1) {
                    // Both error strings from the service are forwarded together with
                    // INTERNAL_ERROR.
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, s, s1);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
        }
    }

    /**
     * Joins the version and type fields of params.extra into comma-separated strings, skipping
     * nulls in each field separately, so the two strings can hold different item counts. Example:
     * extras (1.0, A), (null, B), (2.1, null) give versions 1.0,2.1 and types A,B. A null or empty
     * extra list still yields both keys, each mapped to an empty string.
     */
    private Map<String,String> getMontageMap(GetOTAUpdateInfoParams params) {
        StringBuilder versions = new StringBuilder();
        StringBuilder types = new StringBuilder();
        if (params.extra != null) {
            for (int i = 0; i < params.extra.size(); i++) {
                DirectlyDeviceExtraParams extra = params.extra.get(i);
                String version = extra.version;
                String type = extra.type;
                if (version != null) {
                    // The comma is written before every item except the first, so the result never
                    // starts or ends with a separator.
                    if (versions.length() > 0) {
                        versions.append(",");
                    }
                    versions.append(version);
                }
                if (type != null) {
                    if (types.length() > 0) {
                        types.append(",");
                    }
                    types.append(type);
                }
            }
        }
        // Both keys are put in every case; the initial capacity of 2 matches these two entries.
        Map<String, String> extMap = new HashMap<String, String>(2);
        extMap.put("versions", versions.toString());

        extMap.put("types", types.toString());
        return extMap;
    }

    @Override
    public void openTimerPage(TimerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getUniContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // Category is checked before the device id, so a call missing both reports
        // INCORRECT_PARAM.
        if (TextUtils.isEmpty(params.category)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        // A null repeat defaults to 0 rather than unboxing a null Integer.
        int repeat = 0;
        if (params.repeat != null) {
            repeat = params.repeat;
        }
        // Device timers pass 0L as the group id, while openGroupTimerPage passes an empty device
        // id instead. params.data travels as a JSON string, and a missing timerConfig gives an
        // empty background.
        DeviceDetailUtil.gotoTimer(getUniContext().getContext(), params.deviceId, 0L, JSON.toJSONString(params.data), params.category, repeat, params.timerConfig != null ? params.timerConfig.background : "");
        TUNIResultUtil.success(success);
    }

    @Override
    public void openGroupTimerPage(GroupTimerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getUniContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        if (TextUtils.isEmpty(params.category)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        try {
            // An empty id short-circuits before parsing. A non-numeric id throws
            // NumberFormatException, which the catch below reports as the same invalid-group error
            // used for zero or negative ids. Examples: 0 and -4 fail the range test, and abc fails
            // in parsing.
            if (TextUtils.isEmpty(params.groupId) || Long.parseLong(params.groupId) <= 0) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                return;
            }
            // The group must also exist in the cache; only the check sits inside the try, and the
            // parsed value is not kept.
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(params.groupId));
            if (groupBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
                return;
            }
        } catch (NumberFormatException exception) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
            return;
        }

        int repeat = 0;
        if (params.repeat != null) {
            repeat = params.repeat;
        }
        // The group id is parsed again here; the try block above already parsed the same string,
        // so it does not throw at this point.
        DeviceDetailUtil.gotoTimer(getUniContext().getContext(), "", Long.parseLong(params.groupId), JSON.toJSONString(params.data), params.category, repeat, params.timerConfig != null ? params.timerConfig.background : "");
        TUNIResultUtil.success(success);
    }

    @Override
    public void openDeviceDetailPage(DeviceDetailParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getUniContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The router's panelAction handler reads these keys. The menu type is derived from the
        // container's extra bundle together with the device bean.
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putString("extra_panel_dev_id", params.deviceId);
        bundle.putInt("extra_panel_more_type", DeviceDetailUtil.getMenuType(getUniContext().getExtraBundle(), deviceBean));
        bundle.putString("extra_panel_name", deviceBean.getName());
        UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "panelAction", bundle));
        TUNIResultUtil.success(success);
    }

    @Override
    public void openGroupDetailPage(GroupDetailParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getUniContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        try {
            if (TextUtils.isEmpty(params.groupId) || Long.parseLong(params.groupId) <= 0) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                return;
            }
        } catch (NumberFormatException exception) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
            return;
        }
        // Parsed again outside the try; the same string already parsed without error above, and
        // the check above guarantees the value is positive.
        long groupId = Long.parseLong(params.groupId);
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (groupBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        // Groups use the long extra_panel_group_id key in place of extra_panel_dev_id, with the
        // same action, menu type logic and name key as devices.
        bundle.putLong("extra_panel_group_id", groupId);
        bundle.putInt("extra_panel_more_type", DeviceDetailUtil.getMenuType(getUniContext().getExtraBundle(), groupBean));
        bundle.putString("extra_panel_name", groupBean.getName());
        UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "panelAction", bundle));
        TUNIResultUtil.success(success);
    }

    @Override
    public void syncTimerTask(SyncTimerParams params, ITUNIChannelCallback<ThingPluginResult<SyncTimerResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A true return means the check has already sent its error to fail, so the call just ends
        // here.
        if (checkTimerGroupIdAndDeviceId(params.deviceId, params.groupId, fail)) return;

        // The manager fetched here is destroyed in both callbacks once the result is reported. It
        // is held in a final local so the anonymous callback can reach it.
        final IThingTimerManager thingTimerManager = ThingTimerBizKit.getThingTimerManager();
        L.e(TAG, "invoke syncTimerTask");
        // An absent device id is sent as an empty string and an absent group id as 0. The group
        // string is parsed once more after checkTimerGroupIdAndDeviceId has run.
        TimerManagerBuilder builder = new TimerManagerBuilder.Builder()
                .setDeviceId(TextUtils.isEmpty(params.deviceId) ? "" : params.deviceId)
                .setGroupId(Long.parseLong(TextUtils.isEmpty(params.groupId) ? "0" : params.groupId))
                .setCategory(params.category)
                .setCallback(new IThingTimerCallBack() {
                    @Override
                    public void successful(List<? extends AlarmTimerBean> list) {
                        L.e(TAG, "invoke syncTimerTask success: " + list);
                        SyncTimerResult result = new SyncTimerResult();
                        List<TimerModel> timers = new ArrayList<>();
                        // A null list still yields success with an empty timers list.
                        if (list != null) {
                            // Each AlarmTimerBean becomes a TimerModel. Its group id serves as the
                            // timer id, and its JSON value string is parsed into the dps map.
                            for (AlarmTimerBean bean : list) {
                                TimerModel model = new TimerModel();
                                model.timerId = bean.getGroupId();
                                model.time = bean.getTime();
                                model.loops = bean.getLoops();
                                model.dps = (Map) JSON.parse(bean.getValue());
                                model.aliasName = bean.getAliasName();
                                // Any non-zero status counts as enabled: 0 gives false, and 1 or 2
                                // give true.
                                model.status = bean.getStatus() != 0;
                                model.isAppPush = bean.isIsAppPush();
                                timers.add(model);
                            }
                        }
                        result.timers = timers;
                        TUNIResultUtil.success(success, result);
                        thingTimerManager.onDestroy();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        L.e(TAG, "invoke syncTimerTask fail:" + errorMsg);
                        // The integer error code is turned into a string and sent with the message
                        // under the device network error.
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, String.valueOf(errorCode), errorMsg);
                        thingTimerManager.onDestroy();
                    }
                })
                .build();
        thingTimerManager.getTimerList(builder);
    }

    @Override
    public void addTimer(AddTimerParams params, ITUNIChannelCallback<ThingPluginResult<AddNewTimerModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        if (checkTimerGroupIdAndDeviceId(params.deviceId, params.groupId, fail))
            return;

        final IThingTimerManager thingTimerManager = ThingTimerBizKit.getThingTimerManager();
        L.e(TAG, "invoke addTimer");
        // Unlike sync, status and remove, setDeviceId here takes params.deviceId unchanged. The
        // time, dps, loops, push flag and alias of the new timer all come from params.timer.
        TimerManagerBuilder builder = new TimerManagerBuilder.Builder()
                .setDeviceId(params.deviceId)
                .setGroupId(Long.parseLong(TextUtils.isEmpty(params.groupId) ? "0" : params.groupId))
                .setCategory(params.category)
                .setTime(params.timer.time)
                .setDps(params.timer.dps)
                .setLoops(params.timer.loops)
                .isAppPush(params.timer.isAppPush)
                .setAliasName(params.timer.aliasName)
                .setCallback(new IThingTimerCallBack() {
                    @Override
                    public void successful(List<? extends AlarmTimerBean> list) {
                        L.e(TAG, "invoke addTimer success:" + list);
                        // The group id of the single returned timer becomes the new timer id
                        // handed back to the container, and only then is the manager destroyed.
                        if (list != null && list.size() == 1) {
                            AddNewTimerModel addNewTimerModel = new AddNewTimerModel();
                            L.e(TAG, "invoke addTimer success:" + list.get(0).getGroupId());
                            addNewTimerModel.timerId = list.get(0).getGroupId();
                            TUNIResultUtil.success(success, addNewTimerModel);
                            thingTimerManager.onDestroy();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        L.e(TAG, "invoke addTimer fail:" + errorMsg);
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, String.valueOf(errorCode), errorMsg);
                        thingTimerManager.onDestroy();
                    }
                })
                .build();
        thingTimerManager.addTimer(builder);
    }

    @Override
    public void updateTimer(UpdateTimerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkTimerGroupIdAndDeviceId(params.deviceId, params.groupId, fail))
            return;

        final IThingTimerManager thingTimerManager = ThingTimerBizKit.getThingTimerManager();

        L.e(TAG, "invoke updateTimer");
        // Edits the timer named by timerId, replacing its time, dps, loops, push flag and alias.
        // Unlike addTimer, no category is set here.
        TimerManagerBuilder builder = new TimerManagerBuilder.Builder()
                .setDeviceId(params.deviceId)
                .setGroupId(Long.parseLong(TextUtils.isEmpty(params.groupId) ? "0" : params.groupId))
                .setTimerId(params.timer.timerId)
                .setTime(params.timer.time)
                .setDps(params.timer.dps)
                .setLoops(params.timer.loops)
                .isAppPush(params.timer.isAppPush)
                .setAliasName(params.timer.aliasName)
                .setCallback(new IThingTimerCallBack() {
                    @Override
                    public void successful(List<? extends AlarmTimerBean> list) {
                        L.e(TAG, "invoke updateTimer success");
                        TUNIResultUtil.success(success);
                        thingTimerManager.onDestroy();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        L.e(TAG, "invoke updateTimer fail:" + errorMsg);
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, String.valueOf(errorCode), errorMsg);
                        thingTimerManager.onDestroy();
                    }
                })
                .build();
        thingTimerManager.editTimer(builder);
    }

    @Override
    public void updateTimerStatus(UpdateTimerStatusParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkTimerGroupIdAndDeviceId(params.deviceId, params.groupId, fail))
            return;
        final IThingTimerManager thingTimerManager = ThingTimerBizKit.getThingTimerManager();

        L.e(TAG, "invoke updateTimerStatus");
        // isOpen takes params.status directly and switches the timer identified by timerId on or
        // off without changing its other fields.
        TimerManagerBuilder builder = new TimerManagerBuilder.Builder()
                .setDeviceId(TextUtils.isEmpty(params.deviceId) ? "" : params.deviceId)
                .setGroupId(Long.parseLong(TextUtils.isEmpty(params.groupId) ? "0" : params.groupId))
                .setTimerId(params.timerId)
                .isOpen(params.status)
                .setCallback(new IThingTimerCallBack() {
                    @Override
                    public void successful(List<? extends AlarmTimerBean> list) {
                        L.e(TAG, "invoke updateTimerStatus success");
                        TUNIResultUtil.success(success);
                        thingTimerManager.onDestroy();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        L.e(TAG, "invoke updateTimerStatus fail:" + errorMsg);
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, String.valueOf(errorCode), errorMsg);
                        thingTimerManager.onDestroy();
                    }
                })
                .build();
        thingTimerManager.updateTimerStatus(builder);
    }

    @Override
    public void removeTimer(RemoveTimerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        if (checkTimerGroupIdAndDeviceId(params.deviceId, params.groupId, fail))
            return;
        final IThingTimerManager thingTimerManager = ThingTimerBizKit.getThingTimerManager();

        L.e(TAG, "invoke removeTimer");
        // Deleting needs only the device or group id and the timer id; no timer content is sent.
        TimerManagerBuilder builder = new TimerManagerBuilder.Builder()
                .setDeviceId(TextUtils.isEmpty(params.deviceId) ? "" : params.deviceId)
                .setGroupId(Long.parseLong(TextUtils.isEmpty(params.groupId) ? "0" : params.groupId))
                .setTimerId(params.timerId)
                .setCallback(new IThingTimerCallBack() {
                    @Override
                    public void successful(List<? extends AlarmTimerBean> list) {
                        L.e(TAG, "invoke removeTimer success");
                        TUNIResultUtil.success(success);
                        thingTimerManager.onDestroy();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        L.e(TAG, "invoke removeTimer fail:" + errorMsg);
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, String.valueOf(errorCode), errorMsg);
                        thingTimerManager.onDestroy();
                    }
                })
                .build();
        thingTimerManager.deleteTimer(builder);
    }

    /**
     * Returns true when the caller must stop, after the error has been sent. A non-empty device id
     * decides the check and any group id is then ignored. Otherwise the group id must parse to a
     * positive long that exists in the cache. Examples: an uncached device abc gives
     * DEVICE_MODEL_AND_GROUP_MODEL_NULL, group -3 gives GROUP_ID_INVALID, and group x9 throws and
     * is reported as GROUP_ID_INVALID.
     */
    private static boolean checkTimerGroupIdAndDeviceId(String deviceId, String groupId, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(groupId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return true;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
            if (deviceBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_AND_GROUP_MODEL_NULL);
                return true;
            }
        } else {
            try {
                if (Long.parseLong(groupId) <= 0) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                    return true;
                }
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(groupId));
                if (groupBean == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_AND_GROUP_MODEL_NULL);
                    return true;
                }
            } catch (Exception e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void getShareDeviceInfo(GetShareDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult<GetShareDeviceInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Validation goes through checkDeviceID, so the share lookup runs only for an id that is
        // present in the device cache.
        if (checkDeviceID(params.deviceId, fail)) return;
        if (shareDeviceBusiness == null) {
            shareDeviceBusiness = new ShareDeviceBusiness();
        }
        // Share details come from an asynchronous business request. The listener maps the result's
        // name, mobile and email onto the response.
        shareDeviceBusiness.getShareDevFromInfo(params.deviceId, new Business.ResultListener<ShareDeviceBusiness.ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareDeviceBusiness.ShareInfoBean bizResult, String apiName) {
                // The business response's error code and message are forwarded under the
                // share-info error.
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_SHARE_DEVICE_INFO_ERROR, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareDeviceBusiness.ShareInfoBean bizResult, String apiName) {
                GetShareDeviceInfoResponse res = new GetShareDeviceInfoResponse();
                res.name = bizResult.getName();
                res.mobile = bizResult.getMobile();
                res.email = bizResult.getEmail();
                TUNIResultUtil.success(success, res);
            }
        });
    }

    @Override
    public void openDeviceEdit(OpenDeviceEditParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The Activity is required here because the router is built from it rather than from a
        // plain context.
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        // checkDeviceID has just confirmed the bean is cached, which is what lets getName be
        // called below without a null check.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        Bundle bundle = new Bundle();
        bundle.putString("intent_devid", params.deviceId);
        bundle.putBoolean("extra_is_group", false);
        bundle.putString("extra_panel_name", deviceBean.getName());
        // openGroupEdit opens this same dev_base_info route with extra_is_group true and a group
        // id in place of intent_devid.
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "dev_base_info").putExtras(bundle));
        TUNIResultUtil.success(success);
    }

    @Override
    public void openGroupEdit(OpenGroupEditParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // This method needs only a context, not an Activity, and builds the route from that
        // context.
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        try {
            if (TextUtils.isEmpty(params.groupId) || Long.parseLong(params.groupId) <= 0) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                return;
            }
        } catch (NumberFormatException exception) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
            return;
        }
        long groupId = Long.parseLong(params.groupId);
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (groupBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
            return;
        }
        Bundle bundle = new Bundle();
        // The group id is parsed a third time here; the groupId local above already holds the same
        // value.
        bundle.putLong("extra_panel_group_id", Long.parseLong(params.groupId));
        bundle.putBoolean("extra_is_group", true);
        bundle.putString("extra_panel_name", groupBean.getName());
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "dev_base_info").putExtras(bundle));
        TUNIResultUtil.success(success);
    }

    @Override
    public void openDeviceInfo(OpenDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        // Only the device id is passed to the device_info route; the name and other details are
        // not sent.
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "device_info")
                .putString("intent_devid", params.deviceId));
        TUNIResultUtil.success(success);
    }

    @Override
    public void isDeviceSupportOfflineReminder(IsDeviceSupportOfflineReminderParams params, ITUNIChannelCallback<ThingPluginResult<IsDeviceSupportOfflineReminderResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceID(params.deviceId, fail)) return;
        // A null service has already been reported by getOfflineReminderService, so the method
        // just returns.
        AbsDevOfflineReminderService service = getOfflineReminderService(fail);
        if (service == null) return;
        getOfflineReminderService(fail).isDeviceSupportOfflineReminder(params.deviceId, new OfflineReminderCallBack<Boolean>() {
            @Override
            public void onReceivedData(Boolean aBoolean) {
                IsDeviceSupportOfflineReminderResponse res = new IsDeviceSupportOfflineReminderResponse();
                // The service's Boolean is passed through unchanged as the support flag.
                res.isSupport = aBoolean;
                TUNIResultUtil.success(success, res);
            }

            @Override
            public void onError(Exception e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_IS_DEVICE_SUPPORT_OFFLINE_REMINDER_ERROR, e.getMessage());
            }
        });
    }

    @Override
    public void getDeviceOfflineReminderState(GetDeviceOfflineReminderStateParams params, ITUNIChannelCallback<ThingPluginResult<GetDeviceOfflineReminderStateResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceID(params.deviceId, fail)) return;
        AbsDevOfflineReminderService service = getOfflineReminderService(fail);
        if (service == null) return;
        getOfflineReminderService(fail).getDeviceOfflineReminderState(params.deviceId, new OfflineReminderCallBack<Boolean>() {
            @Override
            public void onReceivedData(Boolean aBoolean) {
                GetDeviceOfflineReminderStateResponse res = new GetDeviceOfflineReminderStateResponse();
                // The service's boolean becomes 1 or 0, the same encoding that
                // toggleDeviceOfflineReminder accepts.
                res.state = aBoolean ? 1 : 0;
                TUNIResultUtil.success(success, res);
            }

            @Override
            public void onError(Exception e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_DEVICE_OFFLINE_REMINDER_STATE_ERROR, e.getMessage());
            }
        });
    }

    @Override
    public void toggleDeviceOfflineReminder(ToggleDeviceOfflineReminderParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The state range is validated before the device check, so a bad state combined with a bad
        // id reports INCORRECT_PARAM with the explanatory text.
        if (params.state != 0 && params.state != 1) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "state value can only be 0 or 1");
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        AbsDevOfflineReminderService service = getOfflineReminderService(fail);
        if (service == null) return;
        // A state of 1 enables the reminder and 0 disables it. The Boolean the callback delivers
        // is not inspected; any received data counts as success.
        getOfflineReminderService(fail).toggleDeviceOfflineReminder(params.deviceId, params.state == 1, new OfflineReminderCallBack<Boolean>() {
            @Override
            public void onReceivedData(Boolean aBoolean) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(Exception e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_TOGGLE_DEVICE_OFFLINE_REMINDER_ERROR, e.getMessage());
            }
        });
    }

    @Override
    public void getDeviceOfflineReminderWarningText(ITUNIChannelCallback<ThingPluginResult<GetDeviceOfflineReminderWarningTextResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // This takes no device id; the warning text comes from the service alone.
        AbsDevOfflineReminderService service = getOfflineReminderService(fail);
        if (service == null) return;
        getOfflineReminderService(fail).getOffLineWarnText(new OfflineReminderCallBack<String>() {
            @Override
            public void onReceivedData(String s) {
                GetDeviceOfflineReminderWarningTextResponse res = new GetDeviceOfflineReminderWarningTextResponse();
                res.warningText = s;
                TUNIResultUtil.success(success, res);
            }

            @Override
            public void onError(Exception e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_DEVICE_OFFLINE_REMINDER_WARNING_TEXT_ERROR, e.getMessage());
            }
        });
    }

    @Override
    public void openDeviceQuestionsAndFeedback(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        // The bean is non-null after checkDeviceID, and its name becomes the help page title. The
        // id is passed as hdId with the fixed key and type values.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        Bundle b = new Bundle();
        b.putString("hdId", params.deviceId);
        b.putString("key", "categorieLast");
        b.putInt("hdType", 2);
        b.putString("title", deviceBean.getName());
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "helpCenter").putExtras(b));
        TUNIResultUtil.success(success);
    }

    @Override
    public void openShareDevice(OpenShareDeviceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        // A null service has already been reported, so the method returns without navigating.
        AbsDeviceShareService service = getDeviceShareService(fail);
        if (service == null) return;
        getDeviceShareService(fail).gotoShareDevice(getActivity(), params.deviceId);
        TUNIResultUtil.success(success);
    }

    @Override
    public void addDeviceToDesk(AddDeviceToDeskParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (checkDeviceID(params.deviceId, fail)) return;
        // The shortcut is built from the cached bean's own id, name and icon URL rather than from
        // params.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
        String name = deviceBean.getName();
        String iconUrl = deviceBean.getIconUrl();
        String devId = deviceBean.getDevId();
        ShortcutModel.generateShortcut(getActivity(), devId, name, iconUrl);
        TUNIResultUtil.success(success);
    }

    @Override
    public void removeShareDevice(RemoveShareDeviceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceID(params.deviceId, fail)) return;
        // The share plugin is fetched through PluginManager, not through the microservice lookups
        // used elsewhere in this class.
        IThingDeviceSharePlugin plugin = PluginManager.service(IThingDeviceSharePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // This removes a share that was received by the current user for that device; both error
        // strings go back to the container.
        plugin.getShareInstance().removeReceivedDevShare(params.deviceId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_REMOVE_SHARE_DEVICE_ERROR, s, s1);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void getSupportedThirdPartyServices(GetSupportedThirdPartyServicesParams params, ITUNIChannelCallback<ThingPluginResult<GetSupportedThirdPartyServicesResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceID(params.deviceId, fail)) return;
        // A missing service is reported as UNDEFINED_SERVICE_ERROR, matching the cached service
        // getters.
        IPluginDeviceThirdPartService service = (IPluginDeviceThirdPartService) MicroServiceManager.getInstance().findServiceByInterface(IPluginDeviceThirdPartService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        // The fully qualified callback type keeps it apart from the imported SDK IResultCallback,
        // which has a different shape.
        service.getThirdControlList(params.deviceId, new com.calverex.smart.thingsmart_device_detail.api.IResultCallback<List<ThirdControlTTTBean>>() {
            @Override
            public void onSuccess(List<ThirdControlTTTBean> thirdControlTTTBeans) {
                GetSupportedThirdPartyServicesResponse response = new GetSupportedThirdPartyServicesResponse();
                List<ThirdPartyService> list = new ArrayList<>();
                // A null list yields an empty services list, which is still reported as success.
                if (thirdControlTTTBeans != null) {
                    for (ThirdControlTTTBean bean : thirdControlTTTBeans) {
                        ThirdPartyService thirdPartyService = new ThirdPartyService();
                        thirdPartyService.serviceId = bean.getId();
                        thirdPartyService.name = bean.getName();
                        thirdPartyService.iconUrl = bean.getIconUrl();
                        thirdPartyService.url = bean.getUrl();
                        thirdPartyService.attributeKey = bean.getAttributeKey();
                        thirdPartyService.attributeSign = bean.getAttributeSign();
                        thirdPartyService.originJson = bean.getJson();
                        // A null widget URL is sent as an empty string; all other fields are
                        // copied as they are.
                        thirdPartyService.widgetUrl = bean.getWidgetUrl() == null ? "" : bean.getWidgetUrl();
                        list.add(thirdPartyService);
                    }
                }
                response.services = list;
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String s, String s1) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_SUPPORTED_THIRD_PARTY_SERVICES_ERROR, s, s1);
            }
        });
    }

    /**
     * Returns true when the caller must stop. An empty or null id gives DEVICE_ID_INVALID, and an
     * id missing from the device cache gives DEVICE_MODEL_NULL. Unlike
     * checkTimerGroupIdAndDeviceId, it never falls back to a group.
     */
    private boolean checkDeviceID(String deviceId, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return true;
        }
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return true;
        }
        return false;
    }

    @Override
    public void getDeviceDetailConfiguration(ITUNIChannelCallback<ThingPluginResult<ConfigurationResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Both values are read synchronously from DeviceDetailUtil and returned in a single
        // success call.
        ConfigurationResponse config = new ConfigurationResponse();
        config.customConfiguration = DeviceDetailUtil.getCustomDeviceDetailConfig();
        config.hasImplFunctionList = DeviceDetailUtil.getHasImplFunctionList();

        TUNIResultUtil.success(success, config);
    }

    @Override
    public void dispatchSubFunctionTouchEvent(SubFunctionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An injected sub-function interceptor gets the first chance. If it returns true, the
        // touch counts as handled, only success is reported and the default dispatch is skipped.
        final IDeviceInterceptorManager iDeviceInterceptorManager = DeviceBusinessDataManager.getInstance().getDeviceInterceptorManager();
        if (iDeviceInterceptorManager != null && iDeviceInterceptorManager.getDeviceSubFunInterceptor() != null) {
            IDeviceSubFunctionIntercept iDeviceSubFunIntercept = iDeviceInterceptorManager.getDeviceSubFunInterceptor();
            DeviceSubFunctionBean deviceSubFunctionBean = new DeviceSubFunctionBean();
            deviceSubFunctionBean.id = params.id;
            deviceSubFunctionBean.data = params.data;
            if (iDeviceSubFunIntercept.onSubFunctionIntercept(deviceSubFunctionBean)) {
                TUNIResultUtil.success(success);
                return;
            }
        }
        // Remembers the device id of a location_manage touch, so the later onActivityResult from
        // the location settings page can refresh that device's entry. The value is cast to String,
        // so data must carry deviceId as a string.
        if (TextUtils.equals(params.id, "location_manage") && params.data != null) {
            deviceId = (String) params.data.get("deviceId");
        }
        // All touches the interceptor does not claim, including location_manage, go to the shared
        // dispatch util with both callbacks.
        DispatchSubFunctionUtils.dispatchTouchEvent(getUniContext(), params, success, fail);
    }

    @Override
    public void dispatchDataResult(SubFunctionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Sends the container's params straight back out as an onSubFunctionDataChange event, then
        // reports success.
        onSubFunctionDataChange(params);
        TUNIResultUtil.success(success);
    }

    @Override
    public void getSubFunctionShowState(SubFunctionShowParams params, ITUNIChannelCallback<ThingPluginResult<SubFunctionShowResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

    }

    @Override
    public void getSubFunctionExtShowData(SubFunctionExtShowData params, ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An interceptor that claims the id must also return data under the same id. Otherwise the
        // call fails with Intercepted but not processed instead of falling back to the default
        // util.
        final IDeviceInterceptorManager iDeviceInterceptorManager = DeviceBusinessDataManager.getInstance().getDeviceInterceptorManager();
        if (iDeviceInterceptorManager != null && iDeviceInterceptorManager.getSubFunDataInterceptor() != null) {
            final ISubFunctionDataIntercept iSubFunctionDataIntercept = iDeviceInterceptorManager.getSubFunDataInterceptor();
            DeviceSubFunctionBean deviceSubFunctionBeanParams = new DeviceSubFunctionBean();
            deviceSubFunctionBeanParams.id = params.id;
            deviceSubFunctionBeanParams.data = params.data;

            if (iSubFunctionDataIntercept.onSubFunctionDataIntercept(deviceSubFunctionBeanParams)) {
                final DeviceSubFunctionBean deviceSubFunctionBean = iSubFunctionDataIntercept.returnSubFunctionData(deviceSubFunctionBeanParams);
                if (deviceSubFunctionBean != null && TextUtils.equals(deviceSubFunctionBean.id, params.id)) {
                    SubFunctionExtShowData response = new SubFunctionExtShowData();
                    response.id = params.id;
                    response.data = deviceSubFunctionBean.data;
                    TUNIResultUtil.success(success, response);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Intercepted but not processed");
                }
                return;
            }
        }
        // Unclaimed ids, or a missing interceptor, fall through to the default data util.
        SubFunctionExtShowDataUtils.getSubFunctionExtShowData(getUniContext(), params, success, fail);
    }

    @Override
    public void getRemoteRebootTimers(GetRemoteRebootTimersParams params, ITUNIChannelCallback<ThingPluginResult<GetRemoteRebootTimersResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceID(params.deviceId, fail)) return;

        // The rebootType value query asks DeviceRestartManager for the device's timer list. Only
        // onError and onQueryTimersSuccess report back; the other restart callbacks do nothing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("rebootType", "query");
        // A fresh listener is built for each query, so replies reach this call's callbacks; the
        // earlier one is taken off DeviceRestartManager.
        IDeviceRestartResultListener previous = listenerMap.remove(params.deviceId);
        if (previous != null) {
            DeviceRestartManager.Companion.getInstance().removeDeviceRestartResultListener(params.deviceId, previous);
        }
        IDeviceRestartResultListener listener = new IDeviceRestartResultListener() {
            @Override
            public void onError(String s, String s1) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_NETWORK_ERROR, s, s1);
            }

            @Override
            public void onImmediateRestartDeviceSuccess() {

            }

            @Override
            public void onQueryTimersSuccess(List<? extends DeviceTimerWrapperBean> list) {
                GetRemoteRebootTimersResult result = new GetRemoteRebootTimersResult();
                ArrayList<RemoteRebootTimers> remoteRebootTimers = new ArrayList<>();
                // A null or empty list still gives success with an empty timers list.
                if (list != null && list.size() > 0) {
                    for (DeviceTimerWrapperBean deviceTimerWrapperBean : list) {
                        RemoteRebootTimers remoteRebootTimersItem = new RemoteRebootTimers();
                        remoteRebootTimersItem.loops = deviceTimerWrapperBean.getLoops();
                        remoteRebootTimersItem.time = deviceTimerWrapperBean.getTime();
                        remoteRebootTimersItem.status = deviceTimerWrapperBean.isStatus();
                        remoteRebootTimersItem.tid = deviceTimerWrapperBean.getTid();
                        remoteRebootTimers.add(remoteRebootTimersItem);
                    }
                }
                result.timers = remoteRebootTimers;
                TUNIResultUtil.success(success, result);
            }

            @Override
            public void onAddTimersSuccess(List<String> list) {

            }

            @Override
            public void onDeleteTimersSuccess() {

            }

            @Override
            public void onUpdateTimersSuccess() {

            }
        };
        // Stored so that the next query for the same device can find this listener and remove it
        // from DeviceRestartManager.
        listenerMap.put(params.deviceId, listener);

        DeviceRestartManager.Companion.getInstance().deviceRestart(params.deviceId, map, listener);
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        L.e(TAG, "receiver onEvent");
        // Wraps the alarm bean under bizEventName onDeviceAlarmUpdate and bizEventData, the shape
        // that onTimerUpdate forwards unchanged.
        Map<String, Object> event = new HashMap<>();
        event.put("bizEventName", "onDeviceAlarmUpdate");
        event.put("bizEventData", alarmTimerEventModel.getAlarmTimerBean());
        onTimerUpdate(event);
    }

    /**
     * Round-trips the model through JSON to copy its matching fields into a SubFunctionParams,
     * then emits the result as a sub-function data change.
     */
    public void onEvent(DeviceDetailEventModel model) {
        SubFunctionParams subFunctionParams = JSON.parseObject(JSON.toJSONString(model), SubFunctionParams.class);
        onSubFunctionDataChange(subFunctionParams);
    }

    @Override
    public void onTimerUpdate(Map body) {
        // Events are dropped while no container context is available.
        if (getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIDeviceDetailManager.onTimerUpdate",body);
        }
    }

    /**
     * Every page close becomes a group_create event with groupCreateResult true. It then follows
     * the DeviceDetailEventModel path and reaches the container as onSubFunctionDataChange.
     */
    public void onEvent(PageCloseEventModel model) {
        DeviceDetailEventModel deviceDetailEventModel = new DeviceDetailEventModel();
        deviceDetailEventModel.id = "group_create";
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupCreateResult", true);
        deviceDetailEventModel.data = map;
        onEvent(deviceDetailEventModel);
    }

    @Override
    public void onSubFunctionDataChange(SubFunctionParams response) {
        // Events are dropped while no container context is available.
        if (getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIDeviceDetailManager.onSubFunctionDataChange",response);
        }
    }

    @Override
    public void onDispatchEvent(SubFunctionParams response) {
        // Forwards the params under the onDispatchEvent name; events are dropped while no
        // container context is available.
        if (getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIDeviceDetailManager.onDispatchEvent",response);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Undoes the constructor's event bus registration, after the superclass has handled the
        // destroy.
        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for request code 777 whose intent action is
        // LOCATION_ACCESS_SETTINGS_CHANGED is handled here. Other results go to the superclass
        // alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 777
                && TextUtils.equals(intent.getAction(), "LOCATION_ACCESS_SETTINGS_CHANGED")) {
            IPluginLocationManagerService iLocationManagerService = (IPluginLocationManagerService) MicroContext.findServiceByInterface(IPluginLocationManagerService.class.getName());
            if (iLocationManagerService != null) {
                SubFunctionParams params = new SubFunctionParams();
                params.id = "location_manage";
                HashMap<String, Object> map = new HashMap<>();
                // When the service says the stored device does not support location management,
                // the entry is marked hidden, and the data map is still sent.
                if (!iLocationManagerService.isSupportDeviceLocationManage(deviceId)) {
                    params.isHide = true;
                }
                // The status string true maps to deviceLocation 1; any other value, including
                // null, maps to 2.
                map.put("deviceLocation", TextUtils.equals(iLocationManagerService.getDeviceLocationStatus(deviceId), "true") ? 1 : 2);
                params.data = map;

                onSubFunctionDataChange(params);
            }
        }
    }
}
