package com.calverex.android.universal.apimanager.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ParamTransformUtil {
    public static Object getParamBean(String params) {
        if(TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(params);
            String clazzName = jsonObject.getString("className");
            if (TextUtils.isEmpty(clazzName)) {
                return null;
            }
            Class<?> moduleClass = Class.forName(clazzName);

            if (jsonObject.getJSONObject("data") != null) {
                String dataJson = jsonObject.getJSONObject("data").toString();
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
