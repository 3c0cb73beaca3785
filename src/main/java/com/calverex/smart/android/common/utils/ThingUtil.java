package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingUtil {
    /**
     * The app's language as sent to the cloud and to pages: the language code of the current
     * locale, with the script or region for Chinese ("zh", "zh_Hant").
     */
    public static String getLang(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        String lang = locale.getLanguage();
        if ("zh".equals(lang) && ("Hant".equals(locale.getScript()) || "TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()))) {
            return "zh_Hant";
        }
        return lang;
    }
}
