/*
 * Decides whether an incoming doorbell push is a repeat. intercept asks the push center service
 * whether the push's edata is already cached under the "other" type. If it is not, intercept
 * caches it with a millisecond timestamp so later copies are reported as existing. The service is
 * looked up lazily and kept in a field.
 */
package com.calverex.smart.camera

import android.text.TextUtils
import com.calverex.smart.android.camera.api.bean.CameraPushDataBean
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellMsgIntercept
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.PushCenterService

class ThingDoorbellDoorBellMsgIntercept : IThingIPCDoorBellMsgIntercept {
    private var mPushCenterService: PushCenterService? = null

    /**
     * 拦截部分门铃推送，一个消息可能由多个推送通道收到，根据edata判断不同时间的日铃消息
     */
    override fun intercept(cameraPushDataBean: CameraPushDataBean): Boolean {
        val edata = cameraPushDataBean.edata
        var ts = System.currentTimeMillis()
        val time = cameraPushDataBean.timestamp?.toString()
        if (time != null && !TextUtils.isEmpty(time)) {
            // Ten digits are read as seconds and multiplied by 1000, other lengths are taken as
            // milliseconds, and with no timestamp the current time stands.
            ts = if (time.length == 10) {
                time.toLong() * 1000
            } else {
                time.toLong()
            }
        }
        // If the service cannot be found, exist is false, so the push is let through and nothing
        // is cached.
        val exist = getPushCenterService()?.ifMsgExist(edata, null, "other") ?: false
        if (!exist) {
            getPushCenterService()?.addCacheMessage(edata, ts.toString(), "other")
        }
        return exist
    }

    private fun getPushCenterService(): PushCenterService? {
        // A failed lookup leaves the field null, so the lookup is tried again on the next call.
        if (mPushCenterService == null) {
            mPushCenterService = MicroContext.getServiceManager()
                .findServiceByInterface(PushCenterService::class.java.name) as PushCenterService?
        }
        return mPushCenterService
    }
}
