/*
 * Exposes navigation to a plugin container. router checks that a URL's host maps to a module app
 * or a resolvable page, adds the router scheme if it is missing, and opens the URL with a fixed
 * request code. An OK result for that code is reported through onRouterResult together with the
 * remembered URL. Two deprecated calls build bundles to open device detail or alarm pages. SDK
 * event bus registration spans from the constructor to onContainerDestroy, and alarm timer events
 * are re-sent as onRouterEvent.
 */
package com.calverex.smart.plugin.tuniroutermanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.framework.app.ModuleAppManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniroutermanager.bean.AlarmBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.DeviceDetailBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouteUsageResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterEvent;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterResultResponse;
import com.calverex.smart.plugin.tuniroutermanager.util.DeviceDetailUtil;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.event.AlarmTimerEvent;
import com.calverex.stencil.event.type.AlarmTimerEventModel;

public class TUNIRouterManager extends ThingBaseUniPlugin implements ITUNIRouterManagerSpec, AlarmTimerEvent {

    /**
     * Passed to UrlRouter.execute for every router call and matched in onActivityResult; it never
     * changes, so a result is tied to a URL only through currentUrl.
     */
    private int routerReqCode = 10001;
    /**
     * Set before the usability check, so a rejected request still overwrites it; a later OK result
     * reports whichever URL was set last.
     */
    private String currentUrl;

    public TUNIRouterManager(TUNIContext mUniContext) {
        super(mUniContext);
        ThingBaseSdk.getEventBus().register(this);
    }

