package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Runs scenes on the cloud and sends device dps for the scene service.
 */
object ExecuteService : IExecuteService {

    private val business: SceneBusiness = SceneBusiness()

    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        business.executeScene(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess()
            }
        })
    }

    override fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) =
        DeviceUtil.publishDps(deviceId, dps, callback)
}
