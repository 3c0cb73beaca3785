package com.calverex.smart.family.callback;

/**
 * The result of a family use case call: the data, or the cloud's error code and message.
 */
public interface IFamilyDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
