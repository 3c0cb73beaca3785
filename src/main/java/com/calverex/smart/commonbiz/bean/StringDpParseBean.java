/*
 * Wraps a string dp whose status is the raw string, with maxlen read from the schema property
 * through fastjson. getDps builds the command JSON. Without a function schema it sends the value
 * under the bean's own dp id. With one, it replaces every "$" in the strategy template with the
 * value, parses the result as JSON and copies each template key listed in relationDpIdMaps to the
 * mapped dp id. The two getDps variants differ only in using the current value or a given one.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.StringSchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

import org.json.JSONException;

public class StringDpParseBean extends DpParseBean implements IStringDpParseBean {

    private static final String TAG = "StringDpParseBean";
    //The maximum length of the string
    private int maxlen;

    HashMap<String, String> mDisplayMsg;

    public StringDpParseBean() {
    }

    public StringDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public StringDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        StringSchemaBean stringSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), StringSchemaBean.class);
        this.maxlen = stringSchemaBean.getMaxlen();
        this.mDisplayMsg = displayMsg;
        updateStatus();
        L.d(TAG, "dpId id :" + dpId + (getFunctionSchemaBean() != null ? getFunctionSchemaBean().relationDpIdMaps : ""));
    }

    @Override
    protected void updateStatus() {
        // The value must be a String or a ClassCastException escapes; a null value becomes a null
        // status.
        setStatus((String) curDpValue);
    }

    @Override
    public int getMaxLen() {
        return maxlen;
    }

    /**
     * Get dp
     *
     * @return string
     */
    @Override
    public String getDps() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        ProductStandardConfig.FunctionSchemaBean mFunctionSchemaBean = getFunctionSchemaBean();
        try {
            if (mFunctionSchemaBean != null) {
                String stemp = mFunctionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                // An empty template adds nothing, so the result is "{}".
                if (!TextUtils.isEmpty(stemp)) {
                    // Every "$" is replaced literally. Example: template {"a":"$"}, value "ff" and
                    // relationDpIdMaps {"a":24} give {"a":"ff"}, then the command {"24":"ff"}.
                    String strVal = stemp.replace("$", (String) getCurDpValue());
                    L.d(TAG, "getDps val:" + strVal);
                    org.json.JSONObject jsonObjectTemp = new org.json.JSONObject(strVal);
                    if (mFunctionSchemaBean.relationDpIdMaps != null && mFunctionSchemaBean.relationDpIdMaps.size() > 0) {
                        for (String key : mFunctionSchemaBean.relationDpIdMaps.keySet()) {
                            String dpIdkey = String.valueOf(mFunctionSchemaBean.relationDpIdMaps.get(key));
                            // Template keys that are absent from the parsed JSON are skipped
                            // rather than sent.
                            if (!TextUtils.isEmpty(dpIdkey) && jsonObjectTemp.opt(key) != null) {
                                jsonObject.put(dpIdkey, jsonObjectTemp.get(key));
                            }
                        }
                    }
                }
            } else {
                jsonObject.put(dpId, getCurDpValue());
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Get dp
     *
     * @param value
     * @return string
     */
    @Override
    public String getDps(Object value) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        ProductStandardConfig.FunctionSchemaBean mFunctionSchemaBean = getFunctionSchemaBean();
        try {
            if (mFunctionSchemaBean != null) {
                String stemp = mFunctionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    // The given value must be a String; any other type throws ClassCastException,
                    // which the JSONException handler does not catch.
                    String strVal = stemp.replace("$", (String) value);
                    L.d(TAG, "getDps val:" + strVal);

                    org.json.JSONObject jsonObjectTemp = new org.json.JSONObject(strVal);
                    if (mFunctionSchemaBean.relationDpIdMaps != null && mFunctionSchemaBean.relationDpIdMaps.size() > 0) {
                        for (String key : mFunctionSchemaBean.relationDpIdMaps.keySet()) {
                            String dpIdkey = String.valueOf(mFunctionSchemaBean.relationDpIdMaps.get(key));
                            if (!TextUtils.isEmpty(dpIdkey) && jsonObjectTemp.opt(key) != null) {
                                jsonObject.put(dpIdkey, jsonObjectTemp.get(key));
                            }
                        }
                    }
                }
            } else {
                jsonObject.put(dpId, value);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
