package com.calverex.smart.scene.business.interfaces

import com.calverex.smart.scene.model.recommend.DeviceRecommendScene

/** The scenes the cloud recommends for some devices, by device. */
interface IRecommendWithDevicesV1Result {
    fun onSuccess(result: DeviceRecommendScene?)

    fun onError(errorCode: String?, errorMessage: String?)
}
