package com.calverex.smart.ipc.camera.doorbellpanel.view;

/**
 * The door bell panel's control board, as its presenter drives it.
 */
public interface IControlBoardView {
    /** The functions' states changed: show them again. */
    void updateUIStatus();

    void gotoMonitionMonitorActivity(String uuid);

    void gotoPhotosActivity(String devId);
}
