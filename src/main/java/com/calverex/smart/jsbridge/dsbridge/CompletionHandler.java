package com.calverex.smart.jsbridge.dsbridge;

/**
 * Answers an asynchronous bridge call: complete() ends the call, setProgressData() sends a value
 * and keeps the call open for more.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
