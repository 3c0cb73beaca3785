/*
 * Resolves the current process's name and decides whether it is the app's main process. It uses
 * the platform or ActivityThread name first. If that is empty, it scans the running processes for
 * the current pid.
 */
package com.calverex.smart.crashcaught

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.lang.reflect.Method

/**
 * An empty name is treated as the main process.
 */
internal fun isMainProcess(context: Context): Boolean {
    val processName = getProcessName(context)
    return TextUtils.equals(processName, context.packageName) ||
            TextUtils.isEmpty(processName)
}

@Suppress("NewApi")
internal fun getProcessName(context: Context): String {
    val processName = getProcessNameFromActivityThread()
    if (!TextUtils.isEmpty(processName)) {
        return processName
    }

    val pid = android.os.Process.myPid()
    val manager: ActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return processName
    val runningAppList: List<ActivityManager.RunningAppProcessInfo> =
        manager.runningAppProcesses ?: return processName

    try {
        for (processInfo: ActivityManager.RunningAppProcessInfo in runningAppList) {
            if (processInfo.pid == pid) {
                // A null process name becomes "".
                return processInfo.processName ?: ""
            }
        }
    } catch (ignored: Exception) {
    }

    return processName
}


private fun getProcessNameFromActivityThread(): String {
    // API 28+ has a public call; older versions reflect on the hidden static currentProcessName,
    // and any Throwable yields "".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    } else {
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val getProcessName: Method = activityThread.getDeclaredMethod("currentProcessName")
            return getProcessName.invoke(null) as String
        } catch (ignore: Throwable) {
            return ""
        }
    }
}
