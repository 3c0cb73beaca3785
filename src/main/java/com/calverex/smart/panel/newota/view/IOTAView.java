package com.calverex.smart.panel.newota.view;

/** The older firmware upgrade pages' presenter side, as its model reports to it. */
public interface IOTAView {

    /** Told by the model each time the device's upgrade changes state (the SDK's status numbers). */
    interface IOTAControlModel {
        void onStatusChanged(int status, int code, String devId, Object message);
    }
}
