package com.calverex.smart.panel_webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.panel_webview.activity.SmartDeviceActivity;
import com.calverex.smart.panel_webview.activity.SmartDeviceHDActivity;
import com.calverex.stencil.utils.PadUtil;

/**
 * Serves the route "panel_h5" (the panel caller's H5 device panels): opens the device panel page,
 * the tablet one on a pad.
 */
public class PanelWebViewApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!"panel_h5".equals(target)) {
            return;
        }
        Intent intent = new Intent(context, PadUtil.isPad() ? SmartDeviceHDActivity.class : SmartDeviceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
