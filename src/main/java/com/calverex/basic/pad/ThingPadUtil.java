/*
 * Decides whether the app should use its tablet layout, and sizes pad popups and dialogs from the
 * current window. getDeviceType runs a fixed chain: the packaged config switch, then the remote
 * phone and pad whitelists matched against Build.MODEL, then the screen size class and physical
 * diagonal. isPadDevice turns that code into a yes or no, which stored debug and foldable flags
 * can override. isPad instead reads the foldable split state and a stored UI-style flag, and the
 * size helpers read DisplayMetrics from the default display or the full window bounds.
 */
package com.calverex.basic.pad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.window.layout.WindowMetrics;

import com.calverex.basic.split.LargeScreen;
import com.calverex.basic.split.ThingSplitController;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.basic.wrapper.R;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ThingLogUtil;

public class ThingPadUtil {

    /**
     * Keys in the global secure preferences; the stored booleans are read by isPadLandScapeMode
     * and isPadDevice.
     */
    public static final String IS_PAD_MODE = "app_ui_style_pad";
    public static final String DEVICE_AS_PAD = "debug_device_as_pad";
    public static final String IS_FOLDABLE_DEVICE = "is_foldable_device";

    /**
     * Reason codes returned by getDeviceType; only PAD_IN_WHITE_LIST and PAD_NORMAL count as a pad
     * in isPadDevice.
     */
    public static final int UNKNOWN_REASON = 0;
    public static final int NG_CONFIG_NOT_SUPPORT_PAD = 1;
    public static final int PHONE_IN_WHITE_LIST = 2;
    public static final int PAD_IN_WHITE_LIST = 3;
    public static final int PAD_NORMAL = 4;
    public static final int PHONE_NORMAL = 5;

    /**
     * A foldable in its large-screen state counts as a pad without reading the stored flag.
     */
    public static boolean isPad() {

        //折叠屏首页大屏适配
        if (ThingSplitController.isFoldableLargeScreen()) {
            return true;
        }

        return isPadLandScapeMode();
    }

    /**
     * 判断pad首页横竖屏适配
     */
    public static boolean isPadLandScapeMode() {
        return ThingSecurityPreferenceGlobalUtil.getBoolean(IS_PAD_MODE);
    }

    /**
     * The debug flag forces true; otherwise a stored foldable flag forces false, and only the two
     * pad reason codes give true. For example, a whitelisted phone model yields
     * PHONE_IN_WHITE_LIST and so false, even on a large screen.
     */
    public static boolean isPadDevice() {
        boolean result;
        result = ThingSecurityPreferenceGlobalUtil.getBoolean(DEVICE_AS_PAD);
        if (result) {
            return true;
        }
        int deviceType = getDeviceType();
        result = !(ThingSecurityPreferenceGlobalUtil.getBoolean(IS_FOLDABLE_DEVICE) || (deviceType != PAD_IN_WHITE_LIST && deviceType != PAD_NORMAL));
        return result;
    }

    /**
     * 获取设备类型
     */
    public static int getDeviceType() {
        // The packaged switch is checked first, so when it is off neither whitelist nor screen
        // size is consulted.
        if (!isPadByNgConfig()) {
            ThingLogUtil.v("ThingPadUtil", "config not support pad");
            return NG_CONFIG_NOT_SUPPORT_PAD;
        }
        TangramApiService apiService = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        // Without the remote config service no whitelist can be read, so the result is
        // UNKNOWN_REASON rather than a size-based guess.
        if (apiService != null) {
            // 白名单匹配
            String platform = Build.MODEL;
            String phoneWhiteList = apiService.path("HomeBase:padwhitelist").valueString("PhoneWhiteList", "");
            ThingLogUtil.v("ThingPadUtil", "phoneWhiteList => " + phoneWhiteList);
            // The phone list is checked before the pad list, so a model present in both is treated
            // as a phone.
            if (!TextUtils.isEmpty(phoneWhiteList) && match(platform, phoneWhiteList)) {
                ThingLogUtil.v("ThingPadUtil", "exists in phone white list");
                return PHONE_IN_WHITE_LIST;
            }
            String padWhiteList = apiService.path("HomeBase:padwhitelist").valueString("PadWhiteList", "");
            ThingLogUtil.v("ThingPadUtil", "padWhiteList => " + padWhiteList);
            if (!TextUtils.isEmpty(padWhiteList) && match(platform, padWhiteList)) {
                ThingLogUtil.v("ThingPadUtil", "exists in pad white list");
                return PAD_IN_WHITE_LIST;
            }

            //判断只有平板和手机大屏幕才被视为pad设备
            if (isPadByGoogle() && isLargeScreen()) {
                return PAD_NORMAL;
            }

            return PHONE_NORMAL;
        }
        return UNKNOWN_REASON;
    }

    public static String getDeviceTypeAsString() {
        int type = getDeviceType();
        // The default branch catches only values outside the six codes that getDeviceType returns.
        switch (type) {
            case UNKNOWN_REASON:
                return "UNKNOWN_REASON";

            case NG_CONFIG_NOT_SUPPORT_PAD:
                return "NG_CONFIG_NOT_SUPPORT_PAD";

            case PHONE_IN_WHITE_LIST:
                return "PHONE_IN_WHITE_LIST";

            case PAD_IN_WHITE_LIST:
                return "PAD_IN_WHITE_LIST";

            case PAD_NORMAL:
                return "PAD_NORMAL";

            case PHONE_NORMAL:
                return "PHONE_NORMAL";

            default:
                return "ERROR";
        }
    }

