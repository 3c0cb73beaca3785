/*
 * Opens pages for a uni-style plugin runtime: device panels, in-app web pages, system and app
 * settings screens, third-party apps and the default browser, plus a named event channel between
 * pages. To open a panel, the code builds a PanelUiBean from the cached device, then from the
 * cached product named in extraInfo, then from explicit extraInfo fields; each later source
 * overrides the earlier ones. A mini-program panel opens at once. Other panels use a locally
 * stored UI version and an asynchronous "s.m.ui.upgrade" request before the panel caller service
 * is called. Results go back through success/error callbacks via TUNIResultUtil, and most
 * operations need a live Activity from the context.
 */
package com.calverex.smart.plugin.tuniopenpagemanager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.AbsPanelSilentUpdateService;
import com.calverex.smart.panelcaller.api.IPanelSilentUpdateService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ActivityResultBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.CanOpenThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelMessageParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventEmitChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventOffChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.OpenDefaultBrowserUrlBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelExtraParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelUiInfoBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PreloadPanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.SettingPageBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.WebViewBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.utils.NumberUtils;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the page-opening spec on top of the base plugin, whose getActivity() and
 * getUniContext() supply the host Activity and the context used for bundles and events.
 */
public class TUNIOpenPageManager extends ThingBaseUniPlugin implements ITUNIOpenPageManagerSpec {

    /**
     * Request code for every settings screen started here, including the notification settings
     * helper; onActivityResult does not branch on it.
     */
    private static final int reqCode = 10002;

    public TUNIOpenPageManager(TUNIContext unicontext) {
        super(unicontext);
    }

