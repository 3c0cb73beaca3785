/*
 * Appends device and flavor query parameters to a URL, placing them before any fragment.
 */
package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.PhoneUtil;

public class UrlFormator {

    public static String formatUrl(String url) {
        // A null URL yields an empty string instead of throwing.
        if (url == null) {
            L.d("URL", "URL is null");
            return "";
        } else {
            return addHardInfo(url);
        }
    }

    /**
     * Joins with "&" when a "?" exists and with "?" otherwise, inserting before "#". So "a?b=1#f"
     * becomes "a?b=1&p#f" and "a#f" becomes "a?p#f". When "#" comes before "?", as in "a#x?y", the
     * URL is returned unchanged.
     */
    public static String insertParam(String url, String param) {
        int pos;
        int pos2 = url.indexOf("?");
        String prefix;
        if (pos2 != -1) {
            prefix = "&" + param;
        } else {
            prefix = "?" + param;
        }

        int pos3 = url.indexOf("#");
        if (pos3 != -1) {
            if (pos3 < pos2) {
                return url;
            }
            pos = pos3;
        } else {
            pos = -1;
        }
        if (pos == -1) {
            return url + prefix;
        } else {
            String urlHead = url.substring(0, pos);
            String urlTail = url.substring(pos);
            return urlHead + prefix + urlTail;
        }
    }

    private static String addHardInfo(String url) {
        // A URL that already holds "ttid=" is treated as formatted, so formatting it twice adds
        // nothing.
        if (url.contains("ttid=")) {
            return url;
        }
        String param = "imei=" + PhoneUtil.getRandomId1()
                + "&imsi=" + PhoneUtil.getRandomId2()
                + "&ttid=" + AppInfoUtil.getFlavor();
        return insertParam(url, param);
    }
}
