package com.calverex.smart.widget.bean;

import java.util.List;

/** One month of a date picker: shown name, numeric value, its days. */
public class ThingPickerDateMonthBean {
    public String monthName;
    public String monthValue;
    public List<ThingPickerDateDaysBean> daysList;
}
