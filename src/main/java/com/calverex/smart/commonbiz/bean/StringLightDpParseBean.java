/*
 * Handles a string dp holding a light colour in one of two layouts, chosen by the function
 * schema's standard code. "colour_data" selects the layout with 255-based bounds; anything else
 * keeps isNewColorData true with 1000-based bounds. updateStatus picks the layout, fills the
 * two-element mins and maxs arrays and decodes the current string into colorCurrent through
 * ColorHsvUtils, falling back to a fixed triple when the string is too short. getStringColorHSV
 * encodes back in the matching layout, and getDps builds commands with the same template and dp-id
 * mapping as StringDpParseBean.
 */
package com.calverex.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.bean.StringSchemaBean;
import com.calverex.smart.commonbiz.utils.ColorHsvUtils;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

import org.json.JSONException;

public class StringLightDpParseBean extends DpParseBean implements IStringLightParseBean {

    private static final String TAG = "StringLightDpParseBean";
    //The maximum length of a string
    private int maxlen;
    // This string is converted to the current HSV color value
    float[] colorCurrent = new float[3];

    int[] maxs = new int[2];
    int[] mins = new int[2];
    boolean isNewColorData;

    HashMap<String, String> mDisplayMsg;

    public StringLightDpParseBean() {
    }

    public StringLightDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        // This path passes no function schema, so the updateStatus call below picks the layout
        // without a standard code.
        super(dpId, curDpValue, schemaBean, showType);
        StringSchemaBean stringSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), StringSchemaBean.class);
        this.maxlen = stringSchemaBean.getMaxlen();
        this.mDisplayMsg = displayMsg;
        updateStatus();
    }

    public StringLightDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, showType, displayMsg);
        // The schema is assigned after the chained constructor, so updateStatus must run again for
        // the layout to follow its standard code.
        this.functionSchemaBean = functionSchemaBean;
        updateStatus();
    }

    @Override
    protected void updateStatus() {
        // The status text is always cleared; the colour is exposed through colorCurrent and the
        // bound arrays instead.
        setStatus("");
        // Defaults to the non-colour_data layout; a null schema or an empty standard code keeps
        // it.
        isNewColorData = true;
        if (functionSchemaBean != null && !TextUtils.isEmpty(functionSchemaBean.standardCode)) {
            L.d(TAG, "standardCode  :" + functionSchemaBean.standardCode);
            if ("colour_data".equals(functionSchemaBean.standardCode)) {
                isNewColorData = false;
            }
        }

        // The value must be a String or a ClassCastException escapes.
        String curVal = (String) getCurDpValue();
        L.d(TAG, "updateStatus  getCurDpValue:" + curVal);
        if (isNewColorData) {
            // The bound arrays are overwritten in place, so arrays already returned by getColorMin
            // and getColorMax show the new bounds.
            maxs[0] = 1000;
            maxs[1] = 1000;

            mins[0] = 0;
            mins[1] = 10;
            // Strings shorter than 12 characters here, or 14 in the colour_data branch, are not
            // decoded. The same fallback {0, 1000, 1000} is used in both branches.
            if (TextUtils.isEmpty(curVal) || curVal.length() < 12) {
                // A fresh array is assigned, so an array returned earlier by getColorCurrent keeps
                // its old values.
                colorCurrent = new float[]{0, 1000, 1000};
            } else {
                colorCurrent = ColorHsvUtils.stringToHSV(curVal);
            }
        } else {
            maxs[0] = 255;
            maxs[1] = 255;

            mins[0] = 0;
            mins[1] = 27;
            if (TextUtils.isEmpty(curVal) || curVal.length() < 14) {
                colorCurrent = new float[]{0, 1000, 1000};
            } else {
                colorCurrent = ColorHsvUtils.rgbHSVToHSV(curVal);
            }
        }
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
        try {
            if (functionSchemaBean != null) {
                String stemp = functionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    // Same template substitution and dp-id mapping as StringDpParseBean; the
                    // current value must be a String.
                    String strVal = stemp.replace("$", (String) getCurDpValue());
                    L.d(TAG, "getDps val:" + strVal);
                    org.json.JSONObject jsonObjectTemp = new org.json.JSONObject(strVal);
                    if (functionSchemaBean.relationDpIdMaps != null && functionSchemaBean.relationDpIdMaps.size() > 0) {
                        for (String key : functionSchemaBean.relationDpIdMaps.keySet()) {
                            String dpIdkey = String.valueOf(functionSchemaBean.relationDpIdMaps.get(key));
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
            // Invalid JSON after substitution yields "" instead of a command.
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
        try {
            if (functionSchemaBean != null) {
                String stemp = functionSchemaBean.strategyValue;
                L.d(TAG, "getDps stemp :" + stemp);
                if (!TextUtils.isEmpty(stemp)) {
                    // The given value must be a String; other types throw ClassCastException,
                    // which is not caught.
                    String strVal = stemp.replace("$", (String) value);
                    L.d(TAG, "getDps val:" + strVal);
                    org.json.JSONObject jsonObjectTemp = new org.json.JSONObject(strVal);
                    if (functionSchemaBean.relationDpIdMaps != null && functionSchemaBean.relationDpIdMaps.size() > 0) {
                        for (String key : functionSchemaBean.relationDpIdMaps.keySet()) {
                            String dpIdkey = String.valueOf(functionSchemaBean.relationDpIdMaps.get(key));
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

    @Override
    public int[] getColorMin() {
        return mins;
    }

    @Override
    public int[] getColorMax() {
        return maxs;
    }

    @Override
    public float[] getColorCurrent() {
        return colorCurrent;
    }

    @Override
    public boolean isNewColorData() {
        return isNewColorData;
    }

    @Override
    public String getStringColorHSV(float[] hsvPoint, int[] hsvValue) {
        // Encodes in the layout chosen by updateStatus: colour_data uses both hsvPoint and
        // hsvValue, the other layout only hsvValue.
        if (!isNewColorData) {
            return ColorHsvUtils.hsvToRGBHSV(hsvPoint, hsvValue);
        } else {
            return ColorHsvUtils.hsvToString(hsvValue);
        }
    }
}
