package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

/**
 * Opens a camera screen in the layout for the device: on a large screen the screen's large-screen
 * version (the same class name with "HD") when there is one, else the screen itself.
 */
public class ActivityHDUtil {

    @SuppressWarnings("unchecked")
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<? extends Activity> activityClass) {
        Class<? extends Activity> target = activityClass;
        if (LargeScreenUtil.showAsPad(context)) {
            try {
                target = (Class<? extends Activity>) Class.forName(activityClass.getName() + "HD");
            } catch (ClassNotFoundException e) {
                target = activityClass;
            }
        }
        IntentUtils.startActivity(context, bundle == null ? new Bundle() : bundle, requestCode, target);
    }
}
