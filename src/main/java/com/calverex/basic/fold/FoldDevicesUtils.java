/*
 * Decides whether the device is a foldable and whether it is currently showing a large unfolded
 * screen. init runs the detection chain once and caches the answer in a static flag that
 * isFoldDevice() and isFoldLargeSrceenDevice read, so both report false until init has run.
 * Detection first consults remote whitelists fetched through TangramApiService, then the Android
 * hinge-angle feature, then vendor checks done by reflection or system features, stopping at the
 * first match.
 */
package com.calverex.basic.fold;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.lang.reflect.Method;

public class FoldDevicesUtils {
    /**
     * Return codes of getDeviceType; 0 means the model is in neither whitelist.
     */
    public static final int FOLD_PHONE_IN_WHITE_LIST = 2;
    public static final int FOLD_IN_WHITE_LIST = 3;
    private static boolean isFoldDevice = false;
    private static final String TAG = "FoldDevicesUtils";

    /**
     * 得到折叠屏的信息
     */
    public synchronized static void init(Activity activity) {
        isFoldDevice = isFoldDevice(activity);
        L.i(TAG, "init  isFoldDevice :" + isFoldDevice);
    }

    /**
     * 返回是否折叠屏
     */
    public synchronized static boolean isFoldDevice() {
        return isFoldDevice;
    }

    /**
     * 是否是大屏的折叠屏(已解开的)
     */
    public final static boolean isFoldLargeSrceenDevice(Activity activity) {
        // Combines the cached fold flag with the current screen geometry, which is measured again
        // on every call, so the result can change with folding or rotation while the flag stays
        // fixed.
        return isFoldDevice && isLargeScreen(activity);
    }

    /**
     * 是否是折叠屏
     */
    private final static boolean isFoldDevice(Context activity) {

        // The whitelists override every hardware check: a model in the phone list is treated as
        // non-foldable even if it has a hinge sensor.
        int foldDeviceType = getDeviceType();
        if (foldDeviceType == FOLD_PHONE_IN_WHITE_LIST) {
            return false;
        } else if (foldDeviceType == FOLD_IN_WHITE_LIST) {
            return true;
        }

        if (isSystemFold(activity)) {
            L.i(TAG, "is isSystem  Fold devices");
            return true;
        }
        if (isOPPOFold()) {
            L.i(TAG, "is OPPO Fold devices");
            return true;
        }
        if (isVivoFoldableDevice()) {
            L.i(TAG, "is VIVO Fold devices");
            return true;
        }
        if (isXiaomiFold()) {
            L.i(TAG, "is Xiaomi Fold devices");
            return true;
        }
        if (isHwFoldableDevice(activity)) {
            L.i(TAG, "is HW Fold devices");
            return true;
        }
        L.i(TAG, "is Fold devices false");
        return false;
    }

