package com.calverex.smart.device.evaluation.plug.api;

/**
 * The answer of a device rating call.
 */
public interface IDeviceEvaluationCallback<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMsg);
}
