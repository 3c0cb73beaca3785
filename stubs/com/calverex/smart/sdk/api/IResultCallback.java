// Stand-in for the device SDK's result callback (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
