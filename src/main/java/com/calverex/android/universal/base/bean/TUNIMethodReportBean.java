/*
 * Describes a call between native code and a page, and its callback, for reporting. Three static
 * factories pick the report type and fill errorCode and errorMsg: toInvoke for a plain call,
 * toInvokeFail from a failure map, and toInvokeCB from the callback's JSON return data.
 * convertParams then puts module, method, params, the failure map and the raw return data onto the
 * base map.
 */
package com.calverex.android.universal.base.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * @des Native 与白屏交互上报类
 */
public class TUNIMethodReportBean extends TUNIReportBean {

    private final static String EVENT_KEY_MODULE = "module";
    private final static String EVENT_KEY_METHOD_NAME = "methodName";
    private final static String EVENT_KEY_PARAMS = "params";
    private final static String EVENT_KEY_FAIL_MSG = "failMSG";
    private final static String EVENT_KEY_CALLBACK = "callback";
    /**
     * errorCode and errorMsg are the only mutable fields; the factories set them through the
     * private chained setters, and they are not placed in the convertParams map.
     */
    private String errorCode;
    private String errorMsg;
    private final String module;
    private final String methodName;
    private final String params;
    private final Map<String,Object> fail;
    private final String returnData;

    /**
     * Private, so every instance comes from a factory; fail is set only by toInvokeFail and
     * returnData only by toInvokeCB, otherwise both are null.
     */
    private TUNIMethodReportBean(String reportType, String contextId, String module, String methodName, String params, Map<String, Object> fail, String returnData) {
        super(contextId, reportType);
        this.module = module;
        this.methodName = methodName;
        this.params = params;
        this.fail = fail;
        this.returnData = returnData;
    }

    public static TUNIMethodReportBean toInvoke(String contextId, String module, String methodName, String params) {
        // A successful call is recorded with error code "0" and no error message.
        return new TUNIMethodReportBean("TTT_FUNCTION_CALL", contextId, module, methodName, params, null, null).setErrorCode("0");
    }

    public static TUNIMethodReportBean toInvokeFail(String contextId, String module, String methodName, String params, Map<String, Object> fail) {
        TUNIMethodReportBean tuniMethodReportBean = new TUNIMethodReportBean("TTT_FUNCTION_CALL", contextId, module, methodName, params, fail, null);
        // A null map, a missing key or a non-String value leaves the field null, e.g. a fail map
        // holding errorCode as the Integer 500 gives a null errorCode.
        tuniMethodReportBean.setErrorCode(getOrDefault(fail, "errorCode", null)).setErrorMsg(getOrDefault(fail, "errorMsg", null));
        return tuniMethodReportBean;
    }

    public static TUNIMethodReportBean toInvokeCB(String contextId, String module, String methodName, String params, String returnData) {
        TUNIMethodReportBean tuniMethodReportBean = new TUNIMethodReportBean("TTT_FUNCTION_CALLBACK", contextId, module, methodName, params, null, returnData);
        // Empty or null return data yields a callback report with null error code and message.
        if (TextUtils.isEmpty(returnData)) {
            return tuniMethodReportBean;
        } else {
            JSONObject returnJson = null;
            try {
                returnJson = JSON.parseObject(returnData);
                if (null != returnJson) {
                    // Missing keys leave the fields null; malformed JSON is caught below, logged,
                    // and also leaves them null.
                    tuniMethodReportBean.setErrorCode(returnJson.getString("errorCode"))
                            .setErrorMsg(returnJson.getString("errorMsg"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tuniMethodReportBean;
    }

    /**
     * Returns def for a null map, an absent or null value, or a value whose runtime type is not
     * String, so callers never see a ClassCastException.
     */
    private static String getOrDefault(Map<String, Object> map, String key, String def) {
        if (map == null) return def;
        if (map.get(key) == null) return def;
        try {
            return (String) map.get(key);
        } catch (ClassCastException e) {
            return def;
        }
    }

    @Override
    public Map<String, Object> convertParams() {
        Map<String, Object> params = super.convertParams();
        params.put(EVENT_KEY_MODULE, module);
        params.put(EVENT_KEY_METHOD_NAME, methodName);
        params.put(EVENT_KEY_PARAMS, this.params);
        // The failure map is put as one nested value under "failMSG", not merged into the
        // top-level keys.
        params.put(EVENT_KEY_FAIL_MSG, fail);
        params.put(EVENT_KEY_CALLBACK, returnData);
        return params;
    }

    public String getModule() {
        return module;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParams() {
        return params;
    }

    private TUNIMethodReportBean setErrorCode(String code) {
        this.errorCode = code;
        return this;
    }

    private TUNIMethodReportBean setErrorMsg(String msg) {
        this.errorMsg = msg;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
