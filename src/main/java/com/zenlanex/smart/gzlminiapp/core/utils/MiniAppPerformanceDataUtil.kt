/*
 * Records mini app timing marks in milliseconds in one shared map and turns them into phase
 * durations for a performance panel. Most keys are the mini app id plus a fixed suffix, and a null
 * id prints as "null". Launch start marks are keyed by PerformanceWindowManager.count instead.
 * Getters subtract pairs of marks, read a missing mark as 0, and cache launch and prepare results
 * once they are positive. updateMiniAppPerformanceData formats the results and passes them to
 * PerformanceWindowManager.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.content.Context
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager

/**
 * @Description 小程序性能数据上报工具类
 */
class MiniAppPerformanceDataUtil {

    /**
     * This map belongs to the single shared instance, so marks from different mini apps stay apart
     * only through the id in their keys.
     */
    private val performanceDataMap = mutableMapOf<String, Long>()

    companion object {

        private const val TAG = "MiniAppPerformanceDataUtil"

        // This field is declared before instance so its null initializer runs first. If the order
        // were reversed, this field would be reset to null after instance had been built.
        private var instanceInternal: MiniAppPerformanceDataUtil? = null

        @JvmStatic
        val instance: MiniAppPerformanceDataUtil = getInstanceInternal()!!
            // The Java getter is renamed so it does not share a JVM signature with the getInstance
            // function below.
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): MiniAppPerformanceDataUtil = instance

