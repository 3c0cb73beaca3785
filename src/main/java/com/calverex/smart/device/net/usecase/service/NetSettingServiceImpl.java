/*
 * Forwards the network setting request to one DefaultNetSettingUsecase created with the service.
 * The context, device id and callback pass through unchanged, and the use case's support check is
 * not exposed here.
 */
package com.calverex.smart.device.net.usecase.service;

import android.content.Context;

import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase;
import com.calverex.smart.device.net.usecase.usecase.DefaultNetSettingUsecase;

/**
 * The device network setting service, through the default use case.
 */
public class NetSettingServiceImpl extends AbsNetSettingService {
    private final INetSettingUsecase usecase = new DefaultNetSettingUsecase();

    @Override
    public void gotoDeviceNetworkSettingControllerWithDevId(Context context, String devId, RouteCallBack callBack) {
        usecase.gotoDeviceNetworkSettingControllerWithDevId(context, devId, callBack);
    }
}
