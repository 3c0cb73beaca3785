package com.calverex.smart.widget.bean;

import com.calverex.smart.widget.ThingPicker;

/**
 * What ThingPickerController hands a ThingPicker: range and value, shown names (with icons), the
 * listener, formatter, wrap, row count and selection lines.
 */
public class ThingPickerDataBean {
    public String thingThemeId;
    public ThingPicker.OnValueChangeListener onValueChangedListener;
    public boolean wrapSelectorWheel = true;
    public int minValue;
    public int maxValue;
    public int value;
    public ThingPicker.Formatter formatter;
    public int itemCount = 3;
    public String[] displayedValues;
    public String[] displayedIcons;
    public int[] displayedResIds;
    public boolean isShowLine = true;
}
