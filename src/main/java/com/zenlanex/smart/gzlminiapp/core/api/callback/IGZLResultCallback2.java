package com.zenlanex.smart.gzlminiapp.core.api.callback;

/**
 * Result of a container call that can succeed or fail; both carry a value of the same type.
 */
public interface IGZLResultCallback2<T> {
    void onSuccess(T result);

    void onFail(T result);
}
