/*
 * Handles the "rn_camera_panel" route by notifying the camera panel service and then opening a
 * panel. If the debug tool service asks for it, the request is redirected to the "camera_panel_2"
 * route with only the device id. Otherwise it starts the React Native panel activity, choosing the
 * HD variant on pads, with a transition that depends on the context and on whether a pre-loading
 * screen was already shown. Any other URL is ignored.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraHDPanelActivity;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

public class RnPanelApp extends ModuleApp {

    private final static String TAG = "RnPanelApp";

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {

        if (TextUtils.equals(url, "rn_camera_panel")) {
            AbsCameraPanelService callerService = (AbsCameraPanelService)MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
            if(callerService != null) {
                // The panel service is notified before either launch path, including the debug
                // redirect.
                callerService.enterPanel(url,bundle);
            }

            IPCDebugToolService ipcDebugToolService = (IPCDebugToolService) MicroContext.getServiceManager().
                    findServiceByInterface(IPCDebugToolService.class.getName());
            // Without the debug tool service the normal panel is opened.
            if(ipcDebugToolService != null && ipcDebugToolService.isRnPanel2BlackPanel()) {
                Bundle innerBundle = new Bundle();
                // Only devId is carried over, renamed to extra_camera_uuid; the other incoming
                // extras are not forwarded.
                innerBundle.putString("extra_camera_uuid", bundle.getString("devId"));
                UrlBuilder urlBuilder = new UrlBuilder(context, "camera_panel_2").putExtras(innerBundle);
                UrlRouter.execute(urlBuilder);
            } else {
                ThingCameraL.i(TAG, "Route", "Enter", "0","url_RNPanel");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    // A context that is not an Activity has no task to join, so the activity needs
                    // a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if(LargeScreenUtil.isPad()){
                    intent.setClass(context, TRCTSmartCameraHDPanelActivity.class);
                }else {
                    intent.setClass(context, TRCTSmartCameraPanelActivity.class);
                }

                // Defaults slide in from the right; non-Activity contexts always keep these.
                int enterAnim = R.anim.slide_in_right;
                int exitAnim = R.anim.slide_out_left;

                if(context instanceof Activity){
                    boolean has_pre_loading_showed = bundle.getBoolean("has_pre_loading_showed", false);
                    L.i(TAG, "has_pre_loading_showed :" + has_pre_loading_showed);
                    // When pre-loading was already shown, no animation is used; otherwise pads
                    // slide up from the bottom, e.g. a pad with the flag false gets
                    // slide_bottom_to_top and slide_none_medium_time.
                    if(has_pre_loading_showed) {
                        enterAnim = R.anim.slide_none;
                        exitAnim = R.anim.slide_none;
                    } else {
                        if(LargeScreenUtil.isPad()){
                            enterAnim = R.anim.slide_bottom_to_top;
                            exitAnim = R.anim.slide_none_medium_time;
                        }
                    }

                }

                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim);
                // A result is requested only from an Activity with a positive request code; 0 or
                // -1 fall back to a plain start.
                if(context instanceof Activity && requestCode > 0){
                    ActivityCompat.startActivityForResult((Activity)context,intent, requestCode, activityOptionsCompat.toBundle());
                } else {
                    ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
                }
            }
        }
    }
}
