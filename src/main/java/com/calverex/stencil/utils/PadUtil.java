/*
 * Forwards each pad and screen query unchanged to ThingPadUtil and keeps no state of its own. Each
 * method returns exactly what the matching ThingPadUtil method returns, and context-taking methods
 * pass the caller's context straight through.
 */
package com.calverex.stencil.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calverex.basic.pad.ThingPadUtil;

/**
 * pad 工具类 判断是否是pad 获取设备类型
 *
 * @deprecated Please use {@link ThingPadUtil} instead.
 */
@Deprecated
public class PadUtil {

    /**
     * These are the codes 0 to 5, one per name. getDeviceType's result is produced by
     * ThingPadUtil, so compare it with these only where that class uses the same values.
     */
    public static final int NG_CONFIG_NOT_SUPPORT_PAD = 1;
    public static final int PAD_IN_WHITE_LIST = 3;
    public static final int PAD_NORMAL = 4;
    public static final int PHONE_IN_WHITE_LIST = 2;
    public static final int PHONE_NORMAL = 5;
    public static final int UNKNOWN_REASON = 0;

    public static boolean isPad() {
        return ThingPadUtil.isPad();
    }

    public static boolean isPadDevice() {
        return ThingPadUtil.isPadDevice();
    }

    public static int getDeviceType() {
        return ThingPadUtil.getDeviceType();
    }

    public static String getDeviceTypeAsString() {
        return ThingPadUtil.getDeviceTypeAsString();
    }

    public static double getScreenSize() {
        return ThingPadUtil.getScreenSize();
    }

    /**
     * The layout of the returned int array is defined by ThingPadUtil.
     */
    public static int[] getPadPopupSizeSpec(Context context) {
        return ThingPadUtil.getPadPopupSizeSpec(context);
    }

    public static int getMaxWidthForDialogOnPad(Context context) {
        return ThingPadUtil.getMaxWidthForDialogOnPad(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ThingPadUtil.getStatusBarHeight(context);
    }

    /**
     * real is passed as given; ThingPadUtil decides how it changes the metrics returned.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        return ThingPadUtil.getDisplayMetrics(context, real);
    }

    public static int[] getSafeAreaSize(Context context) {
        return ThingPadUtil.getSafeAreaSize(context);
    }
}
