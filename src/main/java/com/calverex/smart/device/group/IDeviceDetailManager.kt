/*
 * Holds the queries behind a device or group detail page, each answered through a
 * Business.ResultListener. They cover third-party control entries, share and remote-control
 * support by device id, mall goods for a country and product, and product instructions. The rest
 * fetch who shared a device or group, and remove a shared group.
 */
package com.calverex.smart.device.group

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean

interface IDeviceDetailManager {

    fun getThirdControlList(listener: Business.ResultListener<ArrayList<ThirdControlInnerBean>>)

    /**
     * Share support comes back as an Int, not a Boolean like the remote-control check, so callers
     * cannot treat it as a plain flag.
     */
    fun isSupportShareByDeviceId(
        deviceId: String,
        listener: Business.ResultListener<Int>
    )

    fun isSupportRemoteControlByDeviceId(
        deviceId: String,
        listener: Business.ResultListener<Boolean>
    )

    fun isSupportMall(
        countryCode: String,
        productId: String,
        listener: Business.ResultListener<RecommendGoodsBean>
    )

    fun isContainProductSpecification(
        productId: String,
        listener: Business.ResultListener<InstructionBean>
    )

    fun getShareDevSourceInfo(
        deviceId: String,
        listener: Business.ResultListener<ShareInfoBean>
    )

    fun getShareGroupSourceInfo(
        groupId: Long,
        listener: Business.ResultListener<ShareInfoBean>
    )

    /**
     * Groups are identified by a Long id here, devices by a String id.
     */
    fun removeShareGroup(groupId: Long, listener: Business.ResultListener<Boolean>)

    fun onDestroy()
}
