/*
 * Sends tracking events through TrackUtil for loading a mini app's function resources, its i18n
 * text, its package download and its TOP JS injection. Each event is identified by a fixed id
 * string. Two of the flows are timed. A start method calls TimeConstUtil.startTimeCost with a
 * fixed prefix plus the mini app id, and the matching success or end method calls endTimeCost with
 * the same key and reports the result. A start must therefore precede its end for the same id.
 * Failure methods send a null message as an empty string.
 */
package com.zenlanex.smart.gzlminiapp.core.track

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

object FunctionTrackUtils {

    /**
     * 功能 开始拉取功能资源
     */
    fun eventFunctionResourceStart(miniAppId: String) {
        // The key must equal the one built in eventFunctionResourceSuccess, or the elapsed time
        // cannot be matched.
        TimeConstUtil.startTimeCost("minifunction_resources_cost" + miniAppId)
        TrackUtil.eventByAppId(miniAppId, "c7de72e8709c7953c3c298b5fa51bef7")
    }

    /**
     * 功能多语言拉取成功
     */
    fun eventFunctionI18nSuccess(miniAppId: String) {
        TrackUtil.eventByAppId(miniAppId, "a8d9589f4e5ff92da54f4397387951b2")
    }

    /**
     * 功能多语言拉取失败
     */
    fun eventFunctionI18nFailed(miniAppId: String, errorMsg: String?) {
        // Replacing null with "" keeps the map value a non-null String. The parameter is named
        // errMsg here.
        val params = mapOf(
            "errMsg" to (errorMsg ?: "")
        )
        TrackUtil.eventByAppId(miniAppId, "7a21c7b847ef684ef2fb0f27c110bcf9", params)    }

    /**
     * 功能包下载成功
     */
    fun eventFunctionPackageSuccess(miniAppInfo: MiniAppInfo) {
        // This is the only method here that passes a MiniAppInfo instead of an id. Its parameters
        // are explicitly null.
        val params: Map<String, Any>? = null
        TrackUtil.event("11501c4b5156f531b478b193da605ece", miniAppInfo, params)
    }

    /**
     * 功能包下载失败
     */
    fun eventFunctionPackageFailed(miniAppId: String, errorMsg: String?) {
        val params = mapOf(
            "errMsg" to (errorMsg ?: "")
        )
        TrackUtil.eventByAppId(miniAppId, "150ac0653841c17ae80cff4a9d287484", params)
    }

    /**
     * 功能拉取功能资源成功
     */
    fun eventFunctionResourceSuccess(miniAppId: String) {
        // Reads the timer started by eventFunctionResourceStart for the same id, and sends the
        // result as resourcesTime.
        val params: Map<String, Any> = mapOf("resourcesTime" to TimeConstUtil.endTimeCost("minifunction_resources_cost" + miniAppId))
        TrackUtil.eventByAppId(miniAppId, "b39bbd8c1435ed1e581c6a017f0d40e2", params)
    }


    /**
     *   开始注入TOP JS
     */
    fun eventFunctionJSInjectStart(miniAppId: String) {
        TimeConstUtil.startTimeCost("minifunction_jsinject_cost" + miniAppId)
        TrackUtil.eventByAppId(miniAppId, "ff1f1c117d06214c1fb3b2a80163b1d7")
    }

    /**
     * 注入TOP JS 完成
     *
     */
    fun eventFunctionJSInjectEnd(miniAppId: String) {
        // Closes the timer opened by eventFunctionJSInjectStart and reports it as injectTime.
        val params: Map<String, Any> = mapOf("injectTime" to TimeConstUtil.endTimeCost("minifunction_jsinject_cost" + miniAppId))
        TrackUtil.eventByAppId(miniAppId, "986d623c882d284ec8142822bcf95c33", params)
    }

    /**
     * 注入TOP JS 失败
     */

    fun eventFunctionJSInjectFailed(miniAppId: String, errorMsg: String? = null) {
        // Unlike the i18n and package failures, the key here is errorMsg, and the message may be
        // left out entirely.
        val params = mapOf("errorMsg" to (errorMsg ?: ""))
        TrackUtil.eventByAppId(miniAppId, "05394c0b0dac269da4367829ecf7478f", params)
    }


}
