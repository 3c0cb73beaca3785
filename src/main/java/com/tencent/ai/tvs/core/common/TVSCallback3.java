package com.tencent.ai.tvs.core.common;

/**
 * Result of a call that gives back three values, or an error code.
 */
public interface TVSCallback3<A, B, C> {
    void onSuccess(A a, B b, C c);

    void onError(int code);
}
