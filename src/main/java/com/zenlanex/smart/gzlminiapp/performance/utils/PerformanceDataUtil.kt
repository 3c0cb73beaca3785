package com.zenlanex.smart.gzlminiapp.performance.utils

/**
 * The debug switch of the performance window (CPU, memory and launch times over the mini app).
 */
class PerformanceDataUtil {

    var isPerformanceToolDebugOn: Boolean = false

    companion object {

        private var instanceInternal: PerformanceDataUtil? = null

        @JvmStatic
        val instance: PerformanceDataUtil = getInstanceInternal()!!

        @JvmStatic
        fun getInstanceInternal(): PerformanceDataUtil? {
            if (instanceInternal == null) {
                synchronized(PerformanceDataUtil::class.java) {
                    if (instanceInternal == null) {
                        instanceInternal = PerformanceDataUtil()
                    }
                }
            }
            return instanceInternal
        }
    }
}
