/*
 * Maps locale information to the language keys used for strings. transform2AndroidLanguageName
 * rewrites a few language codes into the forms Android uses. getTransformLanguage builds a key
 * from ResourceUtil's current language, zone and script. It has special rules for Norwegian,
 * Chinese and Spanish and otherwise joins language and zone with an underscore.
 */
package com.calverex.smart.dynamic.string;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.dynamic.resource.ResourceUtil;

import java.util.Arrays;
import java.util.Locale;

public class LanguageTransformer {

    private static final String TAG = "LanguageTransformer";

    /**
     * Codes not listed are returned unchanged; for example, "tl" becomes "fil", "id" becomes "in"
     * and "zh_Hant_HK" becomes "zh_HK". A null key throws NullPointerException, as any switch on a
     * null string does.
     */
    public static String transform2AndroidLanguageName(String key) {
        switch (key) {
            case "zh":
                key = "zh";
                break;
            case "tl":
                key = "fil";
                break;
            case "nb":
                key = "nb";
                break;
            case "no":
                key = "nb";
                break;
            // For android, the language code of "he" is "iw".
            case "he":
                key = "iw";
                break;
            case "id":
                key = "in";
                break;
            case "zh_Hant_HK":
                key = "zh_HK";
                break;
        }
        return key;
    }

    public static String getTransformLanguage() {
        String key = ResourceUtil.getCurrentLanguage();
        String zone = ResourceUtil.getCurrentZone();

        L.d(TAG, "--zone-" + zone + "--lang--" + key);

        // Examples: "nn" gives "nb"; "fr" with zone FR gives "fr_FR"; "es" with a zone in
        // Constant.LatEspCountryList gives "es_419", and otherwise stays "es".
        switch (key) {
            case "nb":
            case "nn":
            case "se":
                key = "nb";
                break;
            case "zh":
                // 中文根据 script 和地区区分简体/繁体/香港语言包
                key = "zh";
                // With a script, Hans gives "zh", and any other script gives "zh_HK" in zone HK
                // and "zh_tw" elsewhere. Without a script, the zone alone decides: HK gives
                // "zh_HK", CN gives "zh" and any other zone gives "zh_tw", so SG gives "zh_tw".
                if (!TextUtils.isEmpty(getScript())) {
                    if ("Hans".equals(getScript())) {
                        key = "zh";
                    } else if ("HK".equals(zone)) {
                        key = "zh_HK";
                    } else {
                        key = "zh_tw";
                    }
                } else {
                    if ("HK".equals(zone)) {
                        key = "zh_HK";
                    } else if ("CN".equals(zone)){
                        key = "zh";
                    } else {
                        key = "zh_tw";
                    }
                }
                break;
            case "es":
                // 拉丁美洲的西班牙语需要区分处理
                if (isLatEspCountry(zone)) {
                    key = appendKeyWithCountry(key, "419");
                }
                break;
            default:
                key = appendKeyWithCountry(key, zone);
                break;
        }

        L.d(TAG, "--final key-" + key);
        return key;
    }

    /**
     * Null when there is no current locale. Locale.getScript returns an empty string when no
     * script is set, so both cases count as having no script.
     */
    private static String getScript() {
        Locale currentLocale = ResourceUtil.getCurrentLocale();
        String script = null;
        if (currentLocale != null) {
            script = currentLocale.getScript();
        }
        return script;
    }

    private static boolean isLatEspCountry(String country) {
        return Arrays.asList(Constant.LatEspCountryList).contains(country);
    }

    private static String appendKeyWithCountry(String key, String country) {
        return key + "_" + country;
    }

}
