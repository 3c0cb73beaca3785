/*
 * Models an enumerated data point. The constructor parses the allowed values from the schema
 * property JSON. updateStatus builds one display name per value from quickop_dp_<code>_<value>
 * messages and, for the value that equals the current one, sets the status and the
 * dp_<code>_<value> display status. getDps() cycles to the next allowed value, while
 * getDps(Object) sends the given value; each returns a JSON object keyed by the data point id.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class EnumDpParseBean extends DpParseBean implements IEnumDpParseBean {
    private SchemaBean schemaBean;
    /**
     * Allowed values in schema order; getDps() and the display names follow this order.
     */
    ArrayList<Object> rangList;
    String code;
    HashMap<String, String> mDisplayMsg;

    /**
     * Parallel to rangList: entry i is the display name of value i.
     */
    ArrayList<String> displayNameList;

    public EnumDpParseBean() {
    }

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean,
                           String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        this.schemaBean = schemaBean;
        // The range is parsed from the schema property with fastjson, so this constructor
        // dereferences schemaBean and needs it to be non-null.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        code = schemaBean.getCode();
        mDisplayMsg = displayMsg;
        displayNameList = new ArrayList<>();
        updateStatus();
    }

    @Override
    public void updateStatus() {
        // Cleared first so that a repeated refresh does not append a second set of names.
        displayNameList.clear();
        setStatus();
    }

    private void setStatus() {
        for (Object rang : rangList) {
            String show = getEnumTypeDpDisplayValue(code, String.valueOf(rang), mDisplayMsg);
            displayNameList.add(show);
            // The match uses equals, so a range entry and a current value of different types never
            // match. If no entry matches, the status and display status keep their previous
            // values.
            if (rang.equals(curDpValue)) {
                setDisplayStatus(getEnumTypeDpDisplayStatusValue(schemaBean.getCode(), String.valueOf(curDpValue), mDisplayMsg));
                setStatus(show);
            }
        }
    }

    private String getEnumTypeDpDisplayValue(String code, String dpValue, HashMap<String, String> displayMessage) {
        String enumValueDisplayKey = getQuickOpDpValuesDisplayKey(code, dpValue);
        String enumValueDisplayValue = null;
        if (displayMessage != null) {
            enumValueDisplayValue = displayMessage.get(enumValueDisplayKey);
        }

        if (TextUtils.isEmpty(enumValueDisplayValue)) {
            // A missing name falls back to the key itself, e.g. code Mode with value Low gives
            // quickop_dp_mode_low. The display status falls back to an empty string instead.
            enumValueDisplayValue = enumValueDisplayKey;
        }

        return enumValueDisplayValue;
    }

    private String getEnumTypeDpDisplayStatusValue(String code, String dpValue, HashMap<String, String> displayMessage) {
        String curDpDisplayKey = getDpValuesDisplayKey(code, dpValue);
        String curDpDisplayValue = null;
        if (displayMessage != null) {
            curDpDisplayValue = displayMessage.get(curDpDisplayKey);
        }

        if (TextUtils.isEmpty(curDpDisplayValue)) {
            curDpDisplayValue = "";
        }

        return curDpDisplayValue;
    }

    private String getQuickOpDpValuesDisplayKey(String code, String dpValue) {
        String curDisplayKey = "quickop_dp_" + code + "_" + dpValue;
        return curDisplayKey.toLowerCase();
    }

    private String getDpValuesDisplayKey(String code, String dpValue) {
        String curDisplayKey = "dp_" + code + "_" + dpValue;
        return curDisplayKey.toLowerCase();
    }

    @Override
    public ArrayList<Object> getRangList() {
        return rangList;
    }

    @Override
    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDps(Object value) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // The given value is sent unchanged. A JSONException yields an empty string.
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // Example: with range [low, mid, high] and current value high, the index is 2 and the next
        // index 3 wraps to 0, so low is sent. A current value not in the range gives index -1, so
        // the first entry is sent.
        int curIndex = rangList.indexOf(curDpValue);
        int dexIndex = curIndex + 1;
        if (dexIndex >= rangList.size()) {
            dexIndex = 0;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(dexIndex));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Replacing the range does not rebuild the display names; updateStatus rebuilds them from the
     * new range.
     */
    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
