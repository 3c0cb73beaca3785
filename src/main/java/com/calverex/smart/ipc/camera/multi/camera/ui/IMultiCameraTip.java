package com.calverex.smart.ipc.camera.multi.camera.ui;

/**
 * A tile's talk and recording marks.
 */
public interface IMultiCameraTip {
    void startTalking();

    void prepareTalking();

    void stopTalking();

    void realStopTalking();

    void startRecord();

    void stopRecord();

    void setSize(int size);
}
