/*
 * Gathers yes/no checks used to pick push channels: whether a channel's integration class can be
 * loaded, whether its app ID or key is configured, and what kind of device is running. Class
 * checks go through existClass, key checks read string resources, manifest meta-data or a push
 * service, and device checks read Build.MANUFACTURER and a system property through reflection. All
 * methods are static and keep no state beyond constants, and the lookups catch their expected
 * failures and log them instead of throwing.
 */
package com.calverex.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CheckPackageExistUtils {
    private static final String TAG = "Push-CheckPackageExistUtils";

    /**
     * existClass reports a channel present when its class named here can be loaded.
     */
    private static final String UMENG_APP = "com.calverex.smart.push.UmengApp";

    private static final String VIVO_APP = "com.calverex.smart.push.vivo.VivoApp";
    private static final String XG_APP = "com.calverex.push.xg.XGApp";
    private static final String FCM_APP = "com.calverex.smart.fcmpush.FcmApp";
    private static final String THING_PUSH_APP = "com.calverex.smart.push.thing_push.ThingPushAggregationApp";
    private static final String OPPO_APP = "com.calverex.smart.push.oppo.OppoApp";

    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }

    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }

    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }

    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }

    public static boolean thingPushPackageExist() {
        return existClass(THING_PUSH_APP);
    }

    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }

    private static boolean existClass(String className) {
        boolean exist = false;
        try {
            // Class.forName throws rather than returning null, so exist becomes true exactly when
            // loading succeeds; loading also runs that class's static initializer.
            exist = (Class.forName(className) != null);
            L.i(TAG, className + "exist:" + exist);
        } catch (ClassNotFoundException e) {
            L.w(TAG, className + "not exist:" + exist);
        }
        return exist;
    }


    public static boolean senderIdEmpty() {
        // SENDER_ID comes from the application's manifest meta-data; a missing entry yields null
        // or an empty string, and both count as empty.
        boolean isEmpty = TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
        L.i(TAG, "senderIdEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean umengKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(ThirdPartyTool.getString("umeng_key"));
        L.i(TAG, "umengKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean xgKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i(TAG, "xgKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean vivoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i(TAG, "vivoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean oppoKeyEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i(TAG, "oppoKeyEmpty : " + isEmpty);
        return isEmpty;
    }

    public static boolean hwAppIdEmpty() {
        // When no HwPushService is registered the ID is reported as not empty, so this check alone
        // does not rule the channel out.
        HwPushService hwPushService = (HwPushService) MicroServiceManager.getInstance()
                .findServiceByInterface(HwPushService.class.getName());
        if (hwPushService != null) {
            return hwPushService.hwAppIdEmpty();
        }
        return false;
    }

    public static boolean honorAppIdEmpty() {
        return TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.honor_app_id));
    }

    public static boolean miAppIdEmpty() {
        boolean isEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
        L.i(TAG, "miAppIdEmpty : " + isEmpty);
        return isEmpty;
    }

    public static String getMetaString(String name, Context context) {
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle makes this throw NullPointerException, which is caught so
            // the empty default is returned; a missing key returns null.
            result = appInfo.metaData.getString(name);
        } catch (Exception e) {
            L.w(TAG, e.getMessage());
        }
        return result;
    }

    public static boolean isHonorNewDevice() {
        // True for a device whose manufacturer matches PLATFORM_HONOR, ignoring case, and whose
        // ro.build.version.emui property does not mention MagicUI or MagicOS.
        return isHonorDevice() && !isHonorOldDevice();
    }

    public static boolean isHonorDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase(OSPlatform.PLATFORM_HONOR);
    }

    public static boolean isHonorOldDevice() {
        String emuiVersion = getBuildVersion("ro.build.version.emui");
        // An empty property, including one the reflective read failed to get, means false.
        if (!TextUtils.isEmpty(emuiVersion)) {
            return emuiVersion.contains("MagicUI") || emuiVersion.contains("MagicOS");
        }
        return false;
    }

    private static String getBuildVersion(String prop) {
        String version = "";
        Class<?> systemProperties;
        try {
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored, and any failure leaves the empty
            // default.
            systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            version = (String) get.invoke(systemProperties, prop);
        } catch (ClassNotFoundException e) {
            L.e(TAG, "getBuildVersion ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            L.e(TAG, "getBuildVersion NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            L.e(TAG, "getBuildVersion IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            L.e(TAG, "getBuildVersion InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            L.e(TAG, "getBuildVersion Exception" + e.getMessage());
        }
        L.i(TAG, "getBuildVersion: " + version);
        return version;
    }


    /**
     * Compares dot-separated numeric versions segment by segment, padding the shorter with zeros,
     * and returns -1, 0 or 1: "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1
     * because 10 > 9. A non-numeric or empty segment makes parseInt throw NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");
        int length = Math.max(arr1.length, arr2.length);
        for (int i = 0; i < length; i++) {
            int num1 = i < arr1.length ? Integer.parseInt(arr1[i]) : 0;
            int num2 = i < arr2.length ? Integer.parseInt(arr2[i]) : 0;
            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
        }
        return 0;
    }
}
