package com.calverex.smart.health.bean.unit;

/**
 * A unit setting (weight, height, ...) of a user on a device. Room entity of table UnitData (columns as fields; key unitId).
 */
public class UnitData {
    public String unitId = "";
    public String devId;
    public String bindUser;
    public String unitName;
    public String unitValue;
}
