package com.calverex.smart.commonbiz.bean;

/** A value dp: its range, step, decimals and unit. */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getStep();

    int getScale();

    String getUnit();
}
