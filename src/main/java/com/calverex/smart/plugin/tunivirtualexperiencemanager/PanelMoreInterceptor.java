/*
 * Intercepts router navigation to device detail and "more" panel targets and reads the device id
 * from the route parameters. When the local device lookup returns that device and marks it as a
 * virtual experience device, the route is replaced with a mini app route built from the device's
 * product id. Camera targets carry the id in a camera uuid parameter, and the panel action target
 * is handled only when its action asks for the panel-more page. Any other target, a failed lookup
 * or a non-virtual device leaves the original builder unchanged.
 */
package com.calverex.smart.plugin.tunivirtualexperiencemanager;

import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Router interceptor that replaces the device detail / panel more routes of a Virtual Experience Device
 * with a Virtual Experience DeviceDetail Miniapp.
 */

public class PanelMoreInterceptor implements RouterInterceptor {

    public static final String TARGET_DEVICE_DETAIL = "device_detail";
    public static final String TARGET_PANEL_MORE_NEW = "panelMoreNew";
    public static final String TARGET_PANEL_MORE = "panelMore";
    public static final String TARGET_PANEL_ACTION = "panelAction";
    public static final String TARGET_CAMERA_PANEL_MORE= "camera_panel_more";
    public static final String TARGET_CAMERA_OLD_PANEL_MORE= "camera_old_panel_more";

    private static final String PARAMS_EXTRA_PANEL_DEV_ID = "extra_panel_dev_id";
    private static final String PARAMS_ACTION = "action";
    private static final String ACTION_GOTO_PANEL_MORE = "gotoPanelMore";
    private static final String PARAMS_EXTRA_CAMERA_UUID = "extra_camera_uuid";

    @Override
    public UrlBuilder intercept(UrlBuilder urlBuilder) {
        L.i("PanelMoreInterceptor", urlBuilder.target + ", " + urlBuilder.params.toString());
        String devId;
        // Both camera targets store the device id under the camera uuid key, not the panel device
        // id key that the other targets use.
        if (TARGET_CAMERA_PANEL_MORE.equals(urlBuilder.target) || TARGET_CAMERA_OLD_PANEL_MORE.equals(urlBuilder.target)) {
            devId = urlBuilder.params.getString(PARAMS_EXTRA_CAMERA_UUID);
        } else {
            if(TARGET_DEVICE_DETAIL.equals(urlBuilder.target) || TARGET_PANEL_MORE_NEW.equals(urlBuilder.target)
                    || TARGET_PANEL_MORE.equals(urlBuilder.target)){
                devId = urlBuilder.params.getString(PARAMS_EXTRA_PANEL_DEV_ID);
            }else if(TARGET_PANEL_ACTION.equals(urlBuilder.target) && ACTION_GOTO_PANEL_MORE.equals(urlBuilder.params.getString(PARAMS_ACTION))){
                devId = urlBuilder.params.getString(PARAMS_EXTRA_PANEL_DEV_ID);
            }else {
                // Targets not listed above go on unchanged, without any device lookup.
                return urlBuilder;
            }
        }
        DeviceBean deviceBean = getDeviceBean(devId);

        // A null bean covers both an unavailable device service and a device id not found; only
        // virtual experience devices are rerouted.
        if (deviceBean == null || !deviceBean.isVirtualExperience()) {
            return urlBuilder;
        }

        return createVirtualExpDeviceDetailMiniApp(deviceBean.getProductId(), urlBuilder.context);
    }

    /**
     * Builds a "miniApp" route whose "url" parameter is a fixed page address with the product id
     * appended as the pid query value, so pid "p1" yields an address ending in "?pid=p1".
     */
    private UrlBuilder createVirtualExpDeviceDetailMiniApp(String pid, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "godzilla://tyqwtbze0jwc2pbswa/pages/product/index?pid=" + pid);
        return UrlRouter.makeBuilder(context, "miniApp", bundle);
    }

    /**
     * Returns null when the plugin service or its device instance is unavailable, and intercept
     * then falls back to the original route.
     */
    private DeviceBean getDeviceBean(String devId){
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if(iThingDevicePlugin != null && iThingDevicePlugin.getThingSmartDeviceInstance() != null){
            return iThingDevicePlugin.getThingSmartDeviceInstance().getDev(devId);
        }
        return null;
    }
}
