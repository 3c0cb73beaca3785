package com.zenlanex.smart.gzlminiapp.core.callback;

/**
 * Result of a universal API call made by a mini program, with the id of the call it answers.
 */
public interface IApiResultCallback<T> {
    void onSuccess(T result, String callbackId);

    void onFail(T result, String callbackId);
}
