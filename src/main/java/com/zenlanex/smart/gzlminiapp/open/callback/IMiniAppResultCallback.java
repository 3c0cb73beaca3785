package com.zenlanex.smart.gzlminiapp.open.callback;

/**
 * Hands a result of the mini-app container back to its caller.
 */
public interface IMiniAppResultCallback<T> {

    void result(T result);
}
