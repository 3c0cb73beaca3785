// Stand-in for the device SDK's data callback (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

public interface IThingDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
