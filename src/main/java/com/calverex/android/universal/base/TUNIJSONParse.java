package com.calverex.android.universal.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * @Description  输出数据转换工具类
 **/
public class TUNIJSONParse {

    /**
     * 用于转换 param 原始 JSON 数据转换成对应实体的数据（入参到实体）
     *
     * @param paramJson 入参
     * @param beanClazz 对应的实体类
     * @param <T>       对应的实体数据
     * @return 成功返回转换得到的实体，失败返回 null
     */
    public static <T> T toMethodParamBean(String paramJson, Class<?> beanClazz) {
        // Null or empty input returns null without attempting a parse.
        if (TextUtils.isEmpty(paramJson)) {
            return null;
        }
        // Every parse or conversion exception is swallowed, so null stands for empty, malformed or
        // unconvertible input alike.
        try {
            JSONObject paramJSONObject = JSONObject.parseObject(paramJson);        //从 JSON 到 JSONObject
            Object paramObj = JSON.toJavaObject(paramJSONObject, beanClazz);       //从 JSONObject 到实体
            if (null != paramObj) {
                // The cast is unchecked. A T that does not match beanClazz fails later, at the
                // caller.
                return (T) paramObj;
            }
        } catch (Exception e) {

        }
        return null;
    }

}
