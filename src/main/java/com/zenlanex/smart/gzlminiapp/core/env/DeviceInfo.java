/*
 * Gathers the screen measurements a mini app sees for its layout: screen width and height,
 * navigation bar and tab bar heights, status bar height, pixel density and orientation. All sizes
 * except the density are converted from pixels to dp once in a constructor and kept in final
 * fields, so an instance is a snapshot of the device at the moment it was built.
 */
package com.zenlanex.smart.gzlminiapp.core.env;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;

/**
 * Sizes here are in dp, while pixelRatio is the display density, so multiplying a dp size by
 * pixelRatio gives pixels.
 */
public class DeviceInfo {

    /**
     * Only the constructors change this, and they set it to either "portrait" or "landscape".
     */
    private String orientation = "portrait";
    private final int screenWidth;
    private final int screenHeight;
    private final int navbarHeight;
    private final int tabbarHeight;
    private final int statusHeight;
    private final float pixelRatio;

    /**
     * Builds the non-fullscreen snapshot, so statusHeight is 0 and orientation is always
     * "portrait".
     */
    public DeviceInfo(Context context) {
        this(context, false);
    }

    public DeviceInfo(Context context, boolean isFullScreen) {
        // Index 0 is read as the width and index 1 as the height.
        int[] screenWHDp = GZLMiniAppUtil.getScreenWHDp(context, isFullScreen);
        screenWidth = screenWHDp[0];
        screenHeight = screenWHDp[1];
        navbarHeight = DPUtils.px2dip(context, context.getResources().getDimensionPixelSize(R.dimen.mini_app_navbar_height));
        tabbarHeight = DPUtils.px2dip(context, context.getResources().getDimensionPixelSize(R.dimen.mini_app_tabbar_height));
        // The status bar is counted only in fullscreen mode; otherwise the height is 0.
        statusHeight = isFullScreen ? DPUtils.px2dip(context, StatusBarUtil.getStatusBarHeight(context)) : 0;
        pixelRatio = GZLMiniAppUtil.getRealDisplayMetrics(context).density;

        // Orientation comes from the system-wide configuration, not from this context's resources.
        Configuration mConfiguration = Resources.getSystem().getConfiguration();
        if (mConfiguration != null) {
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = "portrait";
            } else {
                // A landscape or undefined system orientation is reported as "landscape" only in
                // fullscreen mode; otherwise it falls back to "portrait".
                orientation = isFullScreen ? "landscape" : "portrait";
            }
        }
    }

    /**
     * Same as the two-argument constructor, except that hookIsPad is passed on to the screen-size
     * lookup.
     */
    public DeviceInfo(Context context, boolean isFullScreen, boolean hookIsPad) {
        int[] screenWHDp = GZLMiniAppUtil.getScreenWHDp(context, isFullScreen, hookIsPad);
        screenWidth = screenWHDp[0];
        screenHeight = screenWHDp[1];
        navbarHeight = DPUtils.px2dip(context, context.getResources().getDimensionPixelSize(R.dimen.mini_app_navbar_height));
        tabbarHeight = DPUtils.px2dip(context, context.getResources().getDimensionPixelSize(R.dimen.mini_app_tabbar_height));
        statusHeight = isFullScreen ? DPUtils.px2dip(context, StatusBarUtil.getStatusBarHeight(context)) : 0;
        pixelRatio = GZLMiniAppUtil.getRealDisplayMetrics(context).density;

        Configuration mConfiguration = Resources.getSystem().getConfiguration();
        if (mConfiguration != null) {
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = "portrait";
            } else {
                orientation = isFullScreen ? "landscape" : "portrait";
            }
        }
    }

    public String getOrientation() {
        return orientation;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getPlatform() {
        return "android";
    }

    public int getNavbarHeight() {
        return navbarHeight;
    }

    public int getTabbarHeight() {
        return tabbarHeight;
    }

    public int getStatusHeight() {
        return statusHeight;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }
}
