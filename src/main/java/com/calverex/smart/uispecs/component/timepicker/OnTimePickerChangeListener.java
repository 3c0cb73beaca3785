package com.calverex.smart.uispecs.component.timepicker;

/**
 * Told by {@link SETimerPicker} whenever a wheel moves: the start and end times in 24-hour "HH:mm".
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
