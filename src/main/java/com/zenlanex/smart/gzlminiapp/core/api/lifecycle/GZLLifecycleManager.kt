/*
 * Keeps the app's activities in a list ordered most recent first, works out from start and stop
 * callbacks whether the app is in the foreground or background, and passes mini app destroy events
 * on to listeners. After init registers the singleton with the Application, the system calls the
 * lifecycle overrides. Create, start and resume move an activity to the head of the list, and
 * destroy removes it. Start and stop change a counter, and when it falls to zero the background
 * flag is set and status listeners are told. The listener lists are copy-on-write, so a callback
 * may add or remove listeners while a notification loop is running.
 */
package com.zenlanex.smart.gzlminiapp.core.api.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calverex.android.universal.base.TUNIContext
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

/**
 * ActivityLifecycleCallbacks监听并记录栈顶Activity。
 */
class GZLLifecycleManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        val instance = GZLLifecycleManager()
            @JvmName("instanceValue") get

        @JvmStatic
        fun getInstance(): GZLLifecycleManager = instance
    }

    /**
     * The head of the list is the top activity, and setTopActivity keeps each activity in the list
     * at most once.
     */
    private val mActivityList = LinkedList<Activity>()
    private val appStatusChangedListeners: MutableList<OnApplicationStatusChangedListener> =
        CopyOnWriteArrayList()
    /**
     * Per-mini-app listeners are dropped after every onMiniAppDestroy, while the global list below
     * is never cleared here.
     */
    private val miniAppLifeCycleListeners: MutableList<OnMiniAppLifecycleListener> =
        CopyOnWriteArrayList()
    private val globalMiniAppLifeCycleListeners: MutableList<OnMiniAppLifecycleListener> =
        CopyOnWriteArrayList()
    /**
     * Counts activities that have started and not yet stopped. mConfigCount goes below zero while
     * an activity is stopped for a configuration change, so the restart that follows is not
     * counted twice.
     */
    private var mForegroundCount = 0
    private var mConfigCount = 0
    private var mIsBackground = false

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun exitApp(app: Application) {
        app.unregisterActivityLifecycleCallbacks(this)
    }

    fun addOnMiniAppLifecycleListener(listener: OnMiniAppLifecycleListener) {
        miniAppLifeCycleListeners += listener
    }

    fun addOnGlobalMiniAppLifecycleListener(listener: OnMiniAppLifecycleListener) {
        globalMiniAppLifeCycleListeners += listener
    }

    fun removeOnMiniAppLifecycleListener(listener: OnMiniAppLifecycleListener?) {
        if (listener != null) {
            miniAppLifeCycleListeners -= listener
        }
    }

    /**
     * Both lists are told of the destroy before only the per-mini-app list is cleared, so global
     * listeners still receive later destroys.
     */
    fun onMiniAppDestroy(ctx: TUNIContext) {
        miniAppLifeCycleListeners.forEach { it.onDestroy(ctx) }
        globalMiniAppLifeCycleListeners.forEach { it.onDestroy(ctx) }
        miniAppLifeCycleListeners.clear()
    }

    fun addOnAppStatusChangedListener(listener: OnApplicationStatusChangedListener) {
        appStatusChangedListeners += listener
    }

    fun removeOnAppStatusChangedListener(listener: OnApplicationStatusChangedListener?) {
        if (listener != null) {
            appStatusChangedListeners -= listener
        }
    }

    val isApplicationForeground: Boolean
        get() = !mIsBackground

    fun getTopActivity(): Activity? {
        return if (mActivityList.isEmpty()) null else mActivityList.first
    }

    private fun postStatus(activity: Activity, isForeground: Boolean) {
        if (appStatusChangedListeners.isEmpty()) {
            return
        }
        for (statusListener in appStatusChangedListeners) {
            if (isForeground) {
                statusListener.onForeground(activity)
            } else {
                statusListener.onBackground(activity)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //获取第一个Activity的生命周期
        if (mActivityList.size == 0) {
            postStatus(activity, true)
        }
        setTopActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (!mIsBackground) {
            setTopActivity(activity)
        }
        // Example: one visible activity rotates. Its stop sees isChangingConfigurations, so
        // mConfigCount becomes -1 and mForegroundCount stays 1. The new instance's start brings
        // mConfigCount back to 0, the count stays 1, and no background event is posted.
        if (mConfigCount < 0) { // 由于旋转屏幕导致Activity先销毁后创建，避免将要销毁的Activity覆盖正在创建的 Activity。
            mConfigCount++
        } else {
            ++mForegroundCount
        }
    }

    private fun setTopActivity(activity: Activity) {
        if (mActivityList.contains(activity)) {
            if (mActivityList.first != activity) { //如果栈顶本来就是该Activity，就不处理
                mActivityList.remove(activity)
                mActivityList.addFirst(activity)
            }
        } else {
            mActivityList.addFirst(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        setTopActivity(activity)
        // Coming back from the background clears the flag and posts onForeground once, so later
        // resumes do not post it again.
        if (mIsBackground) {
            mIsBackground = false
            postStatus(activity, true)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            mConfigCount--
        } else {
            // The <= check also catches a count that has gone below zero.
            if (--mForegroundCount <= 0) {
                mIsBackground = true
                postStatus(activity, false)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
    }

}
