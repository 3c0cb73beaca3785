/*
 * Spaces out calls to callback.update on the given looper, using one delayed message. The first
 * request schedules that message after whatever remains of the delay since the last update.
 * Requests that arrive while a message is pending are queued with their timestamps. When the
 * message fires, queued entries up to now are dropped, the callback runs, and a new message
 * follows after a full delay only if entries remain. The queue lock guards requesting, clearing
 * and handling.
 */
package com.calverex.smart.device.list.api.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.device.list.api.ext.logDevList
import kotlin.collections.ArrayDeque
import kotlin.math.max
import kotlin.math.min

class Throttle(
    private val looper: Looper,
    private val delay: Int,
    private val tag: String,
    private val callback: ThrottleUpdate
) {
    /**
     * The instance hash code serves as the message what, and messages with any other what are left
     * unhandled.
     */
    private val msgPoll = hashCode()
    private val handler by lazy {
        Handler(looper) {
            if (it.what != msgPoll) {
                return@Handler false
            }
            synchronized(queue) {
                var current = SystemClock.elapsedRealtime()
                while (queue.isNotEmpty() && queue.first() <= current) {
                    queue.removeFirst()
                }
                callback.update()
                lastUpdate = SystemClock.elapsedRealtime()
                if (queue.isNotEmpty()) {
                    scheduleNext()
                } else {
                    logDevList("$tag: no more update request, stop looping")
                }
            }
            true
        }
    }
    private val queue by lazy { ArrayDeque<Long>() }
    /**
     * -1 before any update, so the first request runs with no wait.
     */
    private var lastUpdate = -1L

    fun requestUpdate() {
        synchronized(queue) {
            val current = SystemClock.elapsedRealtime()
            if (handler.hasMessages(msgPoll)) {
                queue.addLast(current)
            } else {
                // With a delay of 500 and the last update 200 ms ago, rd = min(500, max(0, 300)) =
                // 300. If 600 ms have passed, rd is 0.
                val rd = min(delay.toLong(), max(0L, delay - (current - lastUpdate)))
                logDevList("$tag: update in $rd ms")
                handler.sendEmptyMessageDelayed(msgPoll, rd)
            }
        }
    }

    /**
     * Removes the pending message and the queued requests, so the next request goes through the
     * remaining-delay path.
     */
    fun clear() {
        synchronized(queue) {
            handler.removeMessages(msgPoll)
            queue.clear()
        }
    }

    private fun scheduleNext() {
        if (!handler.hasMessages(msgPoll)) {
            handler.sendEmptyMessageDelayed(msgPoll, delay.toLong())
        }
    }
}
