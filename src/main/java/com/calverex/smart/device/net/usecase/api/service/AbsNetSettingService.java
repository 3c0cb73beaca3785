package com.calverex.smart.device.net.usecase.api.service;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;

/**
 * The device network setting service (Wi-Fi and backup networks of a device).
 */
public abstract class AbsNetSettingService extends MicroService {

    public abstract void gotoDeviceNetworkSettingControllerWithDevId(Context context, String devId, RouteCallBack callBack);
}
