package com.calverex.smart.commonbiz.utils;

import com.calverex.smart.uispecs.component.util.PercentUtils;

/** A percent dp's value in [min, max] as a percentage (0-100, or 1-100 for the "from one" kind). */
public class PercentUtil {
    public static int valueToPercent(int value, int min, int max) {
        return PercentUtils.valueToPercent(value, min, max);
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        return PercentUtils.valueToPercentFromOne(value, min, max);
    }
}
