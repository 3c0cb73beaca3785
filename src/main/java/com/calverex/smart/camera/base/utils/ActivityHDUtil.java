package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calverex.smart.camera.base.pad.FakeConfiguratorGetter;

import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.stencil.utils.PadUtil;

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

    /** {width, height} the screen may use: the screen's own answer, else the large screen's safe area. */
    public static int[] getSafeAreaSize(Activity activity) {
        if (activity instanceof FakeConfiguratorGetter) {
            return ((FakeConfiguratorGetter) activity).getSafeAreaSize(activity);
        }
        return LargeScreenUtil.getPadSafeArea(activity);
    }

    /** The page draws under a transparent status bar. */
    public static void makeTransparentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        return PadUtil.getStatusBarHeight(context);
    }
}
