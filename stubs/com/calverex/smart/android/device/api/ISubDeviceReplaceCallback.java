// Stand-in for the device SDK's sub-device replacement callback: the job started (or its detail),
// then its completion or failure.
package com.calverex.smart.android.device.api;

public interface ISubDeviceReplaceCallback<T> {
    void onTriggerSuccess(T result);

    void onCompleteSuccess();

    void onError(String errorCode, String msg);
}
