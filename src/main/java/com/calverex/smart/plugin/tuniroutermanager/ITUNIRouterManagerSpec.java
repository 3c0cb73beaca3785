/*
 * Declares the navigation calls a page makes: opening a URL route, checking whether a route can
 * open, and opening device detail or alarm pages. It also declares three event methods with no
 * callbacks, which carry alarm timer, router and route-result data.
 */
package com.calverex.smart.plugin.tuniroutermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.AlarmBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.DeviceDetailBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouteUsageResult;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterBean;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterEvent;
import com.calverex.smart.plugin.tuniroutermanager.bean.RouterResultResponse;
import com.calverex.stencil.event.type.AlarmTimerEventModel;

/**
 * The calls the TUNIRouterManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIRouterManagerSpec {
    void router(RouterBean routerBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same RouterBean as router, and its success wraps a RouteUsageResult whose boolean
     * gives the answer.
     */
    void canIUseRouter(RouterBean routerBean, ITUNIChannelCallback<ThingPluginResult<RouteUsageResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * DeviceDetailBean holds both deviceId and groupId, and this signature does not fix which one
     * applies.
     */
    void goDeviceDetail(DeviceDetailBean deviceDetail, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void goDeviceAlarm(AlarmBean alarmBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes an AlarmTimerEventModel from the stencil event package rather than a bean of this
     * plugin.
     */
    void onEvent(AlarmTimerEventModel alarmTimerEventModel);

    void onRouterEvent(RouterEvent body);

    /**
     * Carries the route's url together with its result extras as a JSON string.
     */
    void onRouterResult(RouterResultResponse response);
}
