/*
 * Sends analytics events through a shared StatService and adds a tracking parameter to URLs. The
 * service is looked up once, on first use. Every event call does nothing when it is null, and the
 * forms that return a value then give null. The overload that takes Any? values drops null
 * entries, turns the rest into strings, and passes them to the String-map form.
 */
package com.calverex.smart.scene.business.util

import android.net.Uri
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.statapi.StatService

object AnalysisUtil {

    /**
     * 围栏界面曝光
     */
    const val ANALYSIS_GEOFENCE_PAGE_EXPOSE = "thing_c5n8tkudv7zhm65zv53xwh1d2lgd5qwq"

    /**
     * Hilt Fragment 异常
     */
    const val ANALYSIS_HILT_FRAGMENT_EXCEPTION = "thing_uc4sdz0rlzt8lwg0qiign0ue9fy6zsj1"

    /**
     * 另存为
     */
    const val ANALYSIS_SAVE_AS = "thing_fneqrjyz0dlqrb66zeggocbgr9s0ef4o"

    /**
     * SceneType 切换
     */
    const val ANALYSIS_SCENE_TYPE_CHANGE = "thing_qtfzvg4dkcyud0pdaq94a6il1i20weai";

    /**
     * Fetched on first access and then kept; a null result is kept too, so later calls never look
     * again.
     */
    private val analysisService: StatService? by lazy {
        StatServiceManager.service()
    }

    /**
     * Returns the service's result, or null when no service is available.
     */
    fun eventMap(eventId: String, map: Map<String, String> = emptyMap()): Unit? {
        return analysisService?.event(eventId, map)
    }

    /** The form the edit page's trackers call, with values of any type (null values are left out). */
    @JvmName("eventMapAny")
    fun eventMap(eventId: String, map: Map<String, Any?>): Unit? =
        eventMap(eventId, map.filterValues { it != null }.mapValues { it.value.toString() })

    /**
     * Wraps the single pair in a one-entry map and ignores the result, so it returns Unit whether
     * or not a service exists.
     */
    fun eventMap(eventId: String, key: String, value: String) {
        val map = linkedMapOf<String, String>().apply {
            put(key, value)
        }
        analysisService?.event(eventId, map)
    }

    /**
     * Passes the values unchanged, with no string conversion and no null filtering.
     */
    fun eventObjectMap(eventId: String, map: Map<String, Any>): Unit? {
        return analysisService?.eventObjectMap(eventId, map)
    }

    /** The mall page's url as the shop opens it (no mall tracking parameters here). */
    fun getShopUrl(url: String): String = url

    /**
     * Appends utm_rtid=rtId with Uri.Builder, which encodes it. For example, "page?x=1" with "7"
     * gives "page?x=1&utm_rtid=7". If parsing throws, it logs the error and returns the input
     * unchanged.
     */
    fun generatorTrackURL(oriUrl: String, rtId: String): String {
        // Blank input, or input that contains "utm_rtid" anywhere (even inside another value), is
        // returned unchanged.
        if (!oriUrl.isNullOrEmpty() && !oriUrl.isBlank() && !oriUrl.contains("utm_rtid")) {
            try {
                val originUri = Uri.parse(oriUrl)
                val builder = originUri.buildUpon()
                builder.appendQueryParameter("utm_rtid", rtId)
                return builder.build().toString()
            } catch (e: Exception) {
                L.e("AnalysisUtil", "generatorTrackURL exception, " + e.message)
            }
        }
        return oriUrl
    }
}
