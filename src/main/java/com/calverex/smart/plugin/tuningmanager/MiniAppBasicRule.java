/*
 * Reads the mini-app basic rule configuration from the Tangram config service and pulls out the
 * list of blocked keys under its ng section. The config arrives as one JSON string, so each call
 * re-reads and re-parses it. Callers get null when the string is empty, malformed or lacks the
 * expected nesting.
 */
package com.calverex.smart.plugin.tuningmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.List;

public class MiniAppBasicRule {

    public static final String TAG = "MiniAppBasicRule";
    private static final String CONFIG_PATH = "miniApp:basicRule";
    private static final String CONFIG_KEY = "basicRule";
    private static final String CONFIG_NG = "ng";
    private static final String CONFIG_NG_BLACKLIST = "blackList";

    /**
     * Looks the service up on every call and falls back to an empty string when no basicRule value
     * exists at the path.
     */
    private static String getConfigStr() {
        TangramApiService tangramApiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        return tangramApiService.path(CONFIG_PATH).valueString(CONFIG_KEY, "");
    }

    /**
     * Expects a shape like {"ng":{"blackList":["a.b","c"]}}, which yields ["a.b","c"]. Parse
     * failures are printed and swallowed, so null covers both missing and broken config.
     */
    public static List<String> getNGBlackList() {
        String jsonString = getConfigStr();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                if (jsonObject != null && jsonObject.containsKey(CONFIG_NG)) {
                    JSONObject ng = jsonObject.getJSONObject(CONFIG_NG);
                    if (ng != null && ng.containsKey(CONFIG_NG_BLACKLIST)) {
                        JSONArray jsonArray = ng.getJSONArray(CONFIG_NG_BLACKLIST);
                        if (jsonArray != null) {
                            return JSONObject.parseArray(jsonArray.toString(), String.class);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
