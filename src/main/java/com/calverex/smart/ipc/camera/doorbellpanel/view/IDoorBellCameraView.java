package com.calverex.smart.ipc.camera.doorbellpanel.view;

/**
 * The door bell panel page that hosts the control board (handed to the board's presenter).
 */
public interface IDoorBellCameraView {
}
