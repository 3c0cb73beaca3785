package com.calverex.device.tiny.business.plug.api.callback;

/**
 * The answer of a small device business.
 */
public interface ITinyBusinessResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
