package com.calverex.smart.activator.core.kit.listener;

/** The answer of one of the kit's requests. */
public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
