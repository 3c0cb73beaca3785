package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;

/** The panel module's helpers over the current home and the panel caller. */
public class PanelUtil {

    public static long getHomeId(Activity activity) {
        return getHomeId();
    }

    /** The current home's id, 0 without the family service. */
    public static long getHomeId() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }

    /** The room of the device in the current home, 0 when it is in none. */
    public static long getRoomId(String devId) {
        SubSpaceBean room = InnerDeviceCoreProxy.getSubSpaceByDevice(getHomeId(), devId);
        return room == null ? 0 : room.getSpaceId();
    }

    /** A panel's cloud request names the panel's device unless it names one itself. */
    public static void addPanelParams(ReactApplicationContext context, ApiParams params, String devId) {
        if (!TextUtils.isEmpty(devId) && !params.getPostData().containsKey("devId")) {
            params.putPostData("devId", devId);
        }
    }

    /** The device moved to another room: the panel is told its device changed. */
    public static void addDeviceToRoom(ReactApplicationContext context) {
        TRCTCommonUtil.sendEvent(context, "deviceChanged", Arguments.createMap());
    }

    /** Opens the device's own panel through the panel caller. */
    public static void gotoNextPanel(Activity activity, DeviceBean deviceBean) {
        AbsPanelCallerService panelService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (activity == null || deviceBean == null || panelService == null) {
            return;
        }
        panelService.goPanelWithCheckAndTip(activity, deviceBean.getDevId());
    }
}
