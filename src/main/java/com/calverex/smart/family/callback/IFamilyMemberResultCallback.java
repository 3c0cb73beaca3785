package com.calverex.smart.family.callback;

/**
 * The outcome of a member use case call that carries no data.
 */
public interface IFamilyMemberResultCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
