package com.calverex.smart.scene.business.interfaces

import com.calverex.smart.scene.model.recommend.RecommendPlainScene

/** The scenes the cloud recommends for some devices. */
interface IRecommendWithDevicesResult {
    fun onSuccess(result: List<RecommendPlainScene>?)

    fun onError(errorCode: String?, errorMessage: String?)
}
