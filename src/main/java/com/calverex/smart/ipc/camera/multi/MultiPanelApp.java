package com.calverex.smart.ipc.camera.multi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.base.utils.ActivityHDUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;

/**
 * The multi-view panel's route (camera_mutli_panel): the panel, or on a large screen its "HD" form.
 */
public class MultiPanelApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, "camera_mutli_panel")) {
            ActivityHDUtil.startActivity(context, bundle, requestCode, CameraMultiActivity.class);
        }
    }
}
