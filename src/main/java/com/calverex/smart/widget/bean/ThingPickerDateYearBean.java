package com.calverex.smart.widget.bean;

import java.util.List;

/** One year of a date picker: shown name, numeric value, its months. */
public class ThingPickerDateYearBean {
    public String yearName;
    public String yearValue;
    public List<ThingPickerDateMonthBean> monthList;
}
