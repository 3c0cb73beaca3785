/*
 * Reads feature switches and tuning values from one JSON document fetched from the config center.
 * Every public getter fetches and parses that document again on each call, so there is no caching.
 * Each getter falls back to its own default when the string is empty, the key is missing or
 * parsing fails. The defaults differ per switch: some are on, some off, and others are numbers or
 * null.
 */
package com.zenlanex.smart.gzlminiapp.core.tangram;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.util.List;

/**
 * 开关配置规则：每次调用时从配置中心读取并判定
 */
public class GZLMiniAppReleaseRule {

    public static final String TAG = "GZLMiniAppReleaseRule";

    /**
     * Path and key together select the single JSON document that every getter reads; the other
     * constants are field names inside it.
     */
    private static final String CONFIG_PATH = "miniApp:ReleaseRule";  //配置路径
    private static final String CONFIG_KEY = "ReleaseRule";  //配置key
    private static final String KEY_CACHE_MINIAPP_SWITCH = "Android_cacheMiniAppSwitch";//Android小程序缓存开关
    private static final String QUICKJS_GRAY_RANGE = "Android_quickjs_gray_range"; //quickjs灰度范围
    private static final String ANDROID_QJS_BLACK_LIST = "Android_qjs_black_list"; //quickjs小程序黑名单
    private static final String KEY_DECODE_URL_ENABLE = "decode_url_enable";  //url encode解码
    private static final String KEY_CACHE_PANEL_MINIAPP_SWITCH = "Android_cache_panel";//面板小程序缓存
    private static final String KEY_DOWNLOADJOB_ENABLE = "android_downloadjob_enable";//是否启用小程序下载任务
    private static final String KEY_CLOSE_VERIFY_SIGN = "closeVerifySign";//校验小程序签名的开关

    private static final String KEY_CLOSE_LOADING_HOLD_TIME = "holdTime";  //loadingActivity保持时长
    private static final String KEY_CLOSE_HOME_PAGE_HOLD_TIME = "homePageHoldTime";  //首页 loadingActivity保持时长
    private static final String KEY_CLOSE_RN_BRIDGE = "android_rn_close"; //rn bridge

    /**
     * 是否开通支持小程序对jobService支持，默认打开
     */
    public static boolean isDownloadJobEnable() {
        String configStr = getConfigStr();
        if (TextUtils.isEmpty(configStr)) {
            return true;
        }
        try {
            JSONObject json = JSON.parseObject(configStr);
            // A missing key keeps the job enabled, and parse failures also end at the final return
            // true.
            if (json == null || !json.containsKey(KEY_DOWNLOADJOB_ENABLE)) {
                return true;
            }
            int value = json.getIntValue(KEY_DOWNLOADJOB_ENABLE);
            // Any nonzero integer enables the job, for example 2 gives true; only 0 disables it.
            return value != 0;
        } catch (Exception e) {
            GZLLog.e(TAG, "isDownloadJobEnable fetch failed: " + e.getMessage());
        }
        return true;
    }

