/*
 * Times one process under a fixed key with the page count service. The process starts on
 * construction, request start and end events are logged against it, and endProcess closes it,
 * reporting whether the data came from cache. After the end, request events and new pre-draw
 * listeners are ignored.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import android.view.ViewTreeObserver
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

open class Recorder(private val key: String) {
    private var listener: ViewTreeObserver.OnPreDrawListener? = null
    private var recordEnded = false
    private var cache = false

    init {
        serviceOf<AbsPageCountService>()?.processStart(key)
    }

    fun endProcess() {
        recordEnded = true
        listener = null
        serviceOf<AbsPageCountService>()?.let {
            if (cache) {
                it.processEndWithCache(key)
            } else {
                it.processEnd(key)
            }
        }
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        if (recordEnded) {
            return
        }
        if (start) {
            serviceOf<AbsPageCountService>()?.eventStart(key, "request-$name")
        } else {
            // Only the end call stores the cache flag, so the last request to finish decides which
            // end method endProcess calls.
            this.cache = cache
            serviceOf<AbsPageCountService>()?.eventEnd(key, "request-$name")
        }
    }

    fun recordDeviceUi(view: View, l: ViewTreeObserver.OnPreDrawListener) {
        // A listener is attached at most once, and never after the process has ended.
        if (listener != null || recordEnded) {
            return
        }
        listener = l
        view.viewTreeObserver.addOnPreDrawListener(l)
    }

    /**
     * True only while a listener is held; endProcess clears it.
     */
    fun uiRecorded(): Boolean {
        return listener != null
    }

    fun processEnded() = recordEnded
}
