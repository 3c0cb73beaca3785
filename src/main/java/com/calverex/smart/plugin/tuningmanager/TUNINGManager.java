/*
 * Serves raw configuration values to plugin callers by key, and refuses keys that match a remotely
 * configured block list. A request passes the block-list check first. Then getNGValue resolves the
 * key from Android resources or from JSON files in the app assets. The value or an error goes back
 * through the channel callbacks.
 */
package com.calverex.smart.plugin.tuningmanager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuningmanager.bean.NGRequestBean;
import com.calverex.smart.plugin.tuningmanager.bean.NGResponseBean;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TUNINGManager extends ThingBaseUniPlugin implements ITUNINGManagerSpec {

    /**
     * Filled lazily from MiniAppBasicRule. It stays null while the config is unavailable, so
     * loading is retried on each request until a list arrives.
     */
    private List<String> blackList;

    public TUNINGManager(TUNIContext context) {
        super(context);
    }

    /**
     * 获取NG资源
     *
     * @param ngRequestBean
     * @param success
     * @param fail
     */
    @Override
    public void getNgRawData(NGRequestBean ngRequestBean, ITUNIChannelCallback<ThingPluginResult<NGResponseBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Blocked keys are rejected before any lookup, so they fail with the private error even
        // when a value exists for them.
        if (isInBlackList(ngRequestBean.rawKey)) {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_NG_PRIVATE_ERROR);
            return;
        }
        String value = getNGValue(ngRequestBean.rawKey);
        if (value == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_NG_RAWKEY_ERROR);
        } else {
            NGResponseBean responseBean = new NGResponseBean();
            responseBean.rawData = value;
            TUNIResultUtil.success(success, responseBean);
        }
    }

    private boolean isInBlackList(String rawKey) {
        if (blackList == null) {
            blackList = MiniAppBasicRule.getNGBlackList();
        }
        if (blackList == null) {
            return false;
        }
        if (blackList.isEmpty()) {
            return false;
        }
        for (String item : blackList) {
            // Matching is by substring, so an entry "token" blocks "user.token.id" as well as
            // "token" itself.
            if (rawKey.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private String getNGValue(String rawKey) {
        // Splits on dots. "theme" gives one segment and is resolved directly, while
        // "theme.colors.primary" reads assets/theme.json and walks colors, then primary. A key
        // made only of dots splits into zero segments and falls through to null.
        List<String> objectList = new ArrayList<>(Arrays.asList(rawKey.split("\\.")));
        int size = objectList.size();
        if (size == 1) {
            // Android resources take precedence. The asset with the same name plus .json is read
            // only when no bool, string or integer resource resolves.
            Object value = getResource(MicroContext.getApplication(), rawKey);
            if (value == null) {
                value = getFromAssets(rawKey + ".json");
                if (value != null) {
                    return String.valueOf(value);
                } else {
                    return null;
                }
            }
            return String.valueOf(value);
        } else if (size > 1) {
            String assetData = getFromAssets(objectList.get(0) + ".json");
            if (assetData == null) {
                return null;
            }
            JSONObject data = JSONObject.parseObject(assetData);
            // Drops the file-name segment so only the path inside the JSON remains for
            // getRawValue.
            objectList.remove(0);
            return getRawValue(objectList, data);
        }
        return null;
    }

    /**
     * Types are tried in the order bool, string, integer. An unknown name gives resource id 0,
     * whose lookup throws and moves on to the next type. A name defined as a bool therefore comes
     * back as a Boolean and is later stringified as true or false.
     */
    private static Object getResource(Context context, String rawKey) {
        try {
            return getResourceBoolean(context, rawKey);
        } catch (Exception e) {
            try {
                return getResourceString(context, rawKey);
            } catch (Exception e1) {
                try {
                    return getResourceInteger(context, rawKey);
                } catch (Exception e2) {
                    return null;
                }
            }
        }
    }

    private static String getResourceString(Context context, String rawKey) {
        int resId = context.getResources().getIdentifier(rawKey, "string", context.getPackageName());
        // The resource text is passed to PackConfig as the default for the same key.
        return PackConfig.getString(rawKey, context.getResources().getString(resId));
    }

    private static Boolean getResourceBoolean(Context context, String rawKey) {
        int resId = context.getResources().getIdentifier(rawKey, "bool", context.getPackageName());
        return PackConfig.getBoolean(rawKey, context.getResources().getBoolean(resId));
    }

    private static Integer getResourceInteger(Context context, String rawKey) {
        int resId = context.getResources().getIdentifier(rawKey, "integer", context.getPackageName());
        // Integer resources go through the oem:config Tangram path instead of PackConfig, with the
        // resource value as the fallback.
        return getConfigByKeysReturnBoolean(rawKey, context.getResources().getInteger(resId));
    }

    /**
     * Descends one key per recursive call and removes the head of the list it is given. A missing
     * intermediate object ends the walk with null.
     */
    private static String getRawValue(List<String> arr, JSONObject obj) {
        if (arr.size() == 1) {
            return obj.getString(arr.get(0));
        } else {
            JSONObject tmp = obj.getJSONObject(arr.get(0));
            if (tmp == null) {
                return null;
            }
            arr.remove(0);
            return getRawValue(arr, tmp);
        }
    }

    public static int getConfigByKeysReturnBoolean(String key, int defVal) {
        TangramApiService tangramApiService = (TangramApiService) MicroServiceManager.getInstance().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            return tangramApiService.path("oem:config").valueInt(key, defVal);
        } else {
            return defVal;
        }
    }

    /**
     * Concatenates lines without their terminators. Any failure, such as a missing asset, yields
     * null, which callers treat as not found.
     */
    private static String getFromAssets(String jsonName) {
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader inputReader = new InputStreamReader(MicroContext.getApplication().getAssets().open(jsonName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString();
    }
}
