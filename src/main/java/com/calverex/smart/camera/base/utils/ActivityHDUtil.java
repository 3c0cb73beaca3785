package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.calverex.basic.pad.ThingPadUtil;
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

    /**
     * The status bar's height in pixels (0 where the system names none).
     */
    public static int getStatusBarHeight(Context context) {
        return ThingPadUtil.getStatusBarHeight(context);
    }

    /**
     * {width, height} of the area a camera panel takes on a large screen.
     */
    public static int[] getSafeAreaSize(Activity activity) {
        return LargeScreenUtil.getPadSafeArea(activity);
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void makeTransparentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }
}
