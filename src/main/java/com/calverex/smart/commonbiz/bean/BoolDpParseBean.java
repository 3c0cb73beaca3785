/*
 * Turns a boolean data point into display text and toggle commands. The constructor takes the
 * schema code, then updateStatus reads the current value. It looks up a quickop_dp_<code>_on/_off
 * message for the status and a dp_<code>_on/_off message for the display status, and rebuilds the
 * on/off label pairs that getBoolDps returns. getDps builds a JSON command keyed by the data point
 * id that holds the inverse of a boolean.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpParseBean extends DpParseBean implements IBoolDpParseBean {
    String code;
    /**
     * Display messages keyed by lowercased strings. When this is null, both status texts are empty
     * and the label pairs are never filled.
     */
    HashMap<String, String> mDisplayMsg;
    /**
     * Holds two entries after each addBooleanDps run: true with the on label first, then false
     * with the off label.
     */
    private List<Pair<Boolean,String>> boolDps;

    public BoolDpParseBean() {
    }

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean,
                           String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        mDisplayMsg = displayMsg;
        if (schemaBean != null) {
            code = schemaBean.getCode();
        } else {
            // Without a schema the code is empty, so the keys become e.g. quickop_dp__on.
            code = "";
        }
        boolDps = new ArrayList<>();
        // Must run after mDisplayMsg, code and boolDps are set, because it reads all three.
        updateStatus();
    }

    @Override
    public void updateStatus() {
        // A null current value, or one that is not a Boolean (the failed cast is caught), is shown
        // as off.
        boolean value = false;
        try {
            if (curDpValue != null) {
                value = (boolean) curDpValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatus(getBoolTypeDpDisplayValue(code, value, mDisplayMsg));
        setDisplayStatus(getBoolTypeDpDisplayStatusValue(code, value, mDisplayMsg));
    }

    private String getBoolTypeDpDisplayValue(String code, boolean dpValue, HashMap<String, String> displayMessage) {
        String curDisplayKey = getQuickOpDpStatusDisplayKey(code, dpValue);
        String curDpValue = null;
        if (displayMessage != null) {
            curDpValue = displayMessage.get(curDisplayKey);

            // The label pairs are rebuilt on every status refresh, but only when display messages
            // exist.
            addBooleanDps(code,displayMessage);
        }

        if (TextUtils.isEmpty(curDpValue)) {
            curDpValue = "";
        }

        return curDpValue;
    }

    private void addBooleanDps(String code ,HashMap<String, String> displayMessage) {
        boolDps.clear();

        String keyOn = getQuickOpDpStatusDisplayKey(code, true);
        String keyOff = getQuickOpDpStatusDisplayKey(code, false);

        String on = displayMessage.get(keyOn);
        String off = displayMessage.get(keyOff);

        // A missing or empty label falls back to its own key, e.g. code Switch_1 gives
        // quickop_dp_switch_1_on. The status texts fall back to an empty string instead.
        on = TextUtils.isEmpty(on) ? keyOn : on;
        off = TextUtils.isEmpty(off) ? keyOff : off;

        boolDps.add(new Pair<Boolean, String>(true, on));
        boolDps.add(new Pair<Boolean, String>(false, off));
    }


    private String getBoolTypeDpDisplayStatusValue(String code, boolean dpValue, HashMap<String, String> displayMessage) {
        String curDisplayKey = getDpStatusDisplayKey(code, dpValue);
        String curDpValue = null;
        if (displayMessage != null) {
            curDpValue = displayMessage.get(curDisplayKey);
        }

        if (TextUtils.isEmpty(curDpValue)) {
            curDpValue = "";
        }

        return curDpValue;
    }

    private String getQuickOpDpStatusDisplayKey(String code, boolean dpValue) {
        // The key is lowercased after concatenation, so code Switch_Led with true yields
        // quickop_dp_switch_led_on.
        return ("quickop_dp_" + code + (dpValue ? "_on" : "_off")).toLowerCase();
    }

    private String getDpStatusDisplayKey(String code, boolean dpValue) {
        return ("dp_" + code + (dpValue ? "_on" : "_off")).toLowerCase();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Toggle command: sends the inverse of the current value, e.g. {"1":false} when dp 1
            // is true. A null value counts as false, as in updateStatus; otherwise curDpValue must
            // be a Boolean, because this cast is not guarded as it is in updateStatus.
            jsonObject.put(dpId, !(curDpValue != null && (boolean) curDpValue));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public List<Pair<Boolean, String>> getBoolDps() {
        return boolDps;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Inverts the given value rather than the current one, so passing true produces
            // {"<dpId>":false}. A JSONException yields an empty string.
            jsonObject.put(dpId, !((boolean) value));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
