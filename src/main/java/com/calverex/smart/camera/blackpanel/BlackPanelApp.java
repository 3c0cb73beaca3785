package com.calverex.smart.camera.blackpanel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.base.utils.ActivityHDUtil;
import com.calverex.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;

public class BlackPanelApp extends ModuleApp {
    private static final String TAG = "BlackPanelApp";
    String[] lockCategory = {"videolock_1w_1", "wf_jtmspro", "photolock_1w_1", "mk_1w_3", "wf_jtmsbh"};

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // The panel service is looked up on every call and may be absent. When it is present, it
        // is told about every route, whatever the url.
        AbsCameraPanelService callerService = (AbsCameraPanelService) MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
        if (callerService != null) {
            callerService.enterPanel(url, bundle);
        }

        // Only "camera_panel_2" opens CameraPanelActivity here. Any other url starts no activity
        // in this method.
        if (TextUtils.equals(url, "camera_panel_2")) {
            ActivityHDUtil.startActivity(context, bundle, requestCode, CameraPanelActivity.class);
        }
    }
}
