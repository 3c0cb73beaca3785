/*
 * Stores the URL whitelist as JSON in a SharedPreferencesUtil file and answers whether a URL's
 * host is on its include list. The preference helper is created lazily on first use and kept in a
 * static field for later calls.
 */
package com.calverex.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.sdk.ThingSdk;

public class WhiteListDataManageUtils {

    private static String STORAGE_FILE = "iobWhiteListFille";
    private static String STORAGE_DATA = "iobWhiteListData";
    private static SharedPreferencesUtil sSpUtil;

    public static void updateWhiteListData(WhiteListData whiteListData) {
        try {
            if (sSpUtil == null) {
                maybeInitSpUtil();
            }
            // Any failure, including during serialization, is swallowed and leaves the stored list
            // unchanged.
            String whiteListDataStr = JSON.toJSONString(whiteListData);
            sSpUtil.putStringValue(STORAGE_DATA, whiteListDataStr);
        } catch (Exception e) {
        }
    }

    private static void maybeInitSpUtil() {
        if (sSpUtil == null) {
            sSpUtil = new SharedPreferencesUtil(ThingSdk.getApplication(), STORAGE_FILE);
        }
    }

    /**
     * Returns an empty WhiteListData when nothing is stored or when reading or parsing throws.
     */
    public static WhiteListData getCurrentWhiteListData() {
        WhiteListData rt = new WhiteListData();
        try {
            maybeInitSpUtil();
            String whiteListDataStr = sSpUtil.getStringValue(STORAGE_DATA, "");
            if (!TextUtils.isEmpty(whiteListDataStr)) {
                rt = JSON.parseObject(whiteListDataStr, WhiteListData.class);
            }
        } catch (Exception e) {

        }
        return rt;
    }

    public static boolean isBelongToAllowList(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> matchRt = UrlMatchUtils.match(getCurrentWhiteListData(), host);
            // True only for an include match that was not caught by banned or exclude first. A URL
            // with no host gets the default (true, false) and so returns false.
            return matchRt.first && matchRt.second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
