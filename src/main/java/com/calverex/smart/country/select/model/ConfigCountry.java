/*
 * Resolves the country codes string used for mobile registration. It reads the stored CountryCode
 * JSON and, when that is present, returns its countryCodes field. Otherwise it falls back to a
 * PackConfig value, a resource string, or an empty string, depending on a saved white-list flag.
 */
package com.calverex.smart.country.select.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.thingpackconfig.PackConfig;

public class ConfigCountry {

    public static final String SAVED_WHITE_LIST = "saved_white_list";
    public static final String configCountryCode = "CountryCode";

    public static String getCountryConfig(Context context) {
        JSONObject jsonObject = null;
        String ret = StorageHelper.getStringValue(configCountryCode, "");
        // A parse failure is only printed and leaves jsonObject null, which later sends a
        // non-empty but unparseable value to the resource fallback.
        try {
            jsonObject = JSON.parseObject(ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (ClassCastException classCastException){
            classCastException.printStackTrace();
        }
        if (TextUtils.isEmpty(ret)) {
            boolean saved = StorageHelper.getBooleanValue(SAVED_WHITE_LIST, false);
            // Once a white list has been saved, an empty stored value yields an empty string
            // instead of any default.
            if (saved) {
                return "";
            } else {
                return PackConfig.getString("is_mobile_register_support ", context.getString(com.calverex.smart.country.select.R.string.is_mobile_register_support));
            }
        } else {
            // Covers both unparseable JSON and JSON without countryCodes; both fall back to the
            // resource string.
            if (jsonObject != null && jsonObject.getString("countryCodes") != null) {
                return jsonObject.getString("countryCodes");
            } else {
                return context.getString(com.calverex.smart.country.select.R.string.is_mobile_register_support);
            }
        }
    }
}
