package com.calverex.smart.family.base;

/**
 * The result of a room-tag call: the data, or the error code and message.
 */
public interface IResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
