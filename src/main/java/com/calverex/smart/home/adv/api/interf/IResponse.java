package com.calverex.smart.home.adv.api.interf;

/**
 * The result of a whole-house call: the data, or the error code and message.
 */
public interface IResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
