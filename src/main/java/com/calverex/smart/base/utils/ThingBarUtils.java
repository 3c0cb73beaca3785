package com.calverex.smart.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar helpers.
 */
public class ThingBarUtils {

    /**
     * Paints the status bar in the given colour (the window draws the bar backgrounds).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Paints the navigation bar in the given colour.
     */
    public static void setNavBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Light mode: dark icons on a light status bar.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, isLightMode);
    }

    /**
     * Light mode: dark buttons on a light navigation bar (Android 8.0 and later).
     */
    public static void setNavBarLightMode(Activity activity, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, isLightMode);
        }
    }

    /** The status bar's height in px (the system's own dimension; 0 when it has none). */
    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    /** The navigation bar's height in px (the system's own dimension; 0 when it has none). */
    public static int getNavBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static void setSystemUiFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? vis | flag : vis & ~flag);
    }

    /**
     * The status bar lets the page show through (the page draws under it).
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
    }

    /**
     * Whether the navigation bar is shown (not hidden by the page).
     */
    public static boolean isNavBarVisible(Activity activity) {
        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (vis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /**
     * Whether the status bar is shown (the window is not full screen).
     */
    public static boolean isStatusBarVisible(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0 && (vis & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    /**
     * Whether the device has a navigation bar (the system gives it a height).
     */
    public static boolean isSupportNavBar() {
        return getNavBarHeight() > 0;
    }
}
