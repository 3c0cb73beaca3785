package com.calverex.smart.outdoor.data.api.bean;

/**
 * The property of a dp's schema (its JSON "property"): a value dp's bounds, an enum dp's options.
 */
public class DpProperty {
    private int min;
    private int max;
    private String[] range;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String[] getRange() {
        return range;
    }

    public void setRange(String[] range) {
        this.range = range;
    }
}
