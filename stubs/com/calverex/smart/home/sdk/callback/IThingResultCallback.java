// Stand-in for the home SDK's result callback (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.callback;

public interface IThingResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
