package com.calverex.smart.widget.bean;

import java.util.List;

/** The years of a date picker, each with its months and days. */
public class ThingPickerDateListBean {
    public List<ThingPickerDateYearBean> yearList;
}
