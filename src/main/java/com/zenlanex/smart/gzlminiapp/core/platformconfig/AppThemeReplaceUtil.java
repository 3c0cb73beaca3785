/*
 * Builds theme color variables from a cached "powerCode" JSON object and writes them into the app
 * theme config map. Each key ending in "_app" (and, in dark mode, "_app_dark") names a target
 * variable. Its color is read from the key with that suffix removed and written as an rgba()
 * string, plus one alpha variant per AlphaType computed by the theme adapter. In dark mode the
 * light entries are written first, and dark entries overwrite any target with the same name. The
 * input map is changed in place and returned.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter;

import java.util.HashMap;
import java.util.Map;

final class AppThemeReplaceUtil {

    private AppThemeReplaceUtil() {
    }

    /**
     * Returns the same map object it was given, with any existing entries under a replacement key
     * overwritten. cacheJsonObject must be non-null because getReplaceMap calls containsKey on it.
     */
    public static Map<String, Object> replaceThemeColors(Map<String, Object> appThemeConfigMap, JSONObject cacheJsonObject, IThemeAdapter themeAdapter) {
        Map<String, String> replacements = getReplaceMap(cacheJsonObject, themeAdapter);
        if (replacements.isEmpty()) {
            return appThemeConfigMap;
        }

        // 实现变量的替换
        for (Map.Entry<String, String> replacementEntry : replacements.entrySet()) {
            String key = replacementEntry.getKey();
            String value = replacementEntry.getValue();
            appThemeConfigMap.put(key, value);
        }

        return appThemeConfigMap;

    }


    /**
     * Reads the two-digit pairs after the first character, e.g. "#FF8000" gives
     * "rgba(255,128,0,1.0)". Characters after position 7 are ignored, and strings shorter than 7
     * characters are logged and give "".
     */
    private static String hexToRgba(String hexColor) {
        if (hexColor == null || hexColor.length() < 7) {
            GZLLog.e("AppThemeReplaceUtil", "Invalid hex color: " + hexColor);
            return "";
        }

        int r = Integer.parseInt(hexColor.substring(1, 3), 16);
        int g = Integer.parseInt(hexColor.substring(3, 5), 16);
        int b = Integer.parseInt(hexColor.substring(5, 7), 16);

        return String.format("rgba(%d,%d,%d,1.0)", r, g, b);
    }


    /**
     * Adds one entry per AlphaType constant, named key + "-" + the constant's name, with the value
     * the adapter computes from the packed int color.
     */
    private static void addAlphaTypesToMap(String key, int value, Map<String, String> replaceMap, IThemeAdapter themeAdapter) {
        for (AlphaType alphaType : AlphaType.values()) {
            String newKey = key + "-" + alphaType.name();
            String newValue = themeAdapter.getAlphaValueForConfigColorForRGBA(alphaType, value);
            replaceMap.put(newKey, newValue);
        }
    }

    /**
     * Parses the value as a long and then narrows it to int, so "#FF8000" gives 0xFF8000. An
     * eight-digit value above 7FFFFFFF turns negative after the cast.
     */
    private static int hexColorToInt(String hexColor) {
        return (int) Long.parseLong(hexColor.startsWith("#") ? hexColor.substring(1) : hexColor, 16);
    }

    private static Map<String, String> getReplaceMap(JSONObject jsonObject, IThemeAdapter themeAdapter) {
        // replace_key:target_range
        Map<String, String> replaceMap = new HashMap<>();

        // Without "powerCode" the map stays empty, and replaceThemeColors returns the config
        // unchanged.
        if (jsonObject.containsKey("powerCode")) {
            JSONObject powerCode = jsonObject.getJSONObject("powerCode");
            if (themeAdapter.isAppCurrentDark()) {
                // 先替换_app，再用_app_dark覆盖
                replaceLightColor(powerCode, replaceMap, themeAdapter);
                replaceDarkColor(powerCode, replaceMap, themeAdapter);
            } else {
                // 将_app替换掉
                replaceLightColor(powerCode, replaceMap, themeAdapter);
            }
        }
        return replaceMap;
    }

    /**
     * @描述: 替换色值
     */
    private static void replaceLightColor(JSONObject powerCode, Map<String, String> replaceMap, IThemeAdapter themeAdapter) {

        for (String key : powerCode.keySet()) {
            // For example, {"brand": "#FF8000", "brand_app": "themeColor"} maps themeColor to
            // "rgba(255,128,0,1.0)" and adds a themeColor-<AlphaType> entry for each alpha type.
            if (key.endsWith("_app")) {
                String newKey = powerCode.getString(key);
                String originalKey = key.substring(0, key.length() - "_app".length());
                String value = powerCode.getString(originalKey);
                GZLLog.i("AppThemeReplaceUtil", "replaceLightColor originalKey -- value: " + value);
                // A missing or empty source color skips the target, so no rgba value or alpha
                // entries are produced for it.
                if (!TextUtils.isEmpty(value)) {
                    replaceMap.put(newKey, hexToRgba(value));
                    addAlphaTypesToMap(newKey, hexColorToInt(value), replaceMap, themeAdapter);
                }
            }
        }
    }


    private static void replaceDarkColor(JSONObject powerCode, Map<String, String> replaceMap, IThemeAdapter themeAdapter) {
        for (String key : powerCode.keySet()) {
            GZLLog.d("AppThemeReplaceUtil", "replaceDarkColor key: " + key);

            // "brand_app_dark" does not end with "_app", so the light pass skips such keys. Here
            // the suffix is stripped to read the color under "brand".
            if (key.endsWith("_app_dark")) {
                String newKey = powerCode.getString(key);
                GZLLog.d("AppThemeReplaceUtil", "replaceDarkColor newKey: " + newKey);

                String originalKey = key.substring(0, key.length() - "_app_dark".length());
                GZLLog.d("AppThemeReplaceUtil", "replaceDarkColor originalKey: " + originalKey);

                String value = powerCode.getString(originalKey);
                GZLLog.i("AppThemeReplaceUtil", "replaceDarkColor originalKey -- value: " + value);

                if (!TextUtils.isEmpty(value)) {

                    // This runs after the light pass, so a target named by both "_app" and
                    // "_app_dark" keys ends up with the dark value.
                    replaceMap.put(newKey, hexToRgba(value));
                    addAlphaTypesToMap(newKey, hexColorToInt(value), replaceMap, themeAdapter);
                }
            }
        }
    }


}
