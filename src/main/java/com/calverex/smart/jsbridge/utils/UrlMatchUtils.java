/*
 * Classifies a host against a whitelist's banned, exclude and include regular expressions.
 */
package com.calverex.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.jsbridge.data.WhiteListData;

public class UrlMatchUtils {

    /**
     * The lists are checked in that order, and the first full-string regex match wins. Banned
     * gives (false, false), exclude gives (true, false) and include gives (true, true). No match,
     * a null list, an empty item or an empty host gives (true, false). For example, with banned
     * ".*\.a\.b" and include "x\.a\.b", host "x.a.b" hits banned first and returns (false, false).
     */
    public static Pair<Boolean, Boolean> match(WhiteListData allowList, String host) {
        Pair<Boolean, Boolean> defaultResult = new Pair<>(true, false);
        if (allowList != null) {
            if (allowList.banned != null) {
                for (String item : allowList.banned) {
                    if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(host)) {
                        if (host.matches(item)) {
                            return new Pair<>(false, false);
                        }
                    }
                }
            }
            if (allowList.exclude != null) {
                for (String item : allowList.exclude) {
                    if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(host)) {
                        if (host.matches(item)) {
                            return new Pair<>(true, false);
                        }
                    }
                }
            }
            if (allowList.include != null) {
                for (String item : allowList.include) {
                    if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(host)) {
                        if (host.matches(item)) {
                            return new Pair<>(true, true);
                        }
                    }
                }
            }
        }
        return defaultResult;
    }
}
