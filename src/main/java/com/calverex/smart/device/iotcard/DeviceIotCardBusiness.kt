/*
 * Builds and sends three session-bound requests about a device's IoT card: syncing its real-name
 * auth state, reading the card's info and reading its real-name auth data. Each method fills an
 * ApiParams with an API name, a version and post fields, then hands it to asyncRequest together
 * with the bean class that the listener receives.
 */
package com.calverex.smart.device.iotcard

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.iotcard.bean.IotCardInfoBean
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean

class DeviceIotCardBusiness : Business() {

    /**
     * 同步实名信息
     */
    fun syncRealNameState(
        iccid: String,
        deviceId: String,
        userSource: Int,
        listener: Business.ResultListener<Boolean>
    ) {
        ApiParams("thing.m.simcenter.card.auth.sync", "2.0").apply {
            // Every request in this class needs a logged-in session.
            setSessionRequire(true)
            putPostData("iccid", iccid)
            putPostData("deviceId", deviceId)
            putPostData("userSource", userSource)
        }.let {
            asyncRequest(it, Boolean::class.java, listener)
        }
    }

    fun queryIotCardInfo(
        iccid: String,
        deviceId: String,
        listener: Business.ResultListener<IotCardInfoBean>,
    ) {
        ApiParams("thing.m.simcenter.card.info", "2.0").apply {
            setSessionRequire(true)
            putPostData("iccid", iccid)
            putPostData("deviceId", deviceId)
        }.let {
            asyncRequest(it, IotCardInfoBean::class.java, listener)
        }
    }

    fun queryRealNameAuthData(
        deviceId: String,
        listener: Business.ResultListener<RealNameAuthBean>
    ) {
        ApiParams("thing.m.app.dev.authInfo.get", "1.0").apply {
            setSessionRequire(true)
            // Unlike the two card APIs above, this one is version 1.0 and names the device field
            // devId rather than deviceId.
            putPostData("devId", deviceId)
        }.let {
            asyncRequest(it, RealNameAuthBean::class.java, listener)
        }
    }

}
