/*
 * Requests the value-added-service key-point configuration for a device group from the
 * "m.life.device.vas.keypoints.get" API, version 1.0, and hands the parsed DpCapabilityEx to the
 * caller's listener through Business.asyncRequest.
 */
package com.calverex.smart.dp.extended.business

import android.os.Handler
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.dp.extended.bean.DpCapabilityEx

/**
 * The Handler passed to Business runs on the shared looper named "common-business".
 */
class DpBusiness : Business(Handler(ThreadEnv.getShareLooper("common-business"))) {

    fun getDpConfig(gid: Long, bizId: String, bizType: String, vasCodes: String, listener: ResultListener<DpCapabilityEx>) {
        val apiParams = ApiParams("m.life.device.vas.keypoints.get", "1.0").apply {
            putPostData("bizId", bizId)
            putPostData("bizType", bizType)
            putPostData("vasCodes", vasCodes)
            // The gid is sent in the post body and also set on the ApiParams.
            putPostData("gid", gid)
            setGid(gid)
        }
        asyncRequest(apiParams, DpCapabilityEx::class.java, listener)
    }
}
