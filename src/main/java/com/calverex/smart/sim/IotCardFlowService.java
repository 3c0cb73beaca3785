/*
 * Supplies the cellular card flow. obtainLogic creates a new IotCardLogic on every call, and
 * isSupportIotCard uses one only after checking the device through the device plugin.
 */
package com.calverex.smart.sim;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.smart.sim.logic.IotCardLogic;

/**
 * 蜂窝卡流程服务提供.
  */

public class IotCardFlowService extends AbsIotCardFlowService {

    @Override
    public IIotCardLogic obtainLogic(Context context) {
        return new IotCardLogic(context);
    }

    /**
     * 判断设备是否支持蜂窝卡流程开关
     * @param context
     * @param devId
     * @return 是否支持
     */
    @Override
    public boolean isSupportIotCard(Context context, String devId) {
        // Without the device plugin there is no device data, so support is reported as false.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin == null) return false;
        // 分享设备不展示套餐页面
        DeviceBean deviceBean = devicePlugin.getThingDeviceDataInstance()
                    .getDeviceBean(devId);
        // Unknown and shared devices report no support; only owned devices reach the product check
        // in a newly created IotCardLogic.
        if (deviceBean == null || deviceBean.isShare) {
            return false;
        } else {
            // 产品是否开通蜂窝卡服务
            return obtainLogic(context).supportDataRecharge(devId);
        }
    }

}
