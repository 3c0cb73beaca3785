package com.calverex.smart.scene.api;

/**
 * The answer of a scene service call: its result, or the cloud's error code and message.
 */
public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
