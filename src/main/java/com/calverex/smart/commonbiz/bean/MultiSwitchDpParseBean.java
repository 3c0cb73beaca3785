/*
 * Derives one on/off state for a group of boolean dps and builds toggle commands that write the
 * inverse of that state to every dp in the group. updateStatus treats the group as on when any
 * value is Boolean true, and getCurSwitchValue recomputes before returning. Because the same
 * inverse is sent to all ids, a group with a single dp on is switched entirely off.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-switch {@link IMultiBoolDpParseBean} whose status is taken from the dps
 */
public class MultiSwitchDpParseBean extends MultiDpParseBean implements IMultiBoolDpParseBean {

    private boolean mSwitchValue;

    public MultiSwitchDpParseBean() {

    }

    public MultiSwitchDpParseBean(Map<String, Object> dpVals) {
        super(dpVals);
        updateStatus();
    }

    /**
     * Update the status: on if any dp value is true
     */
    @Override
    public void updateStatus() {
        // Reset first so a null or empty map, or one holding only non-Boolean values, reads as
        // off; the loop returns on the first true.
        mSwitchValue = false;
        Object value;
        if (dpMaps != null) {
            for (Map.Entry<String, Object> entry : dpMaps.entrySet()) {
                value = entry.getValue();
                // Update open and close status
                if (value instanceof Boolean && (boolean) value) {
                    mSwitchValue = true;
                    return;
                }
            }
        }
    }

    /**
     * Get dp
     *
     * @return
     */
    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> dpIds = dpMaps.keySet();
            for (String dpId : dpIds) {
                // Uses the cached mSwitchValue without recomputing it. Example:
                // {"1":true,"2":false} gives state true and the command {"1":false,"2":false}.
                jsonObject.put(dpId, !mSwitchValue);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Get Dp
     *
     * @param value
     * @return
     */
    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> dpIds = dpMaps.keySet();
            for (String dpId : dpIds) {
                // The argument is treated as the current state and inverted for every id. A
                // non-Boolean value throws ClassCastException, which is not caught because only
                // JSONException is handled.
                jsonObject.put(dpId, !(boolean) value);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Get switch status
     *
     * @return boolean switch on-off
     */
    @Override
    public boolean getCurSwitchValue() {
        updateStatus();
        return mSwitchValue;
    }

    @Override
    public int getSwitchType() {
        // Zero marks a readable switch group; the write-only variant returns 1.
        return 0;
    }

}
