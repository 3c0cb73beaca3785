package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Calls that a mini program's service script makes into the container. V is the JS engine's
 * value type of a callback handle.
 */
public interface IServiceJSBase<V> {

    void serviceInvoke(String pageId, String data, V callback);

    void invokeIDEA(String pageId, String eventName, String paramsJson);

    void onServiceLoaded();
}