    /**
     * 路由跳转
     */
    @Override
    public void router(RouterBean routerBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null bean or an empty url fails with LACK_OF_PARAM before currentUrl is touched.
        if (routerBean == null || TextUtils.isEmpty(routerBean.url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        currentUrl = routerBean.url;
        String url = routerBean.url;

        if (!canIUseRouter(url)) {
            TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_ROUTE_CAN_NOT_USED);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean schemeSupport = UrlRouter.isSchemeSupport(scheme);
        if (!schemeSupport) {
            url = String.format("%s://%s", UrlRouter.getScheme(), url);
        }

        UrlRouter.execute(getUniContext().getActivity(), url, null, routerReqCode);
        // Success is reported as soon as the route is dispatched, not when the opened page
        // returns.
        TUNIResultUtil.success(success);

    }

    /**
     * 判断路由是否可用
     */
    @Override
    public void canIUseRouter(RouterBean routerBean, ITUNIChannelCallback<ThingPluginResult<RouteUsageResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (routerBean != null && !TextUtils.isEmpty(routerBean.url)) {
            RouteUsageResult result = new RouteUsageResult();
            // Only usability is checked here: currentUrl is left unchanged and nothing is opened.
            result.result = canIUseRouter(routerBean.url);
            TUNIResultUtil.success(success, result);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
        }
    }

    /**
     * A host is usable when a module app targets it; otherwise it must resolve to a page through
     * UrlRouter.
     */
    private boolean canIUseRouter(String url) {
        boolean result = false;
        String host = getHost(url);
        ModuleApp moduleApp = ModuleAppManager.getInstance().getModuleAppByTarget(host);
        if (moduleApp != null) {
            result = true;
        } else {
            result = UrlRouter.resolvePage(host) != null;
        }
        return result;
    }

    /**
     * Returns the URI host when the url has a scheme. Otherwise it returns the first path segment,
     * after doubled slashes are collapsed and a leading slash is dropped, or the text before '?'
     * when there is no slash. For example, "//panel/main" becomes "/panel/main", then
     * "panel/main", then "panel", and "panel?id=1" becomes "panel".
     */
    private String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme())) {
            return uri.getHost();
        }
        if (url.contains("/")) {
            url = url.replaceAll("//", "/");
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            if (url.indexOf("/") > 0) {
                url = url.substring(0, url.indexOf("/"));
            }
        } else if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    @Override
    @Deprecated
    public void goDeviceDetail(DeviceDetailBean deviceDetail, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Bundle args = new Bundle();
        args.putString("action", "gotoPanelMore");
        String devName;
        int menuType;
        Bundle extraBundle = getUniContext().getExtraBundle();
        // An empty groupId selects the device path. A missing device or group bean is reported
        // through fail.
        if (TextUtils.isEmpty(deviceDetail.groupId)) {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceDetail.deviceId);
            if (deviceBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                return;
            }
            devName = deviceBean.getName();
            args.putString("extra_panel_dev_id", deviceDetail.deviceId);
            menuType = DeviceDetailUtil.getMenuType(extraBundle, deviceBean);
        } else {
            String devIdStr = deviceDetail.groupId;
            // devIdStr is non-empty in this branch, so the "-1" fallback is not reached; a
            // non-numeric groupId makes Long.parseLong throw NumberFormatException out of this
            // method.
            long devId = Long.parseLong(devIdStr != null ? devIdStr : "-1");
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(devId);
            if (groupBean == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
                return;
            }
            devName = groupBean.getName();
            args.putLong("extra_panel_group_id", devId);
            menuType = DeviceDetailUtil.getMenuType(extraBundle, groupBean);
        }
        args.putInt("extra_panel_more_type", menuType);
        args.putString("extra_panel_name", devName);
        // Both branches end in the same panelAction route, carrying the id under a device or group
        // key, the menu type and the display name.
        UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "panelAction", args));
        TUNIResultUtil.success(success);
    }

    @Override
    @Deprecated
    public void goDeviceAlarm(AlarmBean alarmBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Bundle args = new Bundle();
        // Without a groupId, the device id fills both the gateway and the device keys; with one,
        // the group id is parsed as a long and sent instead.
        if (TextUtils.isEmpty(alarmBean.groupId)) {
            args.putString("extra_gwid", alarmBean.deviceId);
            args.putString("extra_devid", alarmBean.deviceId);
        } else {
            String devIdStr = alarmBean.groupId;
            long devId = Long.parseLong(devIdStr != null ? devIdStr : "-1");
            BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(devId);
            args.putLong("extra_group_id", devId);
        }
        // The alarm data is serialized to JSON for both target pages.
        args.putString("extra_dp", JSON.toJSONString(alarmBean.data));
        // category 不为空时跳转到新的定时设置页，页面由传入的数据构造
        if (TextUtils.isEmpty(alarmBean.category)) {
            UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "alarm", args));
        } else {
            args.putBoolean("enableFilter", alarmBean.enableFilter);
            args.putString("extra_task_name", alarmBean.category);
            // A null repeat is sent as mode 0.
            args.putInt("extra_repeat_mode", alarmBean.repeat == null ? 0 : alarmBean.repeat.intValue());

            if (alarmBean.timerConfig != null) {
                // Color.parseColor throws IllegalArgumentException for a background string it
                // cannot parse; such a colour is left out.
                try {
                    args.putInt("extra_title_background_color", Color.parseColor(alarmBean.timerConfig.background));
                } catch (IllegalArgumentException ignored) {
                }
            }
            UrlRouter.execute(UrlRouter.makeBuilder(getUniContext().getActivity(), "newAlarm", args));
        }
        // Success is reported once the route is dispatched, whichever page was chosen.
        TUNIResultUtil.success(success);
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        // Wraps the alarm timer bean in a RouterEvent named onDeviceAlarmUpdate, so container
        // listeners receive it under the onRouterEvent name.
        RouterEvent event = new RouterEvent();
        event.bizEventName = "onDeviceAlarmUpdate";
        event.bizEventData = alarmTimerEventModel.getAlarmTimerBean();
        onRouterEvent(event);
    }

    @Override
    public void onRouterEvent(RouterEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIRouterManager.onRouterEvent", body);
        }
    }

    @Override
    public void onRouterResult(RouterResultResponse response) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIRouterManager.onRouterResult", response);
        }
    }


    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Pairs with the register call in the constructor.
        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the router request code are forwarded; other codes and results are
        // left to the superclass call above.
        if (requestCode == routerReqCode && resultCode == Activity.RESULT_OK) {
            RouterResultResponse response = new RouterResultResponse();
            response.url = currentUrl;

            if (data != null) {
                // Result extras are sent as a JSON string; with no Intent, the response carries
                // only the url.
                response.data = DeviceDetailUtil.bundleToJsonString(data.getExtras());
            }
            onRouterResult(response);
        }
    }
}
