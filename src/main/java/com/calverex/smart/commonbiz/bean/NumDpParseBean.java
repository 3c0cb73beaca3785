/*
 * Models a numeric dp whose range, step, scale and unit come from the schema's property JSON,
 * parsed with fastjson. updateStatus turns the raw int into display text and stores it as both
 * status and display status. For the "percent" and "percent1" show types that text is a
 * percentage; otherwise it is the value divided by 10^scale with the unit appended. getDps builds
 * a one-entry command JSON, either from a given value or by stepping the current value up or down
 * per isAddFlag, clamped to min and max.
 */
package com.calverex.smart.commonbiz.bean;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.ValueSchemaBean;
import com.calverex.smart.commonbiz.utils.PercentUtil;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

import org.json.JSONException;

/**
 * dp instruction value data type class
 */

public class NumDpParseBean extends DpParseBean implements INumDpParseBean {

    private static final String TAG = "NumDpParseBean";

    private static final int NUM_100 = 100;

    // Max value
    private int max;

    // Min value
    private int min;

    // The return of the press command is the minimum added or subtracted value
    private int step;

    // Decimal places
    private int scale;

    // Measurement unit
    private String unit;

    /**
     * Appended to both display-message keys built for the unit lookup.
     */
    private static final String DP_UNIT_KEY_SUFFIX = "_unit";

    // is increase or decrease
    private boolean isAddFlag = true;

    public NumDpParseBean() {
    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, showType);
        ValueSchemaBean valueSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        this.max = valueSchemaBean.getMax();
        this.min = valueSchemaBean.getMin();
        this.step = valueSchemaBean.getStep();
        this.scale = valueSchemaBean.getScale();
        // The unit must be resolved before updateStatus below, because updateStatus appends it to
        // the status text.
        this.unit = getValueTypeDpUnitDisplayValue(schemaBean.getCode(), displayMsg, valueSchemaBean);
        updateStatus();
    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, showType, displayMsg);
    }

    private String getValueTypeDpUnitDisplayValue(String dpCode, HashMap<String, String> displayMessage, ValueSchemaBean valueSchemaBean) {

        String quickOpDpUnitDisplayKey = getQuickOpDpUnitDisplayKey(dpCode);
        String dpUnitDisplayKey = getDpUnitDisplayKey(dpCode);
        String unitDisplayValueFallback = valueSchemaBean.getUnit();

        // Lookup order is the quick-op key, then the plain dp key, then the schema unit; a null
        // message map falls back to the schema unit directly. For code "Temp_Set" the keys are
        // "quickop_dp_temp_set_unit" and "dp_temp_set_unit", because the whole key is lower-cased.
        return displayMessage != null ? displayMessage.getOrDefault(quickOpDpUnitDisplayKey, displayMessage.getOrDefault(dpUnitDisplayKey, unitDisplayValueFallback)) : unitDisplayValueFallback;

    }

    private String getQuickOpDpUnitDisplayKey(String dpCode) {
        return ("quickop_dp_" + dpCode + DP_UNIT_KEY_SUFFIX).toLowerCase();
    }

    private String getDpUnitDisplayKey(String dpCode) {
        return ("dp_" + dpCode + DP_UNIT_KEY_SUFFIX).toLowerCase();
    }

    /**
     * Update status
     */
    @Override
    public void updateStatus() {
        // The schema or setUnit can leave unit null; normalising it keeps "null" out of the
        // concatenated text.
        if (unit == null) {
            unit = "";
        }
        try {
            if ("percent".equals(showType)) {
                // The value must be an Integer. Any other type throws ClassCastException, caught
                // below, which leaves the previous status and display status in place. A null
                // value fails on unboxing with a NullPointerException, which is not caught.
                int curDp = (int) curDpValue;
                int showPercent = PercentUtil.valueToPercent(curDp, min, max);
                setStatus(showPercent + "%");
            } else if ("percent1".equals(showType)) {
                int curDp = (int) curDpValue;
                int showPercent = PercentUtil.valueToPercentFromOne(curDp, min, max);
                setStatus(showPercent + "%");
            } else {
                if (scale > 0) {
                    // Example: scale 1, raw 235, unit "°C" gives format "%.1f" applied to 23.5,
                    // i.e. "23.5°C". String.format uses the default locale, so the decimal
                    // separator can be a comma.
                    double powScale = Math.pow(10, scale);
                    String format = "%." + scale + "f";
                    String status = String.format(format, (int) curDpValue / powScale) + unit;
                    setStatus(status);
                } else {
                    // With scale 0 or below, the raw value is shown as is, e.g. 30 and "min" give
                    // "30min".
                    setStatus(curDpValue + unit);
                }
            }
            // The display status mirrors the status text in every branch.
            setDisplayStatus(getStatus());
        } catch (ClassCastException e) {
            L.d(TAG, "ClassCastException:" + e.getLocalizedMessage());
        }

    }

    /**
     * Get the maximum
     *
     * @return int
     */
    @Override
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Get minimum
     *
     * @return int
     */
    @Override
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Get step size
     *
     * @return int
     */
    @Override
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }


    /**
     * Is it adding
     *
     * @return boolean
     */
    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    /**
     * set to minus
     */
    public void setReduce() {
        // Only clears the flag; setAddFlag(true) is needed to step upwards again.
        isAddFlag = false;

    }

    /**
     * Get decimals
     *
     * @return
     */
    @Override
    public int getScale() {
        return scale;
    }

    /**
     * Get the unit of measurement
     *
     * @return
     */
    @Override
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Get instructions
     *
     * @return
     */
    @Override
    public String getDps(Object value) {
        // No clamping happens here, unlike getDps(); the value must be an Integer or a
        // ClassCastException escapes.
        int desValue = (int) value;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Get instructions
     *
     * @return
     */
    @Override
    public String getDps() {
        // Moves the raw value by one step in the direction of isAddFlag, kept within
        // min/max.
        int desValue = (int) curDpValue;
        // Example: current 95, step 10, max 100 gives 100; reducing from 5 with step 10 and min 0
        // gives 0. curDpValue itself is not changed, so repeated calls without an update send the
        // same value.
        if (isAddFlag) {
            desValue = Math.min(desValue + step, max);
        } else {
            desValue = Math.max(desValue - step, min);
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", scale=" + scale +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}
