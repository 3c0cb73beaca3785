/*
 * Prepares URLs before loading: null becomes about:blank, and other URLs get imei, imsi and ttid
 * query parameters unless ttid= already appears.
 */
package com.calverex.stencil.component.webview;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.PhoneUtil;
import com.calverex.stencil.app.GlobalConfig;

public class UrlFormator {

    public static String formatUrl(String url) {
        if (url == null) {
            L.d("URL", "URL is null");
            return "about:blank";
        }
        url = addHardInfo(url);
        return url;
    }

    /**
     * Puts param before any fragment, joined with & if a query exists or ? otherwise. For example,
     * "a.html#x" with "p=1" gives "a.html?p=1#x", and "a?b=1#f" gives "a?b=1&p=1#f".
     */
    public static String insertParam(String url, String param) {
        int qposTemp = url.indexOf("?");
        String symbolWithParam;
        if (qposTemp != -1) {
            symbolWithParam = "&" + param;
        } else {
            symbolWithParam = "?" + param;
        }
        int fposTemp = url.indexOf("#");
        if (fposTemp != -1) {
            // A # before the first ? leaves the URL unchanged, as in "a#f?x".
            if (fposTemp < qposTemp) {
                return url;
            }
            String head = url.substring(0, fposTemp);
            String tail = url.substring(fposTemp);
            return head + symbolWithParam + tail;
        }


        return url + symbolWithParam;
    }

    private static String addHardInfo(String url) {
        // Any occurrence of "ttid=", even inside a fragment or another parameter value, skips
        // adding all three parameters.
        if (url.contains("ttid=")) {
            return url;
        }
        String append = "imei=" + PhoneUtil.getRandomId1() + "&imsi=" + PhoneUtil.getRandomId2() + "&ttid=" + GlobalConfig.getFlavor();
        return insertParam(url, append);
    }


}
