/*
 * Requests the cloud health user info and passes the decoded HealthUserInfo to the caller's
 * listener asynchronously. getHealthUserInfo builds session-bound ApiParams with fixed post data
 * and hands them to Business.asyncRequest.
 */
package com.calverex.smart.messagepush.atop

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.messagepush.api.bean.HealthUserInfo

class HealthUserAtop : Business() {

    private companion object {
        private const val HEALTH_USER_INFO_API = "thing.m.health.cloud.user.info.get"
        private const val API_VERSION = "3.0"
        private const val KEY_HEALTH_CODE_STR = "healthCodeStr"
        private const val PARAM_HEALTH_CODE_STR = "weight,height"
    }

    fun getHealthUserInfo(listener: Business.ResultListener<HealthUserInfo>) {
        val apiParams = ApiParams(HEALTH_USER_INFO_API, API_VERSION).apply {
            setSessionRequire(true)
            // Sends the fixed comma-separated value weight,height under the healthCodeStr key.
            putPostData(KEY_HEALTH_CODE_STR, PARAM_HEALTH_CODE_STR)
        }
        // The cast requires these ApiParams to be a ThingApiParams.
        asyncRequest(apiParams as ThingApiParams, HealthUserInfo::class.java, listener)
    }
}
