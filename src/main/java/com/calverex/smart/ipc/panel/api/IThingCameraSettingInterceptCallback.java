package com.calverex.smart.ipc.panel.api;

/**
 * Lets an intercepted settings item go on with its own action.
 */
public interface IThingCameraSettingInterceptCallback {

    void onContinue();
}