    /**
     * The whitelist is comma-separated and compared to the model ignoring case; entries are not
     * trimmed, so "A, B" holds " B" with a leading space. An empty model never matches.
     */
    private static boolean match(String platform, String whiteList) {
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        String[] list = whiteList.split(",");
        if (list != null && list.length > 0) {
            for (String s : list) {
                if (platform.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isPadByNgConfig() {
        // A PackConfig value for is_pad_support wins; the bundled boolean resource is only the
        // default.
        return PackConfig.getBoolean("is_pad_support", ThingUtilsCore.getApplication().getResources().getBoolean(R.bool.is_pad_support));
    }

    private static boolean isPadByGoogle() {
        // The masked size class rises from small to xlarge, so >= LARGE accepts both large and
        // xlarge screens.
        return (ThingUtilsCore.getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the physical diagonal in inches from the real metrics. For 1600x2560 px at 320 dpi
     * on both axes the sides are 5 and 8 inches, giving sqrt(25+64) ≈ 9.43.
     */
    public static double getScreenSize() {
        DisplayMetrics displayMetrics = getDisplayMetrics(ThingUtilsCore.getApplication(), true);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * Returns [width, height] in pixels from getMetrics, which may leave out system bars. If both
     * are 0 it falls back to the application's real metrics, with each side clamped to at least 1.
     */
    public static double[] getDisplayScreenSize(Activity activity) {
        double[] screen = new double[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screen[0] = dm.widthPixels;
        screen[1] = dm.heightPixels;
        if (screen[0] == 0 && screen[1] == 0) {
            DisplayMetrics displayMetrics = getDisplayMetrics(ThingUtilsCore.getApplication(), true);
            screen[0] = displayMetrics.widthPixels > 0 ? displayMetrics.widthPixels : 1;
            screen[1] = displayMetrics.heightPixels > 0 ? displayMetrics.heightPixels : 1;
        }
        L.d("LargeScreen", "getScreenSize :" + screen[0] + "," + screen[1]);
        return screen;
    }

    /**
     * Same as getDisplayScreenSize, but reads getRealMetrics, so the whole display including
     * system bars is measured.
     */
    public static double[] getWindowScreenSize(Activity activity) {
        double[] screen = new double[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        screen[0] = dm.widthPixels;
        screen[1] = dm.heightPixels;
        if (screen[0] == 0 && screen[1] == 0) {
            DisplayMetrics displayMetrics = getDisplayMetrics(ThingUtilsCore.getApplication(), true);
            screen[0] = displayMetrics.widthPixels > 0 ? displayMetrics.widthPixels : 1;
            screen[1] = displayMetrics.heightPixels > 0 ? displayMetrics.heightPixels : 1;
        }
        L.d("LargeScreen", "getScreenSize :" + screen[0] + "," + screen[1]);
        return screen;
    }

    /**
     * A 7-inch diagonal is the pad threshold used by getDeviceType.
     */
    private static boolean isLargeScreen() {
        double screen = ThingPadUtil.getScreenSize();
        return screen >= 7;
    }

    /**
     * [宽度，高度, 垂直边距]
     */
    public static int[] getPadPopupSizeSpec(Context context) {
        return getPadPopupSizeSpec(context, getDisplayMetrics(context, false));
    }

    /**
     * Sizes come from the full window bounds. A 1024x768 window gives width 1024*375/1024 = 375,
     * margin 768*80/768 = 80 and height 768-160 = 608; integer math truncates, so a 1000 px width
     * gives 366.
     */
    private static int[] getPadPopupSizeSpec(Context context, DisplayMetrics metricsReal) {
        WindowMetrics metrics = ThingSplitController.getFullWindowSize(context);
        //宽度比例为375/1024
        int width = metrics.getBounds().width() * 375 / 1024;
        //重置折叠屏宽度
        if (ThingSplitController.isFoldableLargeScreen()) {
            // A foldable in its large-screen state takes half the window width instead, e.g. 1800
            // becomes 900.
            width = metrics.getBounds().width() / 2;
        }

        //垂直方向边距比例为80/768
        int verticalMargin = metrics.getBounds().height() * 80 / 768;
        int height = metrics.getBounds().height() - 2 * verticalMargin;

        return new int[]{width, height, verticalMargin};
    }

    /**
     * Caps the popup width at the safe-area width. For example, a 2048 px window (popup width 750)
     * with a 700 px safe area gives 700.
     */
    public static int getMaxWidthForDialogOnPad(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context, false);
        int[] popupSize = getPadPopupSizeSpec(context, metrics);
        int[] safeSize = getSafeAreaSize(context, metrics);
        return Math.min(popupSize[0], safeSize[0]);
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimen by name; an id of 0 means it was not found, and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static DisplayMetrics getDisplayMetrics(Context context, boolean isReal) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, while getMetrics may exclude areas taken by system
        // decorations.
        if (isReal) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }


    /**
     * 安全显示区域：屏幕除去底端导航栏的区域
     *
     * @param metrics Display Metrics
     * @return [宽度，高度]
     */
    private static int[] getSafeAreaSize(Context context, DisplayMetrics metrics) {
        // Both getSafeAreaSize overloads return the same result from LargeScreen.getSafeAreaSize.
        return LargeScreen.getSafeAreaSize(context);
    }

    /**
     * 获取屏幕安全可用区域，如果没有导航栏，则包括statusBar在内的整个屏幕。
     */
    public static int[] getSafeAreaSize(Context context) {
        return LargeScreen.getSafeAreaSize(context);
    }
}
