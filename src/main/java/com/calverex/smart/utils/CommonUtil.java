package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.text.DateFormatSymbols;

import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.theme.R;
import com.calverex.smart.theme.ThingTheme;

/**
 * Common page helpers.
 */
public class CommonUtil {

    /**
     * The status bar in the theme's title bar colour (B2).
     */
    public static void initSystemBarColor(Activity activity) {
        initSystemBarColor(activity, ContextCompat.getColor(activity, R.color.thing_theme_color_b2));
    }

    /**
     * The status bar in the given colour, its icons dark when the colour is light.
     */
    public static void initSystemBarColor(Activity activity, int color) {
        initSystemBarColor(activity, color, true, !ThingTheme.INSTANCE.isDarkColor(color));
    }

    /** The status bar in a colour given as text ("#RRGGBB"), its icons dark when the colour is light. */
    public static void initSystemBarColor(Activity activity, String color, boolean fitSystemWindow) {
        int barColor = android.graphics.Color.parseColor(color);
        initSystemBarColor(activity, barColor, fitSystemWindow, !ThingTheme.INSTANCE.isDarkColor(barColor));
    }

    /**
     * @param color           the status bar colour
     * @param fitSystemWindow whether the page's content stays below the status bar
     * @param isLightMode     dark status bar icons (for a light colour)
     */
    public static void initSystemBarColor(Activity activity, int color, boolean fitSystemWindow, boolean isLightMode) {
        ThingBarUtils.setStatusBarColor(activity, color);
        ThingBarUtils.setStatusBarLightMode(activity, isLightMode);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            page.setFitsSystemWindows(fitSystemWindow);
        }
    }

    /** The status bar translucent over the page (the page draws behind it) or not. */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (on) {
            params.flags |= android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * A URL a page can load: one with a scheme, and with a host for web URLs.
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return !TextUtils.isEmpty(uri.getHost());
        }
        return true;
    }

    /**
     * True when the phone's language is Chinese.
     */
    public static boolean isChineseLang() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    /**
     * The app's version name from its package info; "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Two digits of an hour or minute, as timers write their HH:mm times. */
    public static String formatTimer(int value) {
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /**
     * The days of a repeat mode, seven '0'/'1' flags with Sunday first, as the locale's short day
     * names: "0100100" gives "Mon Thu".
     */
    public static String getRepeatString(Context context, String mode) {
        String[] days = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mode.length() && i < 7; i++) {
            if (mode.charAt(i) == '1') {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(days[i + 1]);
            }
        }
        return text.toString();
    }

    /**
     * Whether the phone shows the time in 12-hour form.
     */
    public static boolean isTimeMode12Hour(Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * The text with the arguments put in its %s places; the text as it is when its places don't
     * fit the arguments.
     */
    public static String formatString(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    /** True for a text of spaces only (an empty text too). */
    public static boolean isStringAllSpace(String str) {
        return str != null && str.trim().isEmpty();
    }

    /** True when the user's country is China (ThingCountryUtils). */
    public static boolean isChina(Context context) {
        return com.calverex.smart.base.utils.ThingCountryUtils.isChina();
    }

    /** The ABIs the phone's CPU runs, most preferred first. */
    public static String[] getCpuArchitecture() {
        return android.os.Build.SUPPORTED_ABIS;
    }
}
