/*
 * Runs as a singleton registered through init. It keeps created activities newest first and counts
 * started ones. The list is changed only under the object's lock, so a crash handler on another
 * thread can finish activities while callbacks run.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * Keeps the app's live activities (newest first) and whether one of them is started, so a crash
 * can close them and its log can say if the app was in the foreground.
 */
internal class ActivityMonitor private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        @JvmField
        internal val instance = ActivityMonitor()
    }

    private val activities = LinkedList<Activity>()
    private var started = 0
    private var initialized = false

    fun init(application: Application) {
        // A second init is ignored, so each activity is added only once.
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(this)
    }

    @Synchronized
    fun finishAllActivities() {
        // finish() does not remove anything at once; the list is cleared here, and later destroy
        // callbacks find nothing to remove.
        for (activity in activities) {
            activity.finish()
        }
        activities.clear()
    }

    @Synchronized
    fun finishTopActivity() {
        // Takes the most recently created activity, because onActivityCreated uses addFirst.
        activities.pollFirst()?.finish()
    }

    fun isApplicationForeground(): Boolean = started > 0

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.addFirst(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard stops the count going below zero when init came after an activity had already
        // started.
        if (started > 0) started--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
