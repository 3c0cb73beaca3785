package com.tencent.ai.tvs.core.common;

/**
 * Result of a call that gives back one value, or an error code.
 */
public interface TVSCallback1<T> {
    void onSuccess(T result);

    void onError(int code);
}
