/*
 * Converts a JSON parameter string shaped like {"className":..., "data":{...}} into an instance of
 * the named class. This happens only when that class can be passed as the first parameter of the
 * given method. Every other case returns null.
 */
package com.calverex.android.universal.apimanager.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

public class ParamTransformUtil {
    public static Object getParamBean(String params, Method method) {
        if(TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            // A non-object JSON value, such as an array, fails this cast and ends in the catch
            // below as null.
            JSONObject jsonObject = (JSONObject) JSON.parse(params);
            String clazzName = jsonObject.getString("className");
            if (TextUtils.isEmpty(clazzName)) {
                return null;
            }
            // only the invoked method's parameter type (or a subtype) is loaded and filled
            Class<?> moduleClass = Class.forName(clazzName, false, ParamTransformUtil.class.getClassLoader());
            // A method with no parameters makes this index throw, and the catch turns that into
            // null.
            if (!method.getParameterTypes()[0].isAssignableFrom(moduleClass)) {
                return null;
            }

            if (jsonObject.getJSONObject("data") != null) {
                String dataJson = jsonObject.getJSONObject("data").toString();
                // Even "{}" has length 2, so an empty data object still yields an instance with
                // default field values.
                if(dataJson.length() > 0) {
                    return JSON.parseObject(dataJson, moduleClass);
                }
            }
        } catch (Exception e) {
            //非数据结构直接返回
            return null;
        }
        return null;
    }
}
