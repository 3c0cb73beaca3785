package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.type.ThingPickerDateFields;

/**
 * A date picker's input: the wheels shown, the selected, first and last dates ("year-month-day")
 * and the units appended to the names.
 */
public class ThingPickerDateBean {
    public ThingPickerDateFields fields = ThingPickerDateFields.DAY;
    public String currentDate;
    public String startDate;
    public String endDate;
    public String yearUnit;
    public String monthUnit;
    public String dayUnit;
}
