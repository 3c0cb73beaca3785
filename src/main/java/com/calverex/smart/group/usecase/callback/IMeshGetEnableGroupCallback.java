package com.calverex.smart.group.usecase.callback;

/**
 * Told the free local id of a new mesh group, or why none could be had.
 */
public interface IMeshGetEnableGroupCallback {
    void onSuccess(String localId);

    void onFail(String code, String msg);
}
