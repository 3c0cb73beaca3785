package com.tencent.ai.tvs.core.common;

/**
 * Result of a call that gives nothing back: onSuccess, or onError with a negative error code.
 */
public interface TVSCallback {
    void onSuccess();

    void onError(int code);
}
