// Stand-in for the SDK's success-or-error callback (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
