package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.base.utils.ThingSizeUtils;
import com.calverex.utilscore.config.ThingAppConfig;

import java.util.Locale;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingUtil {
    /**
     * The app's language as sent to the cloud and to pages: the language code of the current
     * locale, with the script or region for Chinese ("zh", "zh_Hant").
     */
    /**
     * True when the app shows Chinese (simplified or traditional).
     */
    public static boolean isZh(Context context) {
        return getLang(context).startsWith("zh");
    }

    public static String getLang(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        String lang = locale.getLanguage();
        if ("zh".equals(lang) && ("Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()))) {
            return "zh_Hant";
        }
        return lang;
    }

    /**
     * The country ISO code of the phone's SIM, else of the mobile network it is on, else def.
     */
    public static String getCountryCode(Context context, String def) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                return tm.getSimCountryIso();
            }
            if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                return tm.getNetworkCountryIso();
            }
        }
        return def;
    }

    /** dp as whole pixels of the context's screen density, rounded. */
    public static int dip2px(Context context, float dp) {
        return ThingSizeUtils.dip2px(context, dp);
    }

    /** The id of the app's drawable of that name, or def when it has none. */
    public static int getDrawableResId(Context context, String name, int def) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : def;
    }

    /** The app's string of that name, or def when it has none. */
    public static String getString(Context context, String name, String def) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : def;
    }

    /** The app's label as the launcher shows it. */
    public static String getApplicationName(Context context) {
        return ThingAppConfig.getApplicationName(context, context.getPackageName());
    }

    /**
     * Compares two dotted versions part by part as numbers ("1.0.10" is newer than "1.0.2"); a
     * missing part counts as 0. Negative, zero or positive as the first is older, the same or newer.
     */
    public static int compareVersion(String version1, String version2) {
        String[] arr1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] arr2 = version2 == null ? new String[0] : version2.split("\\.");
        int length = Math.max(arr1.length, arr2.length);
        for (int i = 0; i < length; i++) {
            int num1 = i < arr1.length && !TextUtils.isEmpty(arr1[i]) ? Integer.parseInt(arr1[i].trim()) : 0;
            int num2 = i < arr2.length && !TextUtils.isEmpty(arr2[i]) ? Integer.parseInt(arr2[i].trim()) : 0;
            if (num1 != num2) {
                return num1 < num2 ? -1 : 1;
            }
        }
        return 0;
    }
}
