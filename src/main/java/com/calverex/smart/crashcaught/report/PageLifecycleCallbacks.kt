/*
 * Tracks whether the app is in the foreground by counting started activities, and keeps the last
 * eight started activities, newest first. Each start also sends that history as one joined string
 * to the extra-info service, when the service exists. Only the start and stop callbacks do any
 * work.
 */
package com.calverex.smart.crashcaught.report

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calverex.smart.crashcaught.report.api.CrashExtraInfoService

/**
 * 页面生命周期回调
 */
internal class PageLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * 当前已启动页面的计数
     */
    private var activityReferences = 0

    /**
     * 用于判断当前页面是否是正在配置变化
     */
    private var isActivityChangingConfigurations = false

    /**
     * app是否在前台
     */
    internal var isAppForeground = false
        private set

    /**
     * 页面历史
     */
    internal var history = Array(PAGE_MAX_COUNT) { "" }
        private set

    /**
     * 页面信息扩充服务
     */
    private val crashExtraService by lazy {
        CrashExtraInfoService.createCrashExtraService()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        //计数器+1，并判断应用是否在前台
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            isAppForeground = true
        }
        // A new array is built instead of shifting in place, so a reader already holding the old
        // history keeps a consistent copy. Each entry is "millis className@hashCode"; the entry at
        // index 7 falls off, and slots stay "" until eight starts have happened.
        val newHistory = Array(PAGE_MAX_COUNT) { "" }
        newHistory[0] =
            "${System.currentTimeMillis()} ${activity.javaClass.name}@${activity.hashCode()}"
        System.arraycopy(history, 0, newHistory, 1, PAGE_MAX_COUNT - 1)
        history = newHistory
        // joinToString joins with ", " and includes empty slots; nothing is sent when the service
        // is null.
        crashExtraService?.setPageRecord(history.joinToString())
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Saved for the next onActivityStarted, which uses it to skip the foreground change during
        // a configuration change.
        isActivityChangingConfigurations = activity.isChangingConfigurations
        //计数器-1，并判断应用是否在前台
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            isAppForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        private const val PAGE_MAX_COUNT = 8
    }
}
