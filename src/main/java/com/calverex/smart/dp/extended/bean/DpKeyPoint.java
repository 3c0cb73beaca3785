package com.calverex.smart.dp.extended.bean;

import java.io.Serializable;

/**
 * One point of a translation rule: a dp's raw value, the value shown for it and the unit shown.
 */
public class DpKeyPoint implements Serializable {
    private int originalValue;
    private int displayValue;
    private String unit;

    public int getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(int originalValue) {
        this.originalValue = originalValue;
    }

    public int getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(int displayValue) {
        this.displayValue = displayValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
