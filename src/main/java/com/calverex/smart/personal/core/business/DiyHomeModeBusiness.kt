/*
 * Wraps three session-bound calls for the DIY home configuration on top of Business. Each method
 * builds ApiParams from an API name and version and marks it as needing a session. It then passes
 * the params to asyncRequest, together with the class the response is parsed into and the caller's
 * listener.
 */
package com.calverex.smart.personal.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.core.bean.DiyHomeVasOrder

class DiyHomeModeBusiness: Business() {

    /**
     * 获取DIY Home的家庭配置
     */
    fun queryDiyHomeModeData(listener: ResultListener<DiyHomeDataBean>) {
        val apiParams = ApiParams("m.life.app.user.config.query", "1.2")
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, DiyHomeDataBean::class.java, listener)
    }

    /**
     * 保存DIY Home的家庭配置
     */
    fun saveDiyHomeModeData(diyHomeData: List<Map<String, String>>, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("m.life.app.user.config.save", "1.0")
        apiParams.isSessionRequire = true
        // The list of string maps is posted as-is under the configData key.
        apiParams.putPostData("configData", diyHomeData)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 获取设备体验名额
     */
    fun experienceDeviceOrder(listener: ResultListener<DiyHomeVasOrder>) {
        val apiParams = ApiParams("m.life.app.whole.home.experience.order", "1.0")
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, DiyHomeVasOrder::class.java, listener)
    }

}
