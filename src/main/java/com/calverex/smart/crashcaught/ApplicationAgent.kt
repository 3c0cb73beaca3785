/*
 * Runs as a singleton registered once through onCreate. It counts created, started and resumed
 * activities and tells the callbacks only when a count leaves or reaches zero. The first created,
 * first started and first resumed activity are reported, and so are the last paused, stopped and
 * destroyed. Moves between activities inside the app report no start or stop.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its callbacks when the app's first activity is created, the app comes to the foreground
 * (first started) and goes to the background (last stopped), and its last activity is destroyed.
 */
internal class ApplicationAgent private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        internal val instance = ApplicationAgent()
    }

    interface CrossActivityLifecycleCallback {
        fun onCreated(activity: Activity)
        fun onStarted(activity: Activity)
        fun onResumed(activity: Activity)
        fun onPaused(activity: Activity)
        fun onStopped(activity: Activity)
        fun onDestroyed(activity: Activity)
    }

    /**
     * Copy-on-write lets a callback register during dispatch; addIfAbsent keeps a callback from
     * being told twice.
     */
    private val callbacks = CopyOnWriteArrayList<CrossActivityLifecycleCallback>()
    private var application: Application? = null
    private var created = 0
    private var started = 0
    private var resumed = 0

    fun onCreate(application: Application) {
        // A second call is ignored, so the callbacks are registered only once.
        if (this.application != null) return
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    fun registerCrossActivityLifecycleCallback(callback: CrossActivityLifecycleCallback) {
        callbacks.addIfAbsent(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Post-increment fires only when the count was 0. Take A then B: A fires onCreated (0→1),
        // B (1→2) does not; destroying B (2→1) is silent and A (1→0) fires onDestroyed.
        if (created++ == 0) callbacks.forEach { it.onCreated(activity) }
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) callbacks.forEach { it.onStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumed++ == 0) callbacks.forEach { it.onResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        // On a switch from A to B, A pauses before B resumes, so resumed reaches 0 and onPaused
        // fires, then onResumed fires for B.
        if (--resumed == 0) callbacks.forEach { it.onPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        // B starts before A stops (1→2→1), so switching activities never fires onStopped.
        if (--started == 0) callbacks.forEach { it.onStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (--created == 0) callbacks.forEach { it.onDestroyed(activity) }
    }
}
