package com.calverex.smart.device.net.usecase.api.usecase;

import android.content.Context;

import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;

/**
 * Opening a device's network setting page, and whether the device has one.
 */
public interface INetSettingUsecase {

    void gotoDeviceNetworkSettingControllerWithDevId(Context context, String devId, RouteCallBack callBack);

    boolean isSupportDeviceNetworkSetting(String devId);
}