    /**
     * Checks, in order, the deviceId, the uiId, the device plugin, the panel caller service, the
     * Activity and the cached device, and returns with a distinct error code at the first one that
     * fails. If the caller supplied a UI version, the panel bean is built locally and opened at
     * once. Otherwise requestVersionAndGoPanel fetches the version from the server first.
     */
    @Override
    @Deprecated
    public void openRNPanel(PanelBean panelBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {

        if (panelBean == null || TextUtils.isEmpty(panelBean.deviceId)) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(panelBean.uiId)) {
            TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_UIID_INVALID);
            return;
        }
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_SERVICE_NULL);

            return;
        }
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().getDev(panelBean.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        PanelUiInfoBean panelUiInfoBean = panelBean.panelUiInfoBean;
        // A version is the only field that decides the path; any other panelUiInfoBean fields
        // without a version still go to the server request.
        boolean hasUiVersion = panelUiInfoBean != null && panelUiInfoBean.version != null;
        if (hasUiVersion) {
            PanelUiBean panelUiBean = new PanelUiBean();
            // Each field prefers the caller's value and falls back to the device's, e.g. a null
            // pid becomes deviceBean.getProductId().
            panelUiBean.setPid(panelUiInfoBean.pid == null ? deviceBean.getProductId() : panelUiInfoBean.pid);
            panelUiBean.setI18nTime(panelUiInfoBean.i18nTime == null ? deviceBean.i18nTime : panelUiInfoBean.i18nTime);
            UiInfo uiInfo = new UiInfo();
            // The ui string is uiId + "_" + version, e.g. "abc" and "1.2" give "abc_1.2";
            // getUiInfos splits on the same separator.
            uiInfo.setUi(panelBean.uiId + "_" + panelUiInfoBean.version);
            // Without a product bean or its UiInfo, only the ui string is set, and phase, type and
            // the other fields keep their defaults even if the caller supplied them.
            if (deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null) {
                uiInfo.setPhase(panelUiInfoBean.phase == null ? deviceBean.getProductBean().getUiInfo().getPhase() : panelUiInfoBean.phase);
                uiInfo.setType(panelUiInfoBean.type == null ? deviceBean.getProductBean().getUiInfo().getType() : panelUiInfoBean.type);
                uiInfo.setAppRnVersion(panelUiInfoBean.appRnVersion == null ? deviceBean.getProductBean().getUiInfo().getAppRnVersion() : panelUiInfoBean.appRnVersion);
                uiInfo.setName(panelUiInfoBean.name == null ? deviceBean.getProductBean().getUiInfo().getName() : panelUiInfoBean.name);
                uiInfo.setUiConfig(panelUiInfoBean.uiConfig == null ? deviceBean.getProductBean().getUiInfo().getUiConfig() : panelUiInfoBean.uiConfig);
                uiInfo.setRnFind(panelUiInfoBean.rnFind == null ? deviceBean.getProductBean().getUiInfo().getRnFind() : panelUiInfoBean.rnFind);
            }
            panelUiBean.setUiInfo(uiInfo);

            // initialProps become the panel's Bundle; the last goPanel argument is false here,
            // whereas the private goPanel passes true only when initialProps asks for isImmediate.
            Bundle b = OpenPageUtils.mapToBundle(panelBean.initialProps, getUniContext());
            service.goPanel(getUniContext().getActivity(), panelBean.deviceId, panelUiBean, b, null, false);
            TUNIResultUtil.success(success);
        } else {
            // The caller's type and phase are sent in the request only when both are present; if
            // only one is set, both come from the product's UiInfo.
            boolean dataFromRn = panelUiInfoBean != null && panelUiInfoBean.type != null && panelUiInfoBean.phase != null;
            requestVersionAndGoPanel(panelBean, deviceBean, service, dataFromRn, success);
        }
    }


    /**
     * Without extraInfo, the device id alone is enough: goDevPanel checks that the device belongs
     * to the current home and opens it. With extraInfo, the bean is built from the device, then
     * the product of extraInfo.productId, then the non-empty extra fields. A mini-program type
     * opens at once. Any other type needs both device and product in cache; it then tries the
     * stored version and also sends the upgrade request, which stores the newest version.
     */
    @Override
    public void openPanel(PanelParams panelParams,  ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //设备面板
        String devId = panelParams.deviceId;
        if (panelParams.extraInfo == null) {
            //这里代表是设备id，打开对应设备
            goDevPanel(devId, success, error);
            return;
        }
        //优先使用extraInfo传递数据
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // deviceBean may be null here; it is checked only on the non-mini-program path further
        // down.
        DeviceBean deviceBean = devicePlugin.getDevListCacheManager().getDev(panelParams.deviceId);

        PanelUiBean panelUiBean = new PanelUiBean();
        //通过deviceBean拼装 panelBean
        getPanelUiBeanByDeviceBean(panelUiBean, panelParams.deviceId, success, error);



        // Always true at this point, because a null extraInfo returned earlier.
        if (panelParams.extraInfo != null) {
            //通过传递的数据处理panelBean
            getPanelUiBeanByParamsPid(panelUiBean, panelParams.extraInfo.productId, success, error);
        }
        // Both the device and the product lookups failed to give a UiInfo, and
        // getPanelUiBeanByExtra below needs one.
        if (panelUiBean.getUiInfo() == null) {
            ThingLogUtil.e("TUNIOpenPageManager", "deviceBean or productBean or uiInfo is null");
            TUNIResultUtil.error(error, 0, "deviceBean or productBean or uiInfo is null");
            return;
        }
        // Runs after the UiInfo check because getPanelUiBeanByExtra writes into the existing
        // UiInfo.
        if (panelParams.extraInfo != null) {
            //取我们的值
            getPanelUiBeanByExtra(panelUiBean, panelParams.extraInfo, success, error);
        }


        //小程序面板
        if ("SMART_MINIPG".equals(panelUiBean.getUiInfo().getType())) {
            // Mini-program panels reject a groupId key in initialProps with INTERNAL_ERROR.
            if(panelParams.initialProps != null && panelParams.initialProps.containsKey("groupId")) {
                //groupId不允许在initialProps中使用
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "groupId is not allowed in initialProps");
                return;
            }
            // goPanel reads the device from this same core cache and does nothing if it is
            // missing, so the check here turns that silent case into an error.
            if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId) == null) {
                TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                return;
            }
            // success is reported right after goPanel posts its work to the UI thread, not once
            // the panel is shown.
            goPanel(panelUiBean, devId, panelParams.initialProps);
            TUNIResultUtil.success(success);
            return;
        }

        // The product is looked up by the final pid, which may be extraInfo.productId rather than
        // the device's own.
        ProductBean productBean = devicePlugin.getThingDeviceDataInstance().getProductBean(panelUiBean.getPid());
        // After this check, checkVerionAndGoPanel opens the panel when a stored version matches,
        // and updatePanelInfoAndGoPanel opens it when nothing is stored, then refreshes the stored
        // version either way.
        if (deviceBean == null || productBean == null) {
            ThingLogUtil.e("TUNIOpenPageManager", "deviceBean or productBean or uiInfo is null");
            TUNIResultUtil.error(error, 0, "deviceBean or productBean or uiInfo is null");
            return;
        }

        //本地已缓存版本号且uiId一致时直接打开面板
        checkVerionAndGoPanel(devId, productBean, panelUiBean, panelParams.initialProps, success, error);

        //拼装好panelbean 更新缓存的版本号 并且打开面板
        updatePanelInfoAndGoPanel(devId, panelUiBean, panelParams.initialProps, success, error);
    }


    /**
     * First finishes every running Activity whose simple name is not FamilyHomeActivity or
     * GZLActivity, then runs the same flow as openPanel.
     */
    @Override
    public void backToHomeAndOpenPanel(PanelParams panelParams,  ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //结束除首页外的所有activity
        dealWithHomeActivity();

        //设备面板
        openPanel(panelParams, success, error);
    }


    /**
     * Opens a panel from the device id alone, using the device bean straight from the core cache
     * with an empty Bundle. The device qualifies if it is a virtual-experience device, a shared
     * device, or is listed under the current home id of the relation service.
     */
    private void goDevPanel(String devId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        boolean isMatchDev = false;
        if (deviceBean != null && deviceBean.isVirtualExperience()) {
            isMatchDev = true;
        } else if (deviceBean != null && deviceBean.getIsShare()) {
            isMatchDev = true;
        } else {
            AbsRelationService familyService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            if (familyService != null) {
                // Linear scan of the current home's devices; a null devId skips it and leaves
                // isMatchDev false.
                List<DeviceBean> devList = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(familyService.getCurrentGid());
                if (devId != null) {
                    for (DeviceBean d : devList) {
                        if (devId.equals(d.getDevId())) {
                            isMatchDev = true;
                            break;
                        }
                    }
                }
            }
        }
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        // Any missing piece (device, Activity, service or home membership) ends in the same
        // DEVICEKIT_DEVICE_MODEL_NULL error.
        if (deviceBean != null && getActivity() != null && service != null && isMatchDev) {
            // success is reported inside the runnable, so it follows the goPanel call on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    service.goPanel(getActivity(), deviceBean, b);
                    TUNIResultUtil.success(success);
                }
            });
        } else {
            LogUtil.e("TUNIOpenPageManager", "current home don`t have this device");
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
        }
    }

    /**
     * 从 UiInfo 中解析出 uiId 和 uiVersion
     *
     * @param uiInfo 输入的 UiInfo 对象
     * @return 包含 uiId 和 uiVersion 的 Pair，如果解析失败则返回 null
     */
    private Pair<String, String> getUiInfos(UiInfo uiInfo) {
        if (uiInfo == null || TextUtils.isEmpty(uiInfo.getUi())) {
            return null;
        }
        // Only the first two parts count, e.g. "abc_1.2" gives ("abc", "1.2"), "abc_1.2_x" also
        // gives ("abc", "1.2"), and "abc" gives null.
        String[] uiInfos = uiInfo.getUi().split("_");
        if (uiInfos.length < 2) {
            return null;
        }
        String uiId = uiInfos[0];
        String uiVersion = uiInfos[1];
        return new Pair<>(uiId, uiVersion);
    }

    /**
     * Opens a prepared panel bean on the UI thread and reports nothing back. It does nothing if
     * the device, the Activity or the service is missing, so callers must check first or accept
     * that silence.
     */
    private void goPanel(PanelUiBean panelUiBean, String devId, Map<String, Object> initPros) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (deviceBean != null && getActivity() != null && service != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    // With no initial props the panel gets an empty Bundle.
                    if (initPros != null) {
                        b = OpenPageUtils.mapToBundle(initPros, getUniContext());
                    }
                    // The isImmediate value is unboxed as a boolean, so it must hold a Boolean
                    // when the key is present.
                    if (initPros != null && initPros.containsKey("isImmediate") && (boolean) initPros.get("isImmediate")){
                        service.goPanel(getActivity(), devId, panelUiBean, b, null, true);
                    }else {
                        service.goPanel(getActivity(), devId, panelUiBean, b, null, false);
                    }
                }
            });
        }
    }


    /**
     * Fills the bean from the device-list cache: the product's UiInfo is copied, bizClientId
     * becomes the ui id before the first "_", and pid, pidVer, i18nTime, type and phase come from
     * the device. If the device is not cached, the bean is left untouched and its UiInfo stays
     * null.
     */
    private void getPanelUiBeanByDeviceBean(PanelUiBean panelUiBean, String deviceId, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        DeviceBean panelDeviceBean = devicePlugin.getDevListCacheManager().getDev(deviceId);

        UiInfo uiInfo = new UiInfo();

        if (panelDeviceBean != null) {
            if (panelDeviceBean.getProductBean() != null && panelDeviceBean.getProductBean().getUiInfo() != null) {
                // The fastjson round trip makes a separate UiInfo, so later setters do not change
                // the cached product's object.
                uiInfo = JSONObject.parseObject(JSONObject.toJSON(panelDeviceBean.getProductBean().getUiInfo()).toString(), UiInfo.class);
                if (!TextUtils.isEmpty(panelDeviceBean.getProductBean().getUiInfo().getUi())) {
                    // e.g. a product ui "abc_1.2" gives bizClientId "abc".
                    uiInfo.setBizClientId(panelDeviceBean.getProductBean().getUiInfo().getUi().split("_")[0]);
                }
            }
            //从device中获取pid
            panelUiBean.setPid(panelDeviceBean.productId);

            //从device中获取pidVer
            panelUiBean.setPidVer(panelDeviceBean.getProductVer());

            //从device中获取I18nTime
            panelUiBean.setI18nTime(panelDeviceBean.getI18nTime());

            //从device中获取 uiType
            uiInfo.setType(panelDeviceBean.getUiType());

            //从device中获取 uiPhase
            uiInfo.setPhase(panelDeviceBean.getUiPhase());

            panelUiBean.setUiInfo(uiInfo);
        }
    }


    /**
     * Overrides only the extra fields that are non-empty, leaving the rest as built before. The
     * bean must already hold a UiInfo, since bizClientId, type and phase are written into it.
     */
    private void getPanelUiBeanByExtra(PanelUiBean panelUiBean, PanelExtraParams extraInfo, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        UiInfo uiInfo = panelUiBean.getUiInfo();
        if (extraInfo != null) {
            if (!TextUtils.isEmpty(extraInfo.bizClientId)) {
                uiInfo.setBizClientId(extraInfo.bizClientId);
            }
            if (!TextUtils.isEmpty(extraInfo.productId)) {
                panelUiBean.setPid(extraInfo.productId);
            }
            if (!TextUtils.isEmpty(extraInfo.uiType)) {
                uiInfo.setType(extraInfo.uiType);
            }
            if (!TextUtils.isEmpty(extraInfo.uiPhase)) {
                uiInfo.setPhase(extraInfo.uiPhase);
            }
            if (!TextUtils.isEmpty(extraInfo.productVersion)) {
                panelUiBean.setPidVer(extraInfo.productVersion);
            }
            if (!TextUtils.isEmpty(extraInfo.i18nTime)) {
                // An unparsable or zero i18nTime maps to 0 and keeps the previous value; "1700"
                // sets 1700.
                long mI18nTime = NumberUtils.toLong(extraInfo.i18nTime, 0L);
                if (mI18nTime != 0) {
                    panelUiBean.setI18nTime(mI18nTime);
                }
            }
        }
    }


    /**
     * When productId is non-empty and that product is cached with a UiInfo, replaces the bean's
     * UiInfo with a copy of the product's and sets pid, pidVer and i18nTime from the product.
     * Otherwise the bean is unchanged. It returns the same bean it was given.
     */
    private PanelUiBean getPanelUiBeanByParamsPid(PanelUiBean panelUiBean, String productId,  ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {

        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);

        if (!TextUtils.isEmpty(productId)) {
            ProductBean productBean = devicePlugin.getThingDeviceDataInstance().getProductBean(productId);
            if (productBean != null && productBean.getUiInfo() != null) {
                UiInfo productUiInfo = productBean.getUiInfo();
                UiInfo uiInfo = JSONObject.parseObject(JSONObject.toJSON(productUiInfo).toString(), UiInfo.class);

                if (!TextUtils.isEmpty(productBean.getUiInfo().getUi())) {
                    uiInfo.setBizClientId(productBean.getUiInfo().getUi().split("_")[0]);
                }

                //使用传入的pid
                panelUiBean.setPid(productId);
                //从product中获取productVersion
                panelUiBean.setPidVer(productBean.getProductVer());
                //从product中获取I18nTime
                panelUiBean.setI18nTime(productBean.getI18nTime());

                //从product的uiInfo中获取 uiType
                uiInfo.setType(productUiInfo.getType());

                //从product的uiInfo中获取 uiPhase
                uiInfo.setPhase(productUiInfo.getPhase());

                panelUiBean.setUiInfo(uiInfo);
            }
        }
        return panelUiBean;
    }

    /**
     * Sends upgrade request version 3.0 with the bean's bizClientId, type and phase. The stored
     * version, keyed by bizClientId, decides what the response does. With nothing stored, the
     * server's UiInfo replaces the bean's and the panel opens. With a version stored,
     * checkVerionAndGoPanel has already opened it. Both cases then store the server's version for
     * the next call.
     */
    private void updatePanelInfoAndGoPanel(String devId, PanelUiBean panelUiBean, Map<String, Object> initPros, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        Business mBussiness = new Business();
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", panelUiBean.getUiInfo().getBizClientId());
        apiParams.putPostData("uiType", panelUiBean.getUiInfo().getType());
        apiParams.putPostData("uiPhase", panelUiBean.getUiInfo().getPhase());
        // The anonymous listener needs this effectively-final reference to the bean it will
        // update.
        PanelUiBean finalPanelUiBean = panelUiBean;
        Business.ResultListener resultListener = new Business.ResultListener<UiInfo>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UiInfo jsonObject, String s) {
                ThingLogUtil.e("TUNIOpenPageManager", "request error in TUNIOpenPageManager");
                // The server error code is passed both as code and as message.
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, businessResponse.errorCode, businessResponse.errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UiInfo uiInfo, String s) {
                try {
                    Pair<String, String> pair = getUiInfos(uiInfo);
                    String uiId = finalPanelUiBean.getUiInfo().getBizClientId();
                    // Read before the write below, so the branch uses the version stored by an
                    // earlier call.
                    String version = PreferencesUtil.getString(uiId);
                    if (pair == null) {
                        ThingLogUtil.e("TUNIOpenPageManager", "uiversion is null");
                        // An error is reported only when nothing was stored; with a stored version
                        // the panel may already be open.
                        if (TextUtils.isEmpty(version)) {
                            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "uiversion is null");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(version)) {
                        //如果获取版本号为空更新面板信息
                        finalPanelUiBean.setUiInfo(uiInfo);
                        goPanel(finalPanelUiBean, devId, initPros);
                        TUNIResultUtil.success(success);
                    }
                    String uiVersion = pair.second;
                    // e.g. a server ui "abc_1.3" stores "1.3" under the key "abc".
                    PreferencesUtil.set(uiId, uiVersion);
                } catch (Exception e) {
                    ThingLogUtil.e("TUNIOpenPageManager", e.getMessage());
                }
            }
        };

        mBussiness.asyncRequest(apiParams, UiInfo.class, resultListener);

    }


    /**
     * Uses the version stored under bizClientId only when the product's current ui id matches it.
     * Example: stored "1.2", bizClientId "abc" and product ui "abc_1.5" open the panel with ui
     * "abc_1.2". A mismatch or unparsable product ui clears the stored value, so
     * updatePanelInfoAndGoPanel opens the panel with server data.
     */
    private void checkVerionAndGoPanel(String devId, ProductBean productBean, PanelUiBean panelUiBean, Map<String, Object> initPros, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        String uiId = panelUiBean.getUiInfo().getBizClientId();

        String version = PreferencesUtil.getString(panelUiBean.getUiInfo().getBizClientId());
        if (!TextUtils.isEmpty(version)) {
            UiInfo uiInfo = productBean.getUiInfo();
            Pair<String, String> pair = getUiInfos(uiInfo);
            // A null pair, from a missing ui or one without "_", goes to the clearing branch.
            if (pair != null && pair.first.equals(panelUiBean.getUiInfo().getBizClientId())) {
                //如果获取版本号不为空直接打开面板
                UiInfo newUiInfo = panelUiBean.getUiInfo();
                // Changes the UiInfo already held by panelUiBean, so the server-path request that
                // follows reads the same object.
                newUiInfo.setUi(uiId + "_" + version);
                goPanel(panelUiBean, devId, initPros);
                TUNIResultUtil.success(success);
            } else {
                //如果id不同 清空缓存的版本号
                PreferencesUtil.set(uiId, "");
            }
        }
    }


    /**
     * Needs both the silent-update service and the mini-app pre-download service. It builds the
     * panel info in the same three steps as openPanel, refreshes i18n, then pre-downloads a
     * mini-program or a JS bundle. Success is reported at once, without waiting for any download.
     */
    @Override
    public void preloadPanel(PreloadPanelParams preload, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {

        IPanelSilentUpdateService service = (IPanelSilentUpdateService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelSilentUpdateService.class.getName());
        AbsMiniAppPreService absMiniAppPreService = (AbsMiniAppPreService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppPreService.class.getName());

        if (absMiniAppPreService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "AbsMiniAppPreService is null");
            return;
        }

        if (service == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IPanelSilentUpdateService is null");
            return;
        }

        PanelUiBean panelUiBean = new PanelUiBean();
        //通过deviceBean拼装 panelBean
        getPanelUiBeanByDeviceBean(panelUiBean, preload.deviceId, success, error);

        if (preload.extraInfo != null) {
            //通过传递的数据处理panelBean
            getPanelUiBeanByParamsPid(panelUiBean, preload.extraInfo.productId, success, error);
        }
        if (preload.extraInfo != null) {
            //取我们的值
            getPanelUiBeanByExtra(panelUiBean, preload.extraInfo, success, error);
        }

        UiInfo uiInfo = panelUiBean.getUiInfo();

        // i18n is updated for every panel type before the type branch.
        service.updateI18n(panelUiBean.getPid(), panelUiBean.getPidVer(), panelUiBean.getI18nTime());
        // Type is matched ignoring case here, while openPanel matches "SMART_MINIPG" exactly.
        if (panelUiBean.getUiInfo().getType().equalsIgnoreCase("SMART_MINIPG")) {
            absMiniAppPreService.preDownloadMiniApp(uiInfo.getBizClientId(), null, preload.deviceId);
        } else {
            // 非小程序面板走以下逻辑
            // 没有rn面板的
            if (!uiInfo.getRnFind()) {
                // When rnFind is false, the bundle version is first fetched with the same upgrade
                // request as the open path.
                Business mBusiness = new Business();
                ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
                apiParams.setSessionRequire(true);
                apiParams.putPostData("uiId", uiInfo.getBizClientId());
                apiParams.putPostData("uiType", uiInfo.getType());
                apiParams.putPostData("uiPhase", uiInfo.getPhase());


                // Failures of this request are ignored, and no bundle is downloaded.
                mBusiness.asyncRequest(apiParams, UiInfo.class, new Business.ResultListener<UiInfo>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, UiInfo bizResult, String apiName) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, UiInfo bizResult, String apiName) {
                        try {
                            // Takes the version from the server response but keeps the locally
                            // derived bizClientId as the bundle id.
                            service.downloadJsBundle(uiInfo.getBizClientId(), bizResult.getAppRnVersion(), bizResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // With rnFind true, the local appRnVersion is used directly, with no request.
                service.downloadJsBundle(uiInfo.getBizClientId(), uiInfo.getAppRnVersion(), uiInfo);
            }
        }

        // Reached on every path after the service checks, including before the asynchronous
        // request completes.
        TUNIResultUtil.success(success);


    }


    /**
     * Sends upgrade request version 2.0 with the caller's uiId, reads "version" from the JSON
     * reply, and builds ui as uiId + "_" + version before opening the panel. The failure listener
     * does nothing, so this path only ever reports success, and only after a successful reply.
     */
    private void requestVersionAndGoPanel(PanelBean panelBean, DeviceBean deviceBean, AbsPanelCallerService service, boolean dataFromRn, ITUNIChannelCallback<ThingPluginResult> success) {
        Business mBusiness = new Business();
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", panelBean.uiId);
        // With dataFromRn false, type and phase come from the device's product UiInfo, which must
        // exist.
        apiParams.putPostData("uiType", dataFromRn ? panelBean.panelUiInfoBean.type : deviceBean.getProductBean().getUiInfo().getType());
        apiParams.putPostData("uiPhase", dataFromRn ? panelBean.panelUiInfoBean.phase : deviceBean.getProductBean().getUiInfo().getPhase());


        mBusiness.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                try {
                    String uiVersion = bizResult.getString("version");
                    PanelUiInfoBean panelUiInfoBean = panelBean.panelUiInfoBean;
                    PanelUiBean panelUiBean = new PanelUiBean();
                    // A panelUiInfoBean given without a version gets the same caller-first merge
                    // as openRNPanel.
                    if (panelUiInfoBean != null) {
                        panelUiBean.setPid(panelUiInfoBean.pid == null ? deviceBean.getProductId() : panelUiInfoBean.pid);
                        panelUiBean.setI18nTime(panelUiInfoBean.i18nTime == null ? deviceBean.i18nTime : panelUiInfoBean.i18nTime);
                        UiInfo uiInfo = new UiInfo();
                        uiInfo.setUi(panelBean.uiId + "_" + uiVersion);
                        if (deviceBean.getProductBean() != null && deviceBean.getProductBean().getUiInfo() != null) {
                            uiInfo.setPhase(panelUiInfoBean.phase == null ? deviceBean.getProductBean().getUiInfo().getPhase() : panelUiInfoBean.phase);
                            uiInfo.setType(panelUiInfoBean.type == null ? deviceBean.getProductBean().getUiInfo().getType() : panelUiInfoBean.type);
                            uiInfo.setAppRnVersion(panelUiInfoBean.appRnVersion == null ? deviceBean.getProductBean().getUiInfo().getAppRnVersion() : panelUiInfoBean.appRnVersion);
                            uiInfo.setName(panelUiInfoBean.name == null ? deviceBean.getProductBean().getUiInfo().getName() : panelUiInfoBean.name);
                            uiInfo.setUiConfig(panelUiInfoBean.uiConfig == null ? deviceBean.getProductBean().getUiInfo().getUiConfig() : panelUiInfoBean.uiConfig);
                            uiInfo.setRnFind(panelUiInfoBean.rnFind == null ? deviceBean.getProductBean().getUiInfo().getRnFind() : panelUiInfoBean.rnFind);
                        }
                        panelUiBean.setUiInfo(uiInfo);
                    } else {
                        panelUiBean.setPid(deviceBean.getProductId());
                        panelUiBean.setI18nTime(deviceBean.i18nTime);
                        UiInfo uiInfo = deviceBean.getProductBean().getUiInfo();
                        UiInfo newUiInfo = JSONObject.parseObject(JSONObject.toJSON(uiInfo).toString(), UiInfo.class);
                        newUiInfo.setUi(panelBean.uiId + "_" + uiVersion);
                        panelUiBean.setUiInfo(newUiInfo);
                    }

                    Bundle b = OpenPageUtils.mapToBundle(panelBean.initialProps, getUniContext());
                    service.goPanel(getUniContext().getActivity(), panelBean.deviceId, panelUiBean, b, null, false);
                    TUNIResultUtil.success(success);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Needs a URL and an Activity. A non-empty title is passed under "Title"; otherwise the bundle
     * stays null. http and https URLs go straight to openH5. Any other scheme is accepted only
     * with host "thingweb" and a non-empty "Uri" query parameter, whose value becomes the URI that
     * is checked.
     */
    @Override
    public void openInnerH5(WebViewBean webViewBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (webViewBean == null || TextUtils.isEmpty(webViewBean.url)) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_URL_INVALID);
            return;
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        Bundle bundle = null;
        if (!TextUtils.isEmpty(webViewBean.title)) {
            bundle = new Bundle();
            bundle.putString("Title", webViewBean.title);
        }
        Uri uri = Uri.parse(webViewBean.url);
        String scheme = uri.getScheme();
        // getScheme is compared exactly against the lower-case constants.
        if (!URL_HTTP.equals(scheme) && !URL_HTTPS.equals(scheme)) {
            String host = uri.getHost();
            if ("thingweb".equals(host)) {
                String query = uri.getQueryParameter("Uri");
                if (!TextUtils.isEmpty(query)) {
                    uri = Uri.parse(query);
                    // The original URL string is what the H5 service opens; only the inner URI is
                    // checked for domain and scheme.
                    openH5(webViewBean.url, uri, bundle, success, error);
                } else {
                    TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR, "The URL is wrong");
                }
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR, "The URL is wrong");
            }
        } else {
            openH5(webViewBean.url, uri, bundle, success, error);
        }
    }

    /**
     * The domain check comes first, and a result of 1 rejects the page. If the check service is
     * absent, no domain check runs. Only http, https and file schemes reach H5Service, which
     * receives the current Activity, the URL and the optional bundle.
     */
    private void openH5(String url, Uri uri, Bundle bundle, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        String scheme = uri.getScheme();
        AbsCheckDomainService service = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
        if (service != null && service.checkDomain(uri.getHost()) == 1) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_OPEN_URL_ERROR);
        } else if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
            H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(getActivity(), url, bundle);
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "H5Service not found");
            }
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_URL_INVALID);
        }
    }

    /**
     * An empty scope is rejected with DEVICEKIT_GW_ID_INVALID. The battery-optimisation scope asks
     * to exempt this app. The notification scope is handed to OpenPageUtils. Any other scope opens
     * this app's details page.
     */
    @Override
    public void openAppSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(params.scope)) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_GW_ID_INVALID);
            return;
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        Intent intent = new Intent();
        switch (params.scope) {
            case "App-Settings-Ignore-Battery-Optimization":
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The "package:" URI names this app, taken from the Activity's package name.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                break;

            case "App-Settings-Notification":
                OpenPageUtils.openAppNotificationSetting(getActivity(), reqCode);
                // Returns right after the helper call, so neither callback is invoked for this
                // scope.
                return;
            default:
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        }
        // success means only that the screen was started; any result comes later through
        // onActivityResult.
        getActivity().startActivityForResult(intent, reqCode);
        TUNIResultUtil.success(success);
    }

    /**
     * Maps a scope to a system settings action, and any unmatched scope opens the main settings
     * screen. Checks and reporting match openAppSystemSettingPage.
     */
    @Override
    public void openSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(params.scope)) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_GW_ID_INVALID);
            return;
        }
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        Intent intent = new Intent();
        switch (params.scope) {
            case "Settings-WiFi":
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                break;
            case "Settings-Bluetooth":
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                break;
            case "Settings-Wireless":
                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                break;
            case "Settings-Ignore-Battery-Optimization":
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                break;
            default:
                intent.setAction(Settings.ACTION_SETTINGS);
        }
        // Same request code as the app settings pages.
        getActivity().startActivityForResult(intent, reqCode);
        TUNIResultUtil.success(success);
    }


    /**
     * eventId to its observer; at most one observer per eventId, since registering again replaces
     * the old one.
     */
    private Map<String, Observer>  eventMap = new HashMap<>();

    /**
     * Observer to the event name it listens on, needed to remove it from the right bus channel.
     */
    private Map<Observer, String>  observerStringMap = new HashMap<>();

    /**
     * Observer to its eventId, read by the observer on each message; once this entry is removed,
     * messages are dropped even before the UI-thread removal runs.
     */
    private Map<Observer, String>  observerEvenIdMap = new HashMap<>();


    /**
     * Wraps only the payload in a fresh message and sends it on the channel named eventName; each
     * receiving observer stamps its own eventId. success does not depend on any listener being
     * present.
     */
    @Override
    public void emitChannel(EventEmitChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //发送到对应eventName的通道
        String eventName = event.eventName;
        EventChannelMessageParams eventParams = new EventChannelMessageParams();
        eventParams.event = event.event;

        ThingLiveBus.with(eventName, EventChannelMessageParams.class).send(eventParams);
        TUNIResultUtil.success(success);
    }

    /**
     * Registers an observer on the channel eventName and binds it to eventId. A second
     * registration with the same eventId drops the old observer and its map entries first. Each
     * message received is tagged with the eventId and forwarded to the page through
     * onReceiveMessage.
     */
    @Override
    public void registerChannel(EventChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //监听对应eventName的通道
        Observer<EventChannelMessageParams> observer = new Observer<EventChannelMessageParams>() {
            @Override
            public void onChanged(EventChannelMessageParams message) {
                //返回前端对应页面
                ThingLogUtil.e("eventObserver", "event");
                // Looks itself up, so an observer that was unregistered or replaced stops
                // forwarding at once.
                String eventId = observerEvenIdMap.get(this);
                if(eventId != null){
                    message.eventId = eventId;
                    onReceiveMessage(message);
                }
            }
        };
        // Old map entries are removed before the new ones are added, so all three maps still
        // describe a single observer for this eventId.
        Observer oldObserver = eventMap.get(event.eventId);
        if (oldObserver != null) {
            String oldEventName = observerStringMap.remove(oldObserver);
            observerEvenIdMap.remove(oldObserver);
            // The removal is posted before the new observe call below, so the UI thread runs them
            // in that order.
            getActivity().runOnUiThread(() -> ThingLiveBus.with(oldEventName, EventChannelMessageParams.class).removeObserver(oldObserver));
        }
        eventMap.put(event.eventId, observer);
        observerStringMap.put(observer, event.eventName);
        observerEvenIdMap.put(observer, event.eventId);

        // Observation starts only when the UI thread runs this, so a message sent before then is
        // not seen by this observer.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThingLiveBus.with(event.eventName, EventChannelMessageParams.class).observeForever(observer);
            }
        });
        TUNIResultUtil.success(success);
    }

    /**
     * Removes the observer bound to eventId from its channel and deletes its entries from all
     * three maps. An unknown eventId reports "event is not registered".
     */
    @Override
    public void unRegisterChannel(EventOffChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //注销对应eventName的通道
        Observer observer = eventMap.get(event.eventId);
        // Runs before the null check; HashMap returns null for a null key, so an unknown eventId
        // does not fail here.
        String eventName = observerStringMap.get(observer);
        if (observer != null) {
            getActivity().runOnUiThread(()->{
                ThingLiveBus.with(eventName, EventChannelMessageParams.class).removeObserver(observer);
            });
            eventMap.remove(event.eventId);
            observerStringMap.remove(observer);
            observerEvenIdMap.remove(observer);
            TUNIResultUtil.success(success);
            return;
        }
        TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "event is not registered");
    }

    /**
     * Turns the data map into an Intent and sets it as the current Activity's result, which
     * Android delivers to the caller when that Activity finishes.
     */
    @Override
    public void setActivityResult(ActivityResultBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        //返回给外层activity数据
        Intent data = OpenPageUtils.mapToIntent(params.data);
        getActivity().setResult(params.resultCode, data);
        TUNIResultUtil.success(success);
    }

    /**
     * canOpenThirdApp both checks for the app and launches it, so this call opens the app when it
     * can. It always reports success, with isCanOpen telling whether the launch happened.
     */
    @Override
    public void openThirdApp(ThirdAppBean params, ITUNIChannelCallback<ThingPluginResult<CanOpenThirdAppBean>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        CanOpenThirdAppBean canOpenThirdAppBean = new CanOpenThirdAppBean();
        canOpenThirdAppBean.isCanOpen = canOpenThirdApp(params);
        TUNIResultUtil.success(success, canOpenThirdAppBean);
    }

    /**
     * Synchronous form of openThirdApp, with the same launch side effect, returning the result
     * directly.
     */
    @Override
    public ThingPluginResult openThirdAppSync(ThirdAppBean params) {
        CanOpenThirdAppBean canOpenThirdAppBean = new CanOpenThirdAppBean();
        canOpenThirdAppBean.isCanOpen = canOpenThirdApp(params);
        return TUNIResultUtil.syncSuccess(canOpenThirdAppBean);
    }

    /**
     * Opens the URL with an explicit browser component when one is found. With none found the
     * intent stays implicit and the system picks the handler. Any exception, such as no activity
     * for the URL, reports METHOD_UNKNOWN.
     */
    @Override
    public void openUrlForceDefaultBrowser(OpenDefaultBrowserUrlBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.url));
            ComponentName componentName = getDefaultBrowser(getActivity());
            if (componentName != null) {
                intent.setComponent(componentName);
            } else {
                L.e(TAG, "Aamazon_login_use_another_account error componentName = null");
            }
            getActivity().startActivity(intent);
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "Aamazon_login_use_another_account error:" + e.getMessage());
            TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN);
        }
    }


    /**
     * Resolves a VIEW intent for a bare https URI. If it resolves to the "android" package, the
     * system chooser, there is no single default, so the last non-"android" match is used. With
     * matches A then B, B is returned. Returns null when nothing resolves.
     */
    private ComponentName getDefaultBrowser(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        final ResolveInfo resolveInfo = packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        ComponentName cn = null;
        // 解析结果为系统选择器（包名为 android）时，说明没有唯一的默认浏览器
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            // 有多个浏览器
            final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // No early break, so a later match overwrites an earlier one.
            for (ResolveInfo info : resolveInfos) {
                if (!info.activityInfo.packageName.equals("android")) {
                    // 解析成component，据此取得对应的浏览器包名+包中类名
                    cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        } else {
            // 仅有一个浏览器
            cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        return cn;
    }

    /**
     * getApplicationInfo throws for a package that is not installed, and that exception becomes
     * false. If installed, a VIEW intent for uriString limited to that package is started. If no
     * activity in the package handles it, startActivity throws and the result is also false.
     */
    private boolean canOpenThirdApp(ThirdAppBean params) {
        boolean isCanOpen = false;
        try {
            // 应用存在
            ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(params.packageName, 0);
            // Stays true only when the lookup returned without throwing.
            isCanOpen = applicationInfo != null;
            if (isCanOpen) {
                // 打开第三方应用并传入uri
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.uriString));
                intent.setPackage(params.packageName);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            isCanOpen = false;
            e.printStackTrace();
            L.w(TAG, "openThirdApp Exception:" + e.getMessage());
        }
        return isCanOpen;
    }


    /**
     * Forwards a channel message to the page through the context's event bus under the fixed name
     * "TUNIOpenPageManager.onReceiveMessage". The observers created in registerChannel call it.
     */
    @Override
    public void onReceiveMessage(EventChannelMessageParams event) {
        TUNIEvent<Object> thingUniEvent = new TUNIEvent<>();
        thingUniEvent.eventName = "TUNIOpenPageManager.onReceiveMessage";
        thingUniEvent.data = event;
        TUNIEventBus.sendEvent(getUniContext(), thingUniEvent);
    }


    /**
     * Only passes the result to the base class; results from reqCode get no extra handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects running Activities by reflection through Application.mLoadedApk, its
     * mActivityThread and that thread's mActivities map, reading each record's "activity" field.
     * Any missing field or failed access sets the list to null, and then no Activity is finished.
     */
    private void dealWithHomeActivity(){
        List<Activity> list = null;
        try {
            list = new ArrayList<>();
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(getActivity().getApplication());
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);

            // Only a Map-typed mActivities is walked; otherwise the list stays empty and nothing
            // is finished.
            if (mActivities instanceof Map) {
                Map<Object, Object> arrayMap = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entry : arrayMap.entrySet()) {
                    Object value = entry.getValue();
                    Field activityField = value.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object o = activityField.get(value);

                    // Logs each Activity class found, before the filter below.
                    L.d(TAG, "ACTIVITY" + o.getClass().getName());
                    list.add((Activity) o);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }


        // Both a null list (reflection failed) and an empty one skip the finishing step.
        if (list != null && !list.isEmpty()) {
            for (Activity value : list) {
                String simpleName = value.getClass().getSimpleName();
                // 过滤特定的 FamilyHomeActivity 和 GZLActivity
                if (!TextUtils.equals(simpleName, "FamilyHomeActivity") && !TextUtils.equals(simpleName, "GZLActivity")) {
                    value.finish();
                }
            }
        }
    }

    /**
     * Scheme constants compared with equals, so they match only lower-case schemes.
     */
    private static final String URL_FILES = "file";
    private static final String URL_HTTP = "http";
    private static final String URL_HTTPS = "https";

    /**
     * Log tag for L calls here; some other logs pass the same text as a literal.
     */
    private static final String TAG = "TUNIOpenPageManager";
}
