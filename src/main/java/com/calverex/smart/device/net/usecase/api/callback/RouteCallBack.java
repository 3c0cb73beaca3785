package com.calverex.smart.device.net.usecase.api.callback;

/**
 * Told when the device network setting page could not be opened.
 */
public interface RouteCallBack {

    /** The device has no network setting. */
    int ERROR_NOT_SUPPORT = 1;

    /** No page serves the route. */
    int ERROR_INVALID_URL = 2;

    void onFail(int code, String msg);
}
