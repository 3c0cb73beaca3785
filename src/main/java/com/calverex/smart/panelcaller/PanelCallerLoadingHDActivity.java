/*
 * Tablet-style variant of the loading screen that sizes its pre-loading block from the display
 * height and status bar height, instead of keeping the inflated size. It uses a custom theme and
 * handles orientation itself. Launching works as in the base class, but targets this class.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PanelCallerLoadingHDActivity extends PanelCallerLoadingActivity {

    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingHDActivity.class);
        if (groupId != null) {
            intent.putExtra(PanelCallerLoadingActivity.GROUP_ID, groupId);
        }
        if (!TextUtils.isEmpty(devId)) {
            intent.putExtra(PanelCallerLoadingActivity.DEV_ID, devId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void setLayoutParams() {
        // Called from the base onCreate after inflation; the first array element becomes the width
        // and the second the height.
        LinearLayout layout_pre_loading = findViewById(R.id.layout_pre_loading);
        int[] safeAreaSize = getSafeAreaSize(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(safeAreaSize[0], safeAreaSize[1]);
        layout_pre_loading.setLayoutParams(layoutParams);
    }

    @Override
    protected String getPageName() {
        return "PanelCallerLoadingHDActivity";
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on Android 8.0 is the requested orientation reset to unspecified; false is returned
        // on every version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return false;
    }

    /**
     * Copies the resource metrics, then overwrites them with the default display's metrics. Height
     * is the display height minus twice the status bar. Width scales the display height by that
     * height over the display width. For example, 1600 tall, 2560 wide and a 48-pixel bar give a
     * height of 1504 and a width of 1600*1504/2560 = 940. Any exception yields null.
     */
    public static int[] getSafeAreaSize(final Context context) {
        try {
            final DisplayMetrics baseMatrix;
            final DisplayMetrics actualMatrix;
            baseMatrix = new DisplayMetrics();
            actualMatrix = context.getResources().getDisplayMetrics();
            baseMatrix.setTo(actualMatrix);
            final WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = systemService.getDefaultDisplay();
            display.getMetrics(baseMatrix);
            int height = baseMatrix.heightPixels - getStatusBarHeight(context) * 2;
            int width = baseMatrix.heightPixels * height / baseMatrix.widthPixels;
            return new int[]{width, height};
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the platform dimension status_bar_height and returns 0 when that resource id is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
