package com.zenlanex.smart.gzlminiapp.core.api.callback;

/**
 * One-shot result of a container step (checks, downloads, engine start-up).
 */
public interface IGZLResultCallback<T> {
    void callback(T result);
}
