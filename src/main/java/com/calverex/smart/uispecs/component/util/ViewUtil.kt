package com.calverex.smart.uispecs.component.util

import android.os.SystemClock
import android.view.View

/** View helpers: visibility and taps that ignore a quick second tap. */
object ViewUtil {
    private const val MIN_CLICK_INTERVAL = 500L

    /** Taps within 500 ms of the last handled one are ignored (no double submits). */
    @JvmStatic
    fun preventRepeatedClick(view: View, listener: View.OnClickListener) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= MIN_CLICK_INTERVAL) {
                last = now
                listener.onClick(it)
            }
        }
    }

    /** Taps within [interval] ms of the last handled one are ignored. */
    @JvmStatic
    fun preventRepeatedClick(view: View, interval: Long, listener: View.OnClickListener) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= interval) {
                last = now
                listener.onClick(it)
            }
        }
    }

    @JvmStatic
    fun setViewGone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun setViewVisible(view: View?) {
        view?.visibility = View.VISIBLE
    }
}
