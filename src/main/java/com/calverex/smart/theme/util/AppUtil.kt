package com.calverex.smart.theme.util

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.calverex.smart.api.MicroContext

/** App-wide helpers of the theme: the device kind and restarting the app after a mode change. */
object AppUtil {

    /** A pad is a device whose smallest screen width is at least 600dp. */
    @JvmStatic
    fun isPad(): Boolean {
        val configuration = MicroContext.application.resources.configuration
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE || configuration.smallestScreenWidthDp >= 600
    }

    /**
     * Starts the launcher activity again after [delayMillis] so that every screen is rebuilt with
     * the new theme; with [killProcess] the old process ends after the restart.
     */
    @JvmStatic
    fun relaunchAppWithDelay(killProcess: Boolean, delayMillis: Long) {
        val app = MicroContext.application
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return@postDelayed
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            app.startActivity(intent)
            if (killProcess) {
                Process.killProcess(Process.myPid())
            }
        }, delayMillis)
    }
}
