/*
 * Reports when a mini app's launch stops at a loading, signature, unzip or render step, by sending
 * the tracking event id mapped to that step. One shared instance is created when the companion
 * loads and is handed out by getInstance. A call with a null mini app sends nothing.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil

/**
 * 小程序跳转相关生命周期打点
 */

class MiniAppLinkUtil {

    companion object {
        private const val TAG = "MiniAppLinkUtil"

        private var instanceInternal: MiniAppLinkUtil? = null
        /**
         * Filled eagerly when the companion initialises, so getInstance never returns null and
         * never creates a second object.
         */
        private val instance = getInstanceInternal()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getInstanceInternal(): MiniAppLinkUtil {
            instanceInternal?.let { return@getInstanceInternal it }
            synchronized(MiniAppStackUtil::class.java) {
                instanceInternal?.let { return@getInstanceInternal it }
                instanceInternal = MiniAppLinkUtil()
                return instanceInternal!!
            }
        }
    }

    enum class StopStep {
        BASE_JS_LIB, LANGUAGE, MINIAPP_PACKAGE, SIGN_BASE_JS_LIB, SIGN_MINIAPP_PACKAGE,
        UN_ZIP_BASE_JS_LIB, UN_ZIP_MINIAPP_PACKAGE, LOAD_JS_WHITE_SCREEN
    }

    // Tracking event id reported for each stop step
    private val trackMap = hashMapOf(
        StopStep.BASE_JS_LIB to "c563ce9fda5df1608647e5d9ead86c91",
        StopStep.LANGUAGE to "e3bdcdbf4ae6480a33a8f0cd731024da",
        StopStep.MINIAPP_PACKAGE to "ed145111504daaba7e83a6548c634afb",

        StopStep.SIGN_BASE_JS_LIB to "9032c2e4c39a13738682b7b0a7b0148d",
        StopStep.SIGN_MINIAPP_PACKAGE to "0710a2389bb83f8d7704bbdb907bb6b1",
        StopStep.UN_ZIP_BASE_JS_LIB to "f39abe7001384067b64bb30db4ba1451",
        StopStep.UN_ZIP_MINIAPP_PACKAGE to "399a1fb19be357ca90c123c453df56f6",

        StopStep.LOAD_JS_WHITE_SCREEN to "7bc0858fc881dbcae3124952d717e56e"
    )

    fun stopOnStep(miniApp: MiniApp?, step: StopStep, trackParams: MutableMap<String, String>? = null) {
        miniApp ?: return
        track(miniApp, step, trackParams)
    }

    /**
     * A call with two arguments resolves to this overload rather than to the one with a default
     * parameter, and both end in the same report with no extra parameters.
     */
    fun stopOnStep(miniApp: MiniApp?, step: StopStep) {
        stopOnStep(miniApp, step, null)
    }

    private fun track(miniApp: MiniApp, step: StopStep, trackParams: MutableMap<String, String>? = null) {
        // The string map is passed through an unchecked cast to the Map<String, Any> type that
        // TrackUtil.event takes; a null map stays null.
        TrackUtil.event(miniApp, trackMap[step], trackParams as Map<String, Any>?)
    }
}
