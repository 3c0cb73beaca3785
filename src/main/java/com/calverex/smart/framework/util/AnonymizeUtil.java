package com.calverex.smart.framework.util;

import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;

/**
 * Checks a route before its interceptor runs: a builder without a target gets an empty one, and a
 * target with surrounding blanks is trimmed, so the tables (keyed by exact names) find it.
 */
public class AnonymizeUtil {

    public static void anonymizeCheck(UrlBuilder urlBuilder) {
        if (urlBuilder == null) {
            return;
        }
        if (urlBuilder.target == null) {
            urlBuilder.target = "";
        } else if (!TextUtils.equals(urlBuilder.target, urlBuilder.target.trim())) {
            LogUtil.w("AnonymizeUtil", "target trimmed: " + urlBuilder.target);
            urlBuilder.target = urlBuilder.target.trim();
        }
    }
}
