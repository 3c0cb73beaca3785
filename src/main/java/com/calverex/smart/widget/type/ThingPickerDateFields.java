package com.calverex.smart.widget.type;

/**
 * Which wheels a ThingPickerDate shows: the year only, year and month, or all three.
 */
public enum ThingPickerDateFields {
    YEAR, MONTH, DAY
}
