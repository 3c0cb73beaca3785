package com.calverex.smart.widget.common.timepicker;

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean;

/**
 * The am/pm, hour and minute wheels: read or set the time as a bean or as minutes since midnight.
 */
public interface IThingCommonTimePicker {
    ThingCommonTimePickerBean getPickerTimeBean();

    void setPickerTime(ThingCommonTimePickerBean currentTime);

    void setPickerTime(int currentTime);

    int getPickerTime();
}
