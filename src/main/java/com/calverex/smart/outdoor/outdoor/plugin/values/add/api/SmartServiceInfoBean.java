package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import java.util.Map;

/**
 * A device's value-added services: its id and the state of each ability, by ability key
 * ("outdoor_data_cloud_store", "simcenter_card", "travel_mapbox" ...).
 */
public class SmartServiceInfoBean {
    private String devId;
    private Map<String, DeviceValuesAddStatusBean> abilityMap;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Map<String, DeviceValuesAddStatusBean> getAbilityMap() {
        return abilityMap;
    }

    public void setAbilityMap(Map<String, DeviceValuesAddStatusBean> abilityMap) {
        this.abilityMap = abilityMap;
    }
}
