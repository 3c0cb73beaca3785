// Stand-in for the user SDK's IResetPasswordCallback (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
