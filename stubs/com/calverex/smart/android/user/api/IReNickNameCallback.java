// Stand-in for the user SDK's IReNickNameCallback (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
