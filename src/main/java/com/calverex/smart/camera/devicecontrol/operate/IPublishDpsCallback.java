package com.calverex.smart.camera.devicecontrol.operate;

/**
 * The answer to a dp sent to a camera.
 */
public interface IPublishDpsCallback {
    void onPublishDpsSuccess();

    void onPublishDpsFail(String errorCode, String errorMsg);
}
