package com.calverex.smart.camera.blackpanel.view;

import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;

/**
 * The cruise time picker (all day or a daily period) as its presenter drives it.
 */
public interface ICameraCruiseTimeView {
    void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeCruiseMode);

    void setCruiseCustomTime(String strTime);

    void setSuccess();

    void setFailed();
}