    /**
     * 校验小程序签名的配置值，默认是 1
     */
    public static int isCloseVerifySign() {
        String configStr = getConfigStr();
        if (TextUtils.isEmpty(configStr)) {
            return 1;
        }
        try {
            JSONObject json = JSON.parseObject(configStr);
            if (json == null || !json.containsKey(KEY_CLOSE_VERIFY_SIGN)) {
                return 1;
            }
            // The raw integer is returned as is, so interpreting it is left to the caller. If the
            // key is present with a JSON null value, fastjson's getIntValue yields 0.
            return json.getIntValue(KEY_CLOSE_VERIFY_SIGN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }


    private static String getConfigStr() {
        // It is called afresh by every getter, so a config change is seen on the next call, and
        // each call pays for a fetch and a parse.
        return GZLWrapper.INSTANCE.getConfigCenterJson(CONFIG_PATH, CONFIG_KEY);
    }

    /**
     * 获取loadingActivity保持时长，获取不到时返回默认值
     *
     * @param defaultTime 默认时间
     */
    public static Long getHoldTime(long defaultTime) {
        Long result = defaultTime;
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json != null && json.containsKey(KEY_CLOSE_LOADING_HOLD_TIME)) {
                    // A value that cannot be converted to long throws, and the catch then leaves
                    // the default in place.
                    result = json.getLongValue(KEY_CLOSE_LOADING_HOLD_TIME);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like getHoldTime but reads the homePageHoldTime key; the same default and fallback
     * rules apply.
     */
    public static Long getHomePageHoldTime(long defaultTime) {
        Long result = defaultTime;
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json != null && json.containsKey(KEY_CLOSE_HOME_PAGE_HOLD_TIME)) {
                    result = json.getLongValue(KEY_CLOSE_HOME_PAGE_HOLD_TIME);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isCacheSwitchOn() {
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json == null || !json.containsKey(KEY_CACHE_MINIAPP_SWITCH)) {
                    // Unlike the panel cache switch below, this switch defaults to off.
                    return false;
                }
                // Only the exact value 1 turns caching on; 0, 2 or any other number leaves it off.
                return json.getLongValue(KEY_CACHE_MINIAPP_SWITCH) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //面板缓存默认是打开
    public static boolean isCachePanelSwitchOn() {
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json == null || !json.containsKey(KEY_CACHE_PANEL_MINIAPP_SWITCH)) {
                    return true;
                }
                // Here a missing key means on, yet a present key other than 1 (for example 0 or 2)
                // means off.
                return json.getLongValue(KEY_CACHE_PANEL_MINIAPP_SWITCH) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    //quickjs灰度配置 默认是-1， -1
    public static int[] getQuickJSGrayRange() {
        // The pair {-1, -1} is returned whenever the range cannot be read.
        int[] defaultValue = new int[]{-1, -1};
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json == null || !json.containsKey(QUICKJS_GRAY_RANGE)) {
                    return defaultValue;
                }
                JSONArray rangeArray = json.getJSONArray(QUICKJS_GRAY_RANGE);
                // Only the first two elements are used, and extra ones are ignored. A one-element
                // array makes getIntValue(1) throw, which the catch turns into the default pair; a
                // non-array value fails the same way.
                return new int[]{rangeArray.getIntValue(0), rangeArray.getIntValue(1)};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    //rn去除： 0默认获取rn bridge 1关闭RN
    public static boolean closeRNBridge() {
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json == null || !json.containsKey(KEY_CLOSE_RN_BRIDGE)) {
                    return false;
                }
                // Only the value 1 closes the bridge; a missing key, any other value or a parse
                // failure keeps it open.
                return json.getIntValue(KEY_CLOSE_RN_BRIDGE) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * url encode解码
     */
    public static boolean isDecodeUrl() {
        boolean result = false;
        String ruleStr = getConfigStr();
        if (TextUtils.isEmpty(ruleStr)) {
            return result;
        }
        try {
            JSONObject json = JSON.parseObject(ruleStr);
            if (json != null) {
                // The result stays false unless the key is present; a JSON parse error is only
                // logged as a warning.
                if (json.containsKey(KEY_DECODE_URL_ENABLE)) {
                    result = json.getBoolean(KEY_DECODE_URL_ENABLE);
                }
            }
        } catch (JSONException e) {
            GZLLog.w(TAG, e.getMessage());
        }
        return result;
    }

    //qjs黑名单
    public static List<String> qjsBlackList() {
        String configStr = getConfigStr();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = JSON.parseObject(configStr);
                if (json == null || !json.containsKey(ANDROID_QJS_BLACK_LIST)) {
                    // A missing key or a failure yields null rather than an empty list, which is
                    // why isQJSBlack checks with ListUtils.isEmpty.
                    return null;
                }
                JSONArray jsonArray = json.getJSONArray(ANDROID_QJS_BLACK_LIST);
                if (jsonArray != null) {
                    // The array is serialised back to text and reparsed so that its elements come
                    // out typed as String.
                    return JSONObject.parseArray(jsonArray.toString(), String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isQJSBlack(String mappId) {
        List<String> lists = qjsBlackList();
        if (ListUtils.isEmpty(lists)) {
            return false;
        }
        // The id must equal a list entry exactly, using List.contains.
        if (lists.contains(mappId)) {
            return true;
        }
        return false;
    }
}
