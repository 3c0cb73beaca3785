/*
 * Static helpers for the web container's resource handling: reading HTTP Date, Cache-Control and
 * Content-Type values, classifying MIME types, and checking the API level and the low-RAM flag.
 * The date and max-age parsers return 0 on missing or unreadable input, and the charset parser
 * returns an empty string.
 */
package com.calverex.stencil.component.webview.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.stencil.component.webview.config.GlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP header parsing and device checks of the web container.
 */
public class CommonUtils {
    /**
     * RFC 1123 pattern; the quoted 'GMT' is a literal, so a parsed date must end in GMT.
     */
    private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /** addJavascriptInterface is safe from API 17 on. */
    public static boolean isSupportNativeJs() {
        return android.os.Build.VERSION.SDK_INT >= 17;
    }

    /** A phone that says it is low on RAM. */
    public static boolean isLowendPhone() {
        // Without a context in GlobalConfig the phone counts as not low-end.
        if (GlobalConfig.context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) GlobalConfig.context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isImage(String mimeType) {
        // Prefix match, so any image subtype such as "image/png" counts.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isHtml(String mimeType) {
        // Exact match, so "text/html; charset=UTF-8" is false; pass parseMimeType's output.
        return "text/html".equals(mimeType);
    }

    private static SimpleDateFormat httpDate() {
        // A new formatter per call, because a SimpleDateFormat must not be shared across threads;
        // Locale.US keeps day and month names in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat(HTTP_DATE, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public static String formatDate(long time) {
        // formatDate(0) gives "Thu, 01 Jan 1970 00:00:00 GMT".
        return httpDate().format(new Date(time));
    }

    /** 0 for a missing or unreadable date. */
    public static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // A date in another format throws and falls to the catch below, so callers see 0 for a
            // bad date just as for a missing one or the epoch.
            return httpDate().parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** max-age of a Cache-Control header in milliseconds, 0 if none. */
    public static long parseMaxAge(String cacheControl) {
        if (TextUtils.isEmpty(cacheControl)) {
            return 0;
        }
        for (String part : cacheControl.split(",")) {
            String p = part.trim();
            if (p.startsWith("max-age=")) {
                try {
                    // Only the first max-age directive counts: "public, max-age=60" gives 60000,
                    // and "max-age=abc" gives 0 without looking further. Matching is
                    // case-sensitive, so "Max-Age=60" is skipped.
                    return Long.parseLong(p.substring(8).trim()) * 1000L;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public static String parseMimeType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return "";
        }
        // Keeps the part before any parameter, lower-cased: "Text/HTML; charset=UTF-8" gives
        // "text/html".
        return contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
    }

    public static String parseCharset(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return "";
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            // The name matches case-insensitively but the value keeps its case and any quotes:
            // "text/html; Charset=UTF-8" gives "UTF-8".
            if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                return p.substring(8).trim();
            }
        }
        return "";
    }
}
