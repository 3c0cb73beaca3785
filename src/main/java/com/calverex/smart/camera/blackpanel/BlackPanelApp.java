/*
 * Routes module urls for the camera panels. route first hands every url and bundle to the camera
 * panel service found in MicroContext, when one is registered, and then opens CameraPanelActivity
 * only for the listed panel routes.
 */
package com.calverex.smart.camera.blackpanel;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.base.utils.ActivityHDUtil;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;

import java.util.Arrays;
import java.util.List;

public class BlackPanelApp extends ModuleApp {
    private static final String TAG = "BlackPanelApp";
    /**
     * Matched with List.contains, so a url must equal one of these strings exactly, including
     * case.
     */
    private static final List<String> PANEL_ROUTES = Arrays.asList("camera_panel_2", "ipc_camera_panel_3",
            "toco_camera_panel", "doorbell_camera_panel", "camera_panel");
    String[] lockCategory = {"videolock_1w_1", "wf_jtmspro", "photolock_1w_1", "mk_1w_3", "wf_jtmsbh"};

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // The lookup is by interface class name. When it finds nothing, enterPanel is skipped, but
        // a matching route below still starts the activity.
        AbsCameraPanelService callerService = (AbsCameraPanelService) MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (callerService != null) {
            callerService.enterPanel(url, bundle);
        }

        // The native panel routes open CameraPanelActivity here. Any other url starts no activity
        // in this method.
        if (PANEL_ROUTES.contains(url)) {
            ActivityHDUtil.startActivity(context, bundle, requestCode, CameraPanelActivity.class);
        }
    }
}