    /**
     * 根据白名单得到设备类型
     */
    public static int getDeviceType() {
        // If the service is not registered, no list is read and 0 is returned.
        TangramApiService tangramApiService = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            String platformModel = Build.MODEL;
            String phoneWhiteList = tangramApiService.path("HomeBase:foldwhitelist").valueString("PhoneWhiteList", "");
            ThingLogUtil.d(TAG, "phoneWhiteList => " + phoneWhiteList);
            // The phone list is checked first, so a model present in both lists yields
            // FOLD_PHONE_IN_WHITE_LIST.
            if (!TextUtils.isEmpty(phoneWhiteList) && equalmatch(platformModel, phoneWhiteList)) {
                ThingLogUtil.i(TAG, "exists in phone white list");
                return FOLD_PHONE_IN_WHITE_LIST;
            }

            String foldWhiteList = tangramApiService.path("HomeBase:foldwhitelist").valueString("FoldWhiteList", "");
            ThingLogUtil.d(TAG, "foldWhiteList => " + foldWhiteList);
            if (!TextUtils.isEmpty(foldWhiteList) && equalmatch(platformModel, foldWhiteList)) {
                ThingLogUtil.i(TAG, "exists in fold white list");
                return FOLD_IN_WHITE_LIST;
            }
        }
        return 0;
    }

    /**
     * Splits the list on commas and compares each entry with the model ignoring case but not
     * whitespace, e.g. model "ModelB" matches "ModelA,modelb" but not "ModelA, ModelB".
     */
    private static boolean equalmatch(String macth, String mList) {
        if (TextUtils.isEmpty(macth)) {
            return false;
        }
        String[] foldeds = mList.split(",");
        if (foldeds != null && foldeds.length > 0) {
            for (String devices : foldeds) {
                if (macth.equalsIgnoreCase(devices)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like equalmatch, but also matches when an entry is a substring of the model, e.g. the entry
     * "Fold" matches model "XFold2".
     */
    private static boolean containMatch(String macth, String mList) {
        if (TextUtils.isEmpty(macth)) {
            return false;
        }
        String[] foldeds = mList.split(",");
        if (foldeds != null && foldeds.length > 0) {
            for (String devices : foldeds) {
                if (macth.contains(devices)) {
                    return true;
                } else if (devices.equalsIgnoreCase(macth)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 是否是大屏
     */
    public static boolean isLargeScreen(Activity activity) {
        boolean isLargeScreen = false;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, giving the full physical panel size rather than
        // the app window.
        display.getRealMetrics(dm);
        // Pixels divided by dots per inch give each side in inches, and the diagonal is their
        // hypotenuse, e.g. 1600x2000 px at 250 dpi is 6.4 by 8 inches, about 10.2 inches diagonal.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        isLargeScreen = screenInches > 7.0;
        double w = dm.widthPixels;
        double h = dm.heightPixels;
        L.i("LargeScreen", "getScreenSize :" + w + "," + h + ",inchBig:" + isLargeScreen + ", " + activity.getClass().getName());

        // 平板评判标准是7
        if (isLargeScreen) {
            // 竖向，小于1.33
            if (h / w > 1) {
                // Continuing the example, 2000/1600 = 1.25 is below 4/3, so that screen counts as
                // large; a tall phone-like ratio of 1.78 does not.
                isLargeScreen = h / w < 1.3333333333333333;
            }
            // 横向，大于0.75
            else if (h / w < 1) {
                // In landscape the same rule is mirrored: the height-to-width ratio must exceed
                // 0.75, the inverse of 4/3.
                isLargeScreen = h / w > 0.75;
            } else {
                // A square panel, with a ratio of exactly 1, is never counted as large.
                isLargeScreen = false;
            }
        } else {
            isLargeScreen = false;
        }

        return isLargeScreen;
    }

    /**
     * 谷歌原生方案
     */
    public static boolean isSystemFold(Context act) {
        PackageManager packageManager = act.getPackageManager();
        // True when the system declares a hinge angle sensor, the platform's standard signal for
        // foldables.
        boolean hasHardSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        L.e(TAG, "isOisSystemFoldPPOFold hinge :" + hasHardSensor);
        return hasHardSensor;
    }

    //判断oppo是否是可折叠屏
    public static boolean isOPPOFold() {
        boolean isFold = false;
        try {
            Class c = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method method = c.getMethod("getInstance");
            Object object = null;
            // getInstance is static, so the class passed as receiver is ignored; any failure, such
            // as the class being absent on other brands, leaves false.
            object = method.invoke(c);
            method = c.getDeclaredMethod("hasFeature", String.class);
            object = method.invoke(object, "oplus.hardware.type.fold");
            if (object instanceof Boolean) {
                isFold = (Boolean) object;
            }
        } catch (Throwable e) {
            L.e(TAG, "isOPPOFold devices error");
        }
        return isFold;
    }

    //判断vivo是否是可折叠屏
    private static boolean isVivoFoldableDevice() {
        try {
            Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
            Method method = clazz.getMethod("getDeviceType");
            Object dType = method.invoke(clazz);
            // Only the exact string "foldable" counts; any other type or a reflection failure
            // gives false.
            return "foldable".equals(dType);
        } catch (Throwable e) {
            L.e(TAG, "isVivoFoldableDevice devices error");
        }
        return false;
    }

    //判断小米是否是可折叠屏
    public static boolean isXiaomiFold() {
        boolean isFold = false;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("getInt", String.class, int.class);
            // Reads the system property through the hidden SystemProperties API with a default of
            // 0; only the value 2 is treated as foldable.
            int foldType = (Integer) method.invoke(c, "persist.sys.muiltdisplay_type", 0);
            if (foldType == 2) {
                isFold = true;
            }
        } catch (Throwable e) {
            L.e(TAG, "isXiaomiFold devices error");
        }
        return isFold;
    }

    //判断华为是否是可折叠屏
    public static boolean isHwFoldableDevice(Context act) {
        try {
            if (act == null) {
                L.e(TAG, "isHwFoldableDevice context is null");
                return false;
            }
            // Both the manufacturer name and the posture sensor feature must be present.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && act.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")) {
                return true;
            }
        } catch (Throwable e) {
            L.e(TAG, "isHwFoldableDevice devices error");
        }
        return false;
    }
}
