package com.calverex.smart.uispecs.component.timepicker;

/**
 * Told the start and end times ("HH:mm", 24-hour) each time a picker of {@link SETimerPicker} turns.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
