/*
 * Reads the screen's safe-area insets from an Activity's display cutout and keeps them in dp for
 * later reads. The values are filled once by initSafeSize and stay 0 until a call with a non-null
 * Activity succeeds.
 */
package com.zenlanex.smart.gzlminiapp.core.env;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

public class SafeInsets {

    private boolean isInited = false;

    private int top;
    private int left;
    private int right;
    private int bottom;

    public void initSafeSize(Activity activity) {
        // The first call with a non-null Activity fixes the values; later calls are ignored.
        if (isInited) {
            return;
        }

        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                View view = window != null ? window.getDecorView() : null;
                WindowInsets windowInsets = view != null ? view.getRootWindowInsets() : null;
                DisplayCutout displayCutout = windowInsets != null ? windowInsets.getDisplayCutout() : null;
                // Each edge becomes 0 when there is no window, decor view, root insets or cutout.
                // The root insets stay null until the view is attached, so an early call fixes
                // zeros.
                top = displayCutout != null ? DPUtils.px2dip(activity, displayCutout.getSafeInsetTop()) : 0;
                left = displayCutout != null ? DPUtils.px2dip(activity, displayCutout.getSafeInsetLeft()) : 0;
                right = displayCutout != null ? DPUtils.px2dip(activity, displayCutout.getSafeInsetRight()) : 0;
                bottom = displayCutout != null ? DPUtils.px2dip(activity, displayCutout.getSafeInsetBottom()) : 0;
            } else {
                int[] screenWHDp = GZLMiniAppUtil.getScreenWHDp(activity);
                top = 0;
                left = 0;
                right = screenWHDp != null ? screenWHDp[0] : 0;
                bottom = screenWHDp != null ? screenWHDp[1] : 0;
            }

            // A null Activity leaves this false, so a later call can still fill the values.
            isInited = true;
        }
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