        @JvmStatic
        fun getInstanceInternal(): MiniAppPerformanceDataUtil? {
            // The outer test skips the lock once the object exists. The inner test stops a thread
            // that waited on the lock from building a second object.
            if (instanceInternal == null) {
                synchronized(MiniAppPerformanceDataUtil::class.java) {
                    if (instanceInternal == null) {
                        instanceInternal = MiniAppPerformanceDataUtil()
                    }
                }
            }
            return instanceInternal
        }
    }

    /**
     * @Description 小程序预处理时间
     */
    fun setMiniAppPreProcessTime(miniAppId: String?, preProcessTime: Long) {
        GZLLog.d(TAG, "setMiniAppPreProcessTime : $preProcessTime")
        performanceDataMap["${miniAppId}_mini_app_pre_process_time"] = preProcessTime
    }

    fun getMiniAppPreProcessTime(miniAppId: String?): Long {
        return performanceDataMap["${miniAppId}_mini_app_pre_process_time"] ?: 0
    }

    /**
     * @Description 小程序启动开始时刻
     */
    fun setMiniAppStartTime(miniAppId: String?, startTime: Long) {
        GZLLog.d(TAG, "setMiniAppStartTime : $startTime")
        performanceDataMap["${miniAppId}_mini_app_start_time"] = startTime
    }

    fun getMiniAppStartTime(miniAppId: String?): Long {
        return performanceDataMap["${miniAppId}_mini_app_start_time"] ?: 0
    }

    fun setMiniAppLaunchStartTime(launchStartTime: Long) {
        // The key uses the panel counter rather than an app id, so the getter must be given that
        // same count.
        GZLLog.d(TAG, "setMiniAppLaunchStartTime: count : ${PerformanceWindowManager.count}")
        performanceDataMap["mini_app_launch_start_time_${PerformanceWindowManager.count}"] =
            launchStartTime
    }

    fun getMiniAppLaunchStartTime(count: Int): Long {
        GZLLog.d(TAG, "getMiniAppLaunchStartTime: count : $count")
        return performanceDataMap["mini_app_launch_start_time_${count}"] as? Long ?: 0
    }

    /**
     * @Description 小程序加载结束时间节点
     */
    fun setMiniAppLaunchEndTime(miniAppId: String?, launchEndTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_launch_end_time"] = launchEndTime
    }

    /**
     * @Description: 获取小程序启动阶段耗时
     */
    fun getMiniAppLaunchTime(miniAppId: String?, count: Int): Long {
        // A cached value counts only when it is positive. Storing 0 through
        // setMiniAppLaunchTimeCache makes the next call recompute from the marks.
        if (getMiniAppLaunchTimeCache(miniAppId) > 0) {
            GZLLog.d(TAG, "getMiniAppLaunchTimeCache: ${getMiniAppLaunchTimeCache(miniAppId)}")
            return getMiniAppLaunchTimeCache(miniAppId)
        }
        val launchEndTime: Long =
            performanceDataMap["${miniAppId}_mini_app_launch_end_time"] as? Long ?: 0
        val launchStartTime: Long =
            performanceDataMap["mini_app_launch_start_time_${count}"] as? Long ?: 0
        GZLLog.d(
            TAG,
            "getMiniAppLaunchTime: miniAppId : $miniAppId end : $launchEndTime  start : $launchStartTime count : $count"
        )
        // With no start mark the result is 0 and nothing is cached. For example, start 1000 and
        // end 1800 cache 800, and later calls keep returning 800. A missing end gives a negative
        // value, which the positive check above ignores.
        return if (launchStartTime == 0L) 0 else {
            setMiniAppLaunchTimeCache(miniAppId, launchEndTime - launchStartTime)
            launchEndTime - launchStartTime
        }
    }

    fun setMiniAppLaunchTimeCache(miniAppId: String?, launchTime: Long) {
        performanceDataMap["${miniAppId}mini_app_launch_cache_time"] = launchTime
    }

    private fun getMiniAppLaunchTimeCache(miniAppId: String?): Long =
        performanceDataMap["${miniAppId}mini_app_launch_cache_time"] as? Long ?: 0

    /**
     * @Description: 小程序包下载开始、结束时间及耗时
     */
    fun setMiniAppPackageDownloadStartTime(miniAppId: String?, startTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_package_download_start_time"] = startTime
    }

    fun setMiniAppPackageDownloadEndTime(miniAppId: String?, endTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_package_download_end_time"] = endTime
    }

    fun getMiniAppPackageDownloadTime(miniAppId: String?): Long {
        val downloadEndTime =
            performanceDataMap["${miniAppId}_mini_app_package_download_end_time"] as? Long ?: 0
        val downloadStartTime =
            performanceDataMap["${miniAppId}_mini_app_package_download_start_time"] as? Long ?: 0
        // A missing mark counts as 0, so a start of 500 with no end yields -500, which the panel
        // shows as "--".
        return downloadEndTime - downloadStartTime
    }

    /**
     *@Description: 小程序准备阶段开始时间
     */
    fun setMiniAppPrepareTime(miniAppId: String?, prepareStartTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_prepare_start_time"] = prepareStartTime
    }


    /**
     * This returns the raw prepare start timestamp, not a duration.
     */
    fun getMiniAppPrepareTime(miniAppId: String?): Long {
        return performanceDataMap["${miniAppId}_mini_app_prepare_start_time"] as? Long ?: 0
    }

    /**
     * The span runs from the launch start mark for count to the prepare start mark, so "end" holds
     * the prepare start. For example, 1000 and 1300 give 300, cached like the launch time.
     */
    private fun getMiniAppPrepareTime(miniAppId: String?, count: Int): Long {
        if (getMiniAppPrepareTimeCache(miniAppId) > 0) {
            return getMiniAppPrepareTimeCache(miniAppId)
        }
        val prepareEndTime: Long =
            performanceDataMap["${miniAppId}_mini_app_prepare_start_time"] as? Long ?: 0
        val prepareStartTime: Long =
            performanceDataMap["mini_app_launch_start_time_${count}"] as? Long ?: 0
        GZLLog.d(
            TAG,
            "getMiniAppPrepareTime: miniAppId : $miniAppId end : $prepareEndTime  start : $prepareStartTime count : $count"
        )
        return if (prepareStartTime == 0L) 0 else {
            setMiniAppPrepareTimeCache(miniAppId, prepareEndTime - prepareStartTime)
            prepareEndTime - prepareStartTime
        }
    }

    fun setMiniAppPrepareTimeCache(miniAppId: String?, prepareTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_prepare_cache_time"] = prepareTime
    }

    private fun getMiniAppPrepareTimeCache(miniAppId: String?): Long =
        performanceDataMap["${miniAppId}_mini_app_prepare_cache_time"] as? Long ?: 0

    /**
     * @Description: 获取小程序渲染阶段耗时
     */
    fun getMiniAppRendererTime(miniAppId: String?): Long {
        val launchEndTime: Long =
            performanceDataMap["${miniAppId}_mini_app_launch_end_time"] as? Long ?: 0
        val prepareStartTime: Long =
            performanceDataMap["${miniAppId}_mini_app_prepare_start_time"] as? Long ?: 0
        // This is the span from prepare start to launch end, with missing marks read as 0.
        return launchEndTime - prepareStartTime
    }

    /**
     * The panel reads this value back under the id with the page path appended, so callers must
     * pass the two already joined.
     */
    fun setMiniAppRendererTimeFromJS(miniAppId: String?, rendererTime: Long) {
        performanceDataMap["${miniAppId}_mini_app_renderer_time"] = rendererTime
    }

    private fun getMiniAppRendererTimeFromJS(miniAppId: String): Long =
        performanceDataMap["${miniAppId}_mini_app_renderer_time"] as? Long ?: 0

    private fun getMiniAppPerformanceData(
        context: Context,
        miniAppId: String?,
        pagePath: String,
        count: Int
    ): String {
        // This builds four lines, each a label, a colon, a value and "ms". Any duration at or
        // below 0 prints as "--ms", and the first launch or prepare call here may fill its cache.
        return StringBuffer().apply {
            append("${context.getString(R.string.miniapp_performance_launch_duration)}：")
            append(if (getMiniAppLaunchTime(miniAppId, count) <= 0) "--" else getMiniAppLaunchTime(
                miniAppId,
                count
            )).append("ms")
            append("\n")

            append("${context.getString(R.string.miniapp_performance_download_duration)}：")
            append(if (getMiniAppPackageDownloadTime(miniAppId) <= 0) "--" else getMiniAppPackageDownloadTime(
                miniAppId
            )).append("ms")
            append("\n")

            append("${context.getString(R.string.miniapp_performance_preparatory_phase_duration)}：")
            append(if (getMiniAppPrepareTime(miniAppId, count) <= 0) "--" else getMiniAppPrepareTime(
                miniAppId,
                count
            )).append("ms")
            append("\n")

            append("${context.getString(R.string.miniapp_performance_page_rendering)}：")
            append(
                if (getMiniAppRendererTimeFromJS(miniAppId + pagePath) > 60000) {
                    if (getMiniAppLaunchTime(miniAppId, count) <= 0 || getMiniAppPrepareTime(
                            miniAppId,
                            count
                        ) <= 0 || getMiniAppLaunchTime(miniAppId, count) <= getMiniAppPrepareTime(
                            miniAppId,
                            count
                        )
                    ) "--" else getMiniAppLaunchTime(miniAppId, count) - getMiniAppPrepareTime(
                        miniAppId,
                        count
                    )
                } else {
                    getMiniAppRendererTimeFromJS(miniAppId + pagePath)
                }
            )
                .append("ms")
            append("\n")

        }.toString()
    }

    fun updateMiniAppPerformanceData(
        context: Context,
        miniAppId: String?,
        pagePath: String,
        count: Int
    ) {
        GZLLog.d(
            TAG,
            "updateMiniAppPerformanceData: miniAppId : $miniAppId pagePath : $pagePath  count : $count"
        )
        val extData = hashMapOf<String, Any?>().also {
            // A call with count 3 reads the mark stored under mini_app_launch_start_time_2, and
            // every duration below uses the same shifted count.
            it["WEB_START_PAGE_TIME"] = getMiniAppLaunchStartTime(count - 1)
            it["WEB_ENV_ID"] = miniAppId
        }
        PerformanceWindowManager.updatePerformanceData(
            context,
            getMiniAppPerformanceData(context, miniAppId, pagePath, count - 1),
            extData
        )
    }


}
