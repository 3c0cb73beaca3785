package com.calverex.smart.crashcaught.report.util

import android.content.Context
import java.util.HashMap

// The report code calls these on the context: context.getVersionName() and so on.

fun Context.getVersionName(): String = getVersionName(this)

fun Context.getVersionCode(): Int = getVersionCode(this)

fun Context.getRegion(): String = getRegion(this)

fun Context.getCrashLogs(): HashMap<String, Any> = getCrashLogs(this)

fun Context.reportCrashInSubProcess(crashMap: HashMap<String, Any>?, logName: String) =
    reportCrashInSubProcess(this, crashMap, logName)
