package com.calverex.smart.device.net.usecase.api.callback;

/**
 * Told when the device network setting page could not be opened.
 */
public interface RouteCallBack {

    void onFail(int code, String msg);
}
