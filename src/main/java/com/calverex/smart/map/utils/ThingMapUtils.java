/*
 * Decides whether the app can show a map and use geofencing. It combines three inputs: the
 * is_huawei_pkg package flag, which map services MicroContext has registered, and key entries in
 * the application manifest meta-data. checkIfHasMap chooses its branch by the flag. Off the Huawei
 * path it tries the Google service and its key, and only if that service is absent does it fall
 * back to the Amap service and its key. Key lookups go through getMetaString, and base64Decoded
 * turns a string resource into the meta-data name to look up.
 */
package com.calverex.smart.map.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.R;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

public class ThingMapUtils {

    /**
     * 判断是否有地图 sdk
     */
    public static boolean checkIfHasMap() {

        // On a Huawei package only the Huawei map service counts and no key is checked; Google and
        // Amap are not consulted.
        if (PackConfig.staticValueBoolean("is_huawei_pkg", false)) {//huawei
            AbsHWmapService absHWmapService = MicroContext.findServiceByInterface(AbsHWmapService.class.getName());
            if (null != absHWmapService)
                return true;
        } else {
            AbsGoogleMapService absMapService = MicroContext.findServiceByInterface(AbsGoogleMapService.class.getName());
            // Once the Google service is registered, its key alone decides the result; Amap is not
            // tried even when the Google key is missing.
            if (null != absMapService) {
                //google exists, check its key
                return checkGoogleMapKey();
            } else {
                //no google, check gaode
                AbsAmapService absAmapService = MicroContext.findServiceByInterface(AbsAmapService.class.getName());
                if (null != absAmapService && checkAmapKey())
                    return true;
            }
        }
        return false;
    }

    public static boolean checkGoogleMapKey() {
        // A missing entry makes Bundle.getString return null, which isEmpty treats like an empty
        // key.
        return !TextUtils.isEmpty(getMetaString("com.google.android.geo.API_KEY"));
    }

    public static boolean checkAmapKey() {
        // The resource holds a URL-safe Base64 name of a meta-data entry, not the key. The decoded
        // name is then looked up, so both the resource and the manifest entry must be present for
        // true.
        String originKey = ThingBaseSdk.getApplication().getString(R.string.base_amap_key);
        if (TextUtils.isEmpty(originKey)) return false;
        final String mapKey = base64Decoded(originKey);
        if (TextUtils.isEmpty(mapKey)) return false;

        return !TextUtils.isEmpty(getMetaString(mapKey));
    }

    /**
     * 是否支持 geo fence
     */
    public static boolean checkIfHasGeoFence(Context context) {
        boolean supportHWGeo = PackConfig.staticValueBoolean("is_huawei_pkg", false);
        L.d("hw_map", "ThingMapUtils checkIfHasGeoFence is_hw_pkg:" + supportHWGeo);
        if (supportHWGeo) return true;

        // Same two-step lookup as checkAmapKey, but through the caller's Context; if decoding
        // fails, the raw resource text is used as the name.
        String googleKey = base64Decoded(ThingBaseSdk.getApplication().getString(R.string.base_google_map_key));
        String googleMapKey = getMetaString(googleKey, context);
        if (!TextUtils.isEmpty(googleMapKey)) {
            L.d("hw_map", "ThingMapUtils is support google geofence");
            return true;
        }
        return false;
    }

    /**
     * Any failure, including a null metaData Bundle, is caught and yields an empty string, while
     * an absent key yields null; callers test with TextUtils.isEmpty to cover both.
     */
    private static String getMetaString(String key) {
        String result = "";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = ThingBaseSdk.getApplication().getPackageManager().getApplicationInfo(ThingBaseSdk.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            result = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same as the private overload, but resolves the package manager and package name from the
     * given Context instead of the SDK application.
     */
    public static String getMetaString(String key, Context context) {
        String result = "";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decodes with the URL-safe alphabet and the platform default charset; when decoding throws,
     * the original string is returned unchanged.
     */
    public static String base64Decoded(String source) {
        String result = source;
        try {
            byte[] bytes = Base64.decode(source, Base64.URL_SAFE);
            result = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("checkAmapKey", "base_amap_key: " + result);
        }

        return result;
    }

}
