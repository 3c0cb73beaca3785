package com.calverex.smart.ipc.camera.multi.camera;

/**
 * A queued step of a camera tile (see MultiCameraRequest); a later request may cancel it before it
 * runs.
 */
public class DealRunnable implements Runnable {
    private volatile boolean isCancel;

    public void cancel() {
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public void run() {
    }
}
