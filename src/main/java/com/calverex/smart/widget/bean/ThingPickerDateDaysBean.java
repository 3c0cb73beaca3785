package com.calverex.smart.widget.bean;

/** One day of a date picker: shown name and numeric value. */
public class ThingPickerDateDaysBean {
    public String dayName;
    public String dayValue;
}
