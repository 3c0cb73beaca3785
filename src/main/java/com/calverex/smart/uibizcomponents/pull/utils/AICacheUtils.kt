/*
 * Stores AI pull-down hint and floating-window settings in two MMKVManager stores: the
 * APP_GLOBAL_KEY store holds on/off flags, and the MINI_GLOBAL_KEY store holds timestamps, window
 * position and cached info for each pid. Callers reach one shared instance through getInstance,
 * and initManager must run before use. Until it runs, every getter returns its default and every
 * setter does nothing. The three-day checks compare a stored timestamp with the current time, so a
 * timestamp that was never set (0) counts as "show".
 */
package com.calverex.smart.uibizcomponents.pull.utils

import android.content.Context
import com.calverex.smart.android.base.mmkv.manager.MMKVManager

class AICacheUtils {

    private var appManager: MMKVManager? = null
    private var miniManager: MMKVManager? = null

    companion object {
        private const val APP_GLOBAL_KEY = "app_global_base_key"
        private const val MINI_GLOBAL_KEY = "miniapp_global_base_key"
        private const val TAG = "AICacheUtils"

        private const val KEY_AI_PULL_HINT_SHOW = "key_ai_pull_hint_show"//AI下拉提示弹窗默认展示

        private const val KEY_AI_PULL_INFO = "key_ai_pull_info_"//AI设备信息

        //三天内的状态
        private const val KEY_AI_PULL_IN_WEEK = "key_ai_pull_in_week"//三天内是否展示 下拉
        private const val KEY_AI_FLOATING_WEEK = "key_ai_floating_week"//三天内是否展示 AI详情

        private const val KEY_AI_FLOATING_FIRST_SHOW = "key_ai_floating_first_show"
        private const val KEY_AI_FLOATING_SHOW = "key_ai_floating_show"//AI常驻悬浮窗 是否显示
        private const val KEY_AI_FLOATING_X = "key_ai_floating_x"//AI常驻悬浮窗 位置 x
        private const val KEY_AI_FLOATING_Y = "key_ai_floating_y"//AI常驻悬浮窗 位置 y
        private const val KEY_AI_FLOATING_AST_SHOW_TIME = "key_ai_floating_last_show_time_"//AI常驻悬浮窗 上次展示时间 + pid

        private var instanceInternal: AICacheUtils? = null

        /**
         * Created eagerly when the companion object loads, so getInstance and getInstanceInternal
         * return the same object.
         */
        private val instance: AICacheUtils = getInstanceInternal()!!

        @JvmStatic
        fun getInstanceInternal(): AICacheUtils? {
            // The inner check stops two threads that both passed the outer check from each
            // creating an instance.
            if (instanceInternal == null) {
                synchronized(AICacheUtils::class.java) {
                    if (instanceInternal == null) {
                        instanceInternal = AICacheUtils()
                    }
                }
            }
            return instanceInternal
        }

        @JvmStatic
        fun getInstance(): AICacheUtils {
            return instance
        }
    }

    fun initManager(context: Context) {
        appManager = MMKVManager(context, APP_GLOBAL_KEY)
        miniManager = MMKVManager(context, MINI_GLOBAL_KEY)
    }


    fun isShowAIPullHint(): Boolean {
        return appManager?.getBoolean(KEY_AI_PULL_HINT_SHOW, true) ?: true
    }

    fun setShowAIPullHint(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_PULL_HINT_SHOW, isShow)
    }

    //三天内是否显示
    fun isShowAIPullInWeek(): Boolean {
        val weekLong = miniManager?.getLong(KEY_AI_PULL_IN_WEEK, 0L) ?: 0L
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and still fits in Int. A
        // timestamp from two days ago gives false; one from four days ago gives true.
        return (System.currentTimeMillis() - weekLong) > (3 * 24 * 60 * 60 * 1000)
    }

    fun setNoShowAIPullInWeek() {
        // Writes the current time, which hides the pull-down for the next three days.
        miniManager?.putLong(KEY_AI_PULL_IN_WEEK, System.currentTimeMillis())
    }

    fun isShowFloatingInWeek(): Boolean {
        val weekLong = miniManager?.getLong(KEY_AI_FLOATING_WEEK, 0L) ?: 0L
        return (System.currentTimeMillis() - weekLong) > (3 * 24 * 60 * 60 * 1000)
    }

    fun setNoShowFloatingInWeek() {
        miniManager?.putLong(KEY_AI_FLOATING_WEEK, System.currentTimeMillis())
    }

    fun isShowFloating(): Boolean {
        return appManager?.getBoolean(KEY_AI_FLOATING_SHOW, true) ?: true
    }

    fun setShowFloating(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_FLOATING_SHOW, isShow)
    }

    fun setAIInfoCache(pid: String, value: String) {
        // Each key is the prefix plus the pid, so every product has its own entry; pid "abc" is
        // stored under key_ai_pull_info_abc.
        miniManager?.putString("$KEY_AI_PULL_INFO$pid", value)
    }

    fun getAIInfoCache(pid: String): String {
        // Returns an empty string when nothing is cached or initManager has not run.
        return miniManager?.getString("$KEY_AI_PULL_INFO$pid", "") ?: ""
    }

    /**
     * Each coordinate defaults to 0f when unset, so a position that was never saved reads as (0f,
     * 0f).
     */
    fun getAIFloatingXLocation(): Pair<Float, Float> {
        val x = miniManager?.getFloat(KEY_AI_FLOATING_X, 0f) ?: 0f
        val y = miniManager?.getFloat(KEY_AI_FLOATING_Y, 0f) ?: 0f
        return Pair(x, y)
    }

    fun setAIFloatingXLocation(x: Float, y: Float) {
        miniManager?.putFloat(KEY_AI_FLOATING_X, x)
        miniManager?.putFloat(KEY_AI_FLOATING_Y, y)
    }

    fun setLastShowTime(showTime: Long, pid: String) {
        miniManager?.putLong("$KEY_AI_FLOATING_AST_SHOW_TIME${pid}", showTime)
    }

    fun getLastShowTime(pid: String): Long {
        // Returns 0 when no show time has been stored for this pid.
        return miniManager?.getLong("$KEY_AI_FLOATING_AST_SHOW_TIME${pid}", 0) ?: 0
    }

    fun clear() {
        // Wipes only the MINI_GLOBAL_KEY store: cached info, timestamps and position. The flags in
        // the other store are kept.
        miniManager?.clear()
    }

}
