package com.calverex.smart.ipc.panelmore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.calverex.smart.thingsmart_device_detail.api.DeviceDetailMiniAppUtils;

/**
 * Panel module open service
 * <p>
 *     {@link PanelMoreApp#route(Context, String, Bundle, int)}
 * </p>
 */
public class PanelMoreApp extends ModuleApp {

    /**
     * Panel module open service
     * @param context Open an activity based on this context
     * @param urlPath Page path and parameters
     * <p>
     * 1、Camera panel more page<br>
     * urlPath : camera_panel_more<br>
     * params : "extra_camera_uuid" Device Id
     * </p>
     *
     * <p>
     * 2、Camera native setting interface
     * urlPath : ipc_native_camera_setting_page <br>
     * params : "extra_camera_uuid" Device Id
     * </p>
     *
     * @param extras bundle parameter
     * @param resultCode Request code when returning results
     */
    @Override
    public void route(final Context context, String urlPath, Bundle extras, int resultCode) {
        // Any other urlPath falls through without opening a page.
        if (TextUtils.equals(urlPath, "camera_panel_more")) {
            // For the more page, the mini app check alone decides between the mini app and the
            // native settings page.
            final boolean isOpenFlutter = DeviceDetailMiniAppUtils.isOpenMiniApp(context);
            if (isOpenFlutter){
                Bundle bundle = new Bundle();
                // customType marks the device as ipc for the mini app.
                bundle.putString("customType","ipc");
                // extras must be non-null here, because the device id is read from it directly.
                // activeTime is always passed as 0.
                DeviceDetailMiniAppUtils.gotoDeviceDetailMiniApp(
                        context, /* context */
                        extras.getString("extra_camera_uuid"), /* devId*/
                        0L, /* activeTime */
                        bundle /* extras Bundle parameter*/
                );
            }else{
                // Native settings page, opened with the caller's extras and request code passed
                // through unchanged.
                IntentUtils.startActivity(context, extras, resultCode, CameraSettingActivity.class);
            }
        } else if (TextUtils.equals(urlPath, "ipc_native_camera_setting_page")) {
            // This path always opens the native page and skips the mini app check.
            IntentUtils.startActivity(context, extras, resultCode, CameraSettingActivity.class);
        }
    }
}
