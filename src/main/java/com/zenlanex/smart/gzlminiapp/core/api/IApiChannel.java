/*
 * Declares how named APIs are invoked for an app, either synchronously returning a String or
 * asynchronously through a callback tagged with an invoke ID, plus plugin-constant lookup and
 * event-channel registration.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;

public interface IApiChannel {

    String universalApiSync(String appId, String apiName, String params, String method);
    void universalApi(String appId, String apiName, String params, String method, String invokeID, IApiResultCallback<String> apiResultCallback);

    void getPluginConstants(IGZLResultCallback2<String> callback);
    void registerEventChannel();
    void unregisterEventChannel();
}
