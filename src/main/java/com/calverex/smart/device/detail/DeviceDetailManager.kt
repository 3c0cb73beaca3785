/*
 * Implements IDeviceDetailManager by forwarding every call unchanged to one DeviceDetailBusiness
 * instance, which is created when the manager is built. Each forward goes through a safe call, so
 * if deviceDetailBusiness is set to null the request is skipped and nothing in this class calls
 * the listener. onDestroy is the only lifecycle hook and simply passes through.
 */
package com.calverex.smart.device.detail

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean
import com.calverex.smart.device.group.IDeviceDetailManager

class DeviceDetailManager:IDeviceDetailManager {

    /**
     * Public and nullable, so callers may replace or clear it. onDestroy below leaves the field
     * set, so a later call still reaches the same instance.
     */
    var deviceDetailBusiness: DeviceDetailBusiness? = DeviceDetailBusiness()

    override fun getThirdControlList(listener: Business.ResultListener<ArrayList<ThirdControlInnerBean>>) {
        deviceDetailBusiness?.getThirdControlList(listener)
    }

    override fun isSupportShareByDeviceId(
        deviceId: String,
        listener: Business.ResultListener<Int>
    ) {
        deviceDetailBusiness?.isSupportShareByDeviceId(deviceId, listener)
    }

    override fun isSupportRemoteControlByDeviceId(
        deviceId: String,
        listener: Business.ResultListener<Boolean>
    ) {
        deviceDetailBusiness?.isSupportRemoteControlByDeviceId(deviceId, listener)
    }

    override fun isSupportMall(
        countryCode: String,
        productId: String,
        listener: Business.ResultListener<RecommendGoodsBean>
    ) {
        deviceDetailBusiness?.isSupportMall(countryCode, productId, listener)
    }

    override fun isContainProductSpecification(
        productId: String,
        listener: Business.ResultListener<InstructionBean>
    ) {
        deviceDetailBusiness?.isContainProductSpecification(productId, listener)
    }

    override fun getShareDevSourceInfo(
        deviceId: String,
        listener: Business.ResultListener<ShareInfoBean>
    ) {
        deviceDetailBusiness?.getShareDevSourceInfo(deviceId, listener)
    }

    override fun getShareGroupSourceInfo(
        groupId: Long,
        listener: Business.ResultListener<ShareInfoBean>
    ) {
        deviceDetailBusiness?.getShareGroupSourceInfo(groupId, listener)
    }

    override fun removeShareGroup(groupId: Long, listener: Business.ResultListener<Boolean>) {
        deviceDetailBusiness?.removeShareGroup(groupId, listener)
    }

    /**
     * Forwards to onDestroy on the held Business instance; this manager keeps no other state to
     * release.
     */
    override fun onDestroy() {
        deviceDetailBusiness?.onDestroy()
    }
}
