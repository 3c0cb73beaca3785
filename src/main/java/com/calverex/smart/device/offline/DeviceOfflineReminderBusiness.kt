/*
 * Builds session-bound, version 1.0 linkage requests about a device's offline reminder and hands
 * them to Business's async helpers, which deliver the parsed result to the caller's
 * ResultListener. The read and switch calls pass functionType 2, while the support query names the
 * device as entityId with entityType 1. The devId is forwarded unchanged, even when null.
 */
package com.calverex.smart.device.offline

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import java.util.ArrayList

class DeviceOfflineReminderBusiness : Business() {

    fun getOfflineReminderStatus(devId: String?, listener: ResultListener<ArrayList<OffLineStatusBean>>) {
        val apiParams = ApiParams("thing.m.linkage.quick.function.list", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId",devId)
        apiParams.putPostData("functionType",2)
        // The response is parsed as a list of OffLineStatusBean, not as a single object.
        asyncArrayList<OffLineStatusBean>(
            apiParams,
            OffLineStatusBean::class.java,
            listener
        )
    }
    fun updateOfflineReminderStatus(devId: String?,isWarn:Boolean,listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("thing.m.linkage.quick.function.switch", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("devId",devId)
        apiParams.putPostData("functionType",2)
        // dpId is always sent as 0, and enable carries isWarn unchanged.
        apiParams.putPostData("dpId",0)
        apiParams.putPostData("enable",isWarn)
        asyncRequest(
            apiParams,
            Boolean::class.java,
            listener
        )
    }

    fun getOfflineReminderSupportStatus(devId: String?, listener: ResultListener<IsSupportOffLineBean>) {
        val apiParams = ApiParams("thing.m.linkage.dynamic.configuration", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("entityId", devId)
        apiParams.putPostData("entityType", 1)
        // The response is parsed into a single IsSupportOffLineBean.
        asyncRequest(
            apiParams,
            IsSupportOffLineBean::class.java,
            listener
        )
    }

}
