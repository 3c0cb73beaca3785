package com.calverex.smart.camera.base.callback;

/** The answer to "a recording is running": stop it and go on (onStop, also when none runs), or keep recording (onContinue). */
public interface RecordCallback {
    void onContinue();

    void onStop();
}
