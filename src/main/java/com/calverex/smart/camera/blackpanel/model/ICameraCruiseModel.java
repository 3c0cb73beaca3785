/*
 * Declares a PTZ camera's cruise and tracking settings: switches with matching state queries for
 * the human filter, motion tracking and cruise, support checks for the last two, and the cruise
 * mode and schedule, which is either all day or a start and end time.
 */
package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;

/**
 * A PTZ camera's cruise (mode, time), motion tracking and human filter, over its dps.
 */
public interface ICameraCruiseModel extends IPanelModel {
    void enableHumanFilterSwitch(boolean open);

    boolean isHumanFilterOpen();

    void enableMotionTracking(boolean open);

    boolean isMotionTracking();

    boolean isSupportMotionTracking();

    void enableCameraCruiseSwitch(boolean open);

    boolean isCameraCruiseOpen();

    boolean isSupportCameraCruiseOpen();

    Object getCruiseMode();

    void setCruiseMode(MemoryCruiseMode mode);

    Object getCruiseTimeMode();

    String getCruiseCustomTime();

    void setCruise24Hours();

    void setCruiseTiming(String startTime, String endTime);

    void onDestroy();
}
