package com.calverex.smart.panel.ota.listener;

/** The answer to a device's firmware update info request. */
public interface IUpdateInfoCallBack<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
