/*
 * Holds a map from dp id strings to their current values for a bean that covers several dps, and
 * exposes it as parallel id and value lists. The constructor stores the given map and passes it
 * through updateCurDpMapValue. That call merges incoming non-null values for ids already present,
 * reassigns the map and then calls the subclass hook updateStatus, so derived state follows every
 * update. getDpIdList and getCurDpListValue both walk the same key set of that map.
 */
package com.calverex.smart.commonbiz.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link IMultiDpParseBean} that covers several dps at once.
 */
public abstract class MultiDpParseBean implements IMultiDpParseBean {

    String iconFont;

    Map<String, Object> dpMaps;

    String type;
    String name;

    public MultiDpParseBean() {

    }

    /**
     * The map is merged against itself here, so no values change, but updateStatus still runs.
     * This happens before any subclass constructor body, which is why subclasses repeat or guard
     * that call. A null map fails with a NullPointerException when the merge reads its key set.
     */
    public MultiDpParseBean(Map<String, Object> dpMaps){
        this.dpMaps = dpMaps;
        updateCurDpMapValue(dpMaps);
    }

    @Override
    public List<Integer> getDpIdList() {
        List<Integer> result = new ArrayList<>();
        // Every key must parse as an integer; a non-numeric key makes Integer.valueOf throw
        // NumberFormatException.
        Set<String> dpids = dpMaps.keySet();
        for (String dp : dpids) {
            result.add(Integer.valueOf(dp));
        }
        return result;
    }

    @Override
    public List<Object> getCurDpListValue() {
        List<Object> result = new ArrayList<>();
        Set<String> dpids = dpMaps.keySet();
        for (String dpid : dpids) {
            result.add(dpMaps.get(dpid));
        }
        return result;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    /**
     * Update display data
     *
     * @param curDpValue
     */
    @Override
    public synchronized void updateCurDpMapValue(Map<String, Object> curDpValue) {
        // Only ids already in dpMaps are written, and null values are skipped so a missing reading
        // never erases a known one. Example: dpMaps {"1":false,"2":true} with input
        // {"1":true,"2":null,"3":true} becomes {"1":true,"2":true}.
        for (String dpId : curDpValue.keySet()) {
            if (dpMaps.containsKey(dpId)) {
                if (curDpValue.get(dpId) != null) {
                    dpMaps.put(dpId, curDpValue.get(dpId));
                }
            }
        }
        setCurDpMapValue(dpMaps);
        updateStatus();
    }

    /**
     * Set up display data; a null map is ignored.
     *
     * @param curDpValue
     */
    @Override
    public void setCurDpMapValue(Map<String, Object> curDpValue) {
        if (curDpValue == null) {
            return;
        }
        // The reference itself is kept, so later merges write straight into the map the caller
        // passed in.
        this.dpMaps = curDpValue;
    }

    @Override
    public Map<String, Object> getCurDpMapsValue() {
        return dpMaps;
    }

    protected abstract void updateStatus();
}
