/*
 * Adds theme query parameters to a URL for the web page: the primary button color first, then the
 * light or night mode type. Each parameter is added only when the URL lacks a non-empty value for
 * it. Parameter names come from AnonymousUtil.getParamName.
 */
package com.calverex.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.util.NightModeUtil;

public class UrlUtil {

    public static String appendPrimeColor(String url) {
        int color = ThingSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);

        // A parse or build failure leaves the URL as it was, and the theme type is still appended
        // afterwards.
        try {
            Uri uri = Uri.parse(url);
            // themeColor
            String innerColor = String.format("%06x", 0xffffff & color).toUpperCase();
            if (!TextUtils.isEmpty(uri.getQueryParameter(AnonymousUtil.getParamName("themeColor")))) {
                return url;
            }
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(AnonymousUtil.getParamName("themeColor"), innerColor);
            url = builder.build().toString();
        } catch (Exception e) {

        }

        // themeType
        return appendLightOrNightMode(url);
    }

    public static String appendLightOrNightMode(String url) {
        // 2 means night and 1 means light. The value follows the system setting when the app
        // follows the system, and the app's own setting otherwise.
        int themeType;
        if (NightModeUtil.INSTANCE.isAppFollowSystemMode()) {
            // follow system
            if (NightModeUtil.INSTANCE.isSystemNightYesMode()) {
                themeType = 2;
            } else {
                themeType = 1;
            }
        } else {
            // do not follow system
            if (NightModeUtil.INSTANCE.isAppNightYesMode()) {
                themeType = 2;
            } else {
                themeType = 1;
            }
        }
        // Starts as the input, so any exception returns the URL unchanged.
        String appendedUrl = url;
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getQueryParameter(AnonymousUtil.getParamName("themeType")))) {
                return url;
            }
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(AnonymousUtil.getParamName("themeType"), String.valueOf(themeType));
            appendedUrl = builder.build().toString();
        } catch (Exception e) {

        }
        return appendedUrl;
    }
}
