package com.zenlanex.smart.gzlminiapp.performance.utils

import android.content.Context
import android.os.Debug
import android.os.Process
import android.os.SystemClock

/**
 * The app's own CPU share since the last call and its memory in use, for the performance window.
 */
object AppPerformanceUtils {

    private var lastCpuTime = Process.getElapsedCpuTime()
    private var lastWallTime = SystemClock.elapsedRealtime()

    /** Percent of one core used by this process since the previous call. */
    @JvmStatic
    fun getCurrentAppCpuUsage(context: Context?): Double {
        val cpu = Process.getElapsedCpuTime()
        val wall = SystemClock.elapsedRealtime()
        val usage = if (wall > lastWallTime) (cpu - lastCpuTime) * 100.0 / (wall - lastWallTime) else 0.0
        lastCpuTime = cpu
        lastWallTime = wall
        return usage
    }

    /** Total proportional set size of this process, e.g. "85.3MB". */
    @JvmStatic
    fun getCurrentAppMemoryUsage(context: Context?): String {
        val info = Debug.MemoryInfo()
        Debug.getMemoryInfo(info)
        return String.format("%.1fMB", info.totalPss / 1024.0)
    }
}
