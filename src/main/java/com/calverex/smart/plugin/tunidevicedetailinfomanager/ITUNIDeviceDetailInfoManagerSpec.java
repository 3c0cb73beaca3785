/*
 * Declares the two calls the device detail info plugin answers, each reporting through separate
 * success and fail callbacks rather than a return value.
 */
package com.calverex.smart.plugin.tunidevicedetailinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.CubeConfigRes;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.DeviceDetailInfoReq;
import com.calverex.smart.plugin.tunidevicedetailinfomanager.bean.DeviceDetailInfoResp;

/**
 * The calls the TUNIDeviceDetailInfoManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDeviceDetailInfoManagerSpec {
    /**
     * Takes the device id in the request and answers success with the detail info wrapped in a
     * plugin result, or fail with an untyped result.
     */
    void getDeviceDetailInfo(DeviceDetailInfoReq reqBean, ITUNIChannelCallback<ThingPluginResult<DeviceDetailInfoResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no request and answers whether the mini app is offered, with its url.
     */
    void getDeviceDetailCubeConfig(ITUNIChannelCallback<ThingPluginResult<CubeConfigRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
