/*
 * Opens a device panel as a mini app when the UI info type is SMART_MINIPG or a mini-app id was
 * supplied. It takes the UI info from the PanelBean when PanelCallerUtils reports extra UI, or
 * else from the device's product. It builds a launch Bundle and passes it to the callback, or
 * routes to "miniApp" when there is no callback, then reports a panel-open statistic and returns
 * 1. Non-mini-app devices without an id return 2. Missing UI info or context interrupts with code
 * 1008 or 1111 and returns 4.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panelcaller.PanelCallerLoadingActivity;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.utils.ConfigUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.StatePanelReportPre;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import java.util.ArrayList;

public class MiniAppCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "MiniAppCheck";

    private static final String MINI_APP_URL_SCHEME = "godzilla";

    private static final String MINI_APP_ROUTE_SCHEME = "miniApp";

    public static final String UI_INFO_TYPE_MINI_APP = "SMART_MINIPG";

    private final Activity context;
    private final PanelBean panelBean;
    /**
     * -1 means no group; the second constructor leaves it at -1, so no groupId goes into the
     * launch Bundle.
     */
    private long groupId = -1;

    private final String miniAppId;//多 uiId 的 mini-app, 指定 miniAppId

    /**
     * Copied into a new Bundle before use, so keys added for this launch do not land in the
     * caller's Bundle.
     */
    private final Bundle launchExtraData;//原跳转参数

    public MiniAppCheck(Activity context, PanelBean panelBean, Bundle launchExtraData, long groupId, String miniAppId, IPanelCallerCallback callback) {
        this.context = context;
        this.panelBean = panelBean;
        this.launchExtraData = launchExtraData;
        this.groupId = groupId;
        this.miniAppId = miniAppId;
        panelCallerCallback = callback;
    }

    public MiniAppCheck(Activity context, PanelBean panelBean, Bundle launchExtraData, String miniAppId, IPanelCallerCallback callback) {
        this.context = context;
        this.panelBean = panelBean;
        this.launchExtraData = launchExtraData;
        this.miniAppId = miniAppId;
        panelCallerCallback = callback;
    }

    @Override
    public int onDeal(DeviceBean data) {
        RNLog.i(RNLog.TAG_PRE, "MiniAppCheck.onDeal");
        // data is dereferenced here, so callers must pass a non-null device.
        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        UiInfo uiInfo = null;
        if (PanelCallerUtils.isExtraUi(panelBean)) {
            RNLog.i(TAG, "has extra ui, get ui info from PanelBean");
            uiInfo = panelBean.getUiInfo();
        } else {
            RNLog.i(TAG, "no extra ui, get ui info from DeviceBean");
            if (data != null && data.getProductBean() != null) {
                uiInfo = data.getProductBean().getUiInfo();
            } else {
                RNLog.w(TAG, "DeviceBean or ProductBean is null");
            }
        }

        if (uiInfo == null) {
            RNLog.e(TAG, "error: UiInfo is null");
            // The interrupt is reported with code "1008" before returning 4.
            onWaitingForNextInterrupted("1008", null, null, true);
            return 4;
        }
        String uiInfoType = uiInfo.getType();

        RNLog.i(TAG, "UiInfo type: " + uiInfoType);

        boolean isMiniApp = TextUtils.equals(UI_INFO_TYPE_MINI_APP, uiInfoType);

        RNLog.i(TAG, "isMiniApp: " + isMiniApp + ", this.miniAppId = " + this.miniAppId);

        // A supplied miniAppId forces the mini-app launch even when the UI info type is not
        // SMART_MINIPG.
        if (!isMiniApp && miniAppId == null) {
            RNLog.w(TAG, "not mini app, waiting next");
            return 2;
        }

        if (context == null) {
            RNLog.e(TAG, "error: context is null");
            onWaitingForNextInterrupted("1111", null, "error: context is null", true);
            return 4;
        }


        Bundle args;
        if (launchExtraData != null) {
            args = new Bundle(launchExtraData);
        } else {
            // With no extra data, the launch starts from an empty Bundle.
            args = new Bundle(2);
        }
        String bizClientId = uiInfo.getBizClientId();

        RNLog.i(TAG, "miniAppId from UiInfo is " + bizClientId);

        String jumpMiniAppId = (null == miniAppId) ? bizClientId : miniAppId;

        // device page params for Mobile Routes
        args.putString("url", new Uri.Builder().scheme(MINI_APP_URL_SCHEME).authority(
                jumpMiniAppId)
                .toString());

        ArrayList<String> devIds = new ArrayList<>(1);
        String devId = data.getDevId();
        devIds.add(devId);
        args.putStringArrayList("devIds", devIds);
        args.putString("deviceId", devId);
        // The key is left out entirely for -1, rather than sent as -1.
        if (groupId != -1) {
            args.putLong("groupId", groupId);
        }
        args.putInt("devType", 3);
        args.putBoolean("has_pre_loading_showed", PanelCallerLoadingActivity.has_pre_loading_showed);

        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsRelationService.class.getName());
        // Falls back to 0 when no relation service is registered.
        long homeId = 0L;
        if (absRelationService != null) {
            homeId = absRelationService.getCurrentGid();
        }
        args.putLong("homeId", homeId);
        args.putString("uiid", uiInfo.getUi());
        // Fires before the panel is dispatched; groupId is -1 here for a plain device.
        EventSender.notifyPanelOpen(devId, groupId);

        if (null != launchExtraData && launchExtraData.containsKey("panelLaunchStartTime")) {
            // Without "panelLaunchStartTime" no launch time is reported.
            // A start 1,500 ms ago gives 1500.
            long launchStartTime = launchExtraData.getLong("panelLaunchStartTime");
            long launchTime = System.currentTimeMillis() - launchStartTime;
            args.putLong("panelLaunchTime", launchTime);
        }

        //panel component
        if (panelCallerCallback != null) {
            // The callback takes precedence; the router is used only when no callback was given.
            panelCallerCallback.onSuccess(IPanelCallerCallback.PanelType.MINI_APP, args);
        } else {
            UrlRouter.execute(
                UrlRouter.makeBuilder(context, MINI_APP_ROUTE_SCHEME, args));
        }

        // 统计 电控设备面板启动状态
        AbsRelationService absFamilyService = (AbsRelationService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsRelationService.class.getName());
        // Unlike homeId above, this falls back to -1, which is reported as the string "-1".
        long gId = -1;
        if (absFamilyService != null) {
            gId = absFamilyService.getCurrentGid();
        }
        String pluginApkVersionStatValue = null;
        // A failure to read the plugin version only logs a warning; the statistic is still sent
        // with a null version.
        try {
            pluginApkVersionStatValue = ConfigUtil.getUiInfos(uiInfo).first;
        } catch (Exception e) {
            RNLog.w(RNLog.TAG_PRE, "eventDevicePanelOpen warn: " + e);
        }
        StatePanelReportPre.getInstance().eventDevicePanelOpen(
                "" + gId,
                devId,
                groupId,
                jumpMiniAppId, pluginApkVersionStatValue,
                data.getProductBean());
        return 1;
    }

    @Override
    public void onCancel() {

    }


}
