// Stand-in for the social login SDK's result of a third-party sign-in.
package com.calverex.smart.sociallogin_api.callback;

public interface IThingSocialLoginListener {
    void onSuccess();

    void onError(String code, String errorMsg);

    void onCancel();
}
