/*
 * Holds a value dp's range and chosen value as a serializable bean with getters and setters.
 * Nothing checks the values, so min, max and scale are whatever the caller sets.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

/**
 * A value dp's range as its schema gives it (min, max, step, scale, unit) and the value chosen.
 */
public class DpValueTypeData implements Serializable {
    private int min;
    private int max;
    /**
     * Starts at 1 rather than 0, so a range whose step is never set still has a nonzero step.
     */
    private int step = 1;
    private int scale;
    private String unit;
    private Object currentValueKey;

    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public Object getCurrentValueKey() { return currentValueKey; }
    public void setCurrentValueKey(Object currentValueKey) { this.currentValueKey = currentValueKey; }
}
