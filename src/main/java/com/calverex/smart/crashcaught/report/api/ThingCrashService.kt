package com.calverex.smart.crashcaught.report.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/**
 * Crash reporting for the other bundles: Java crashes they catch, React Native and mini-app
 * crashes, and the global fields every report carries.
 */
abstract class ThingCrashService : MicroService() {

    abstract fun reportGlobalParams(params: String)

    abstract fun reportJavaCrash(context: Context, params: HashMap<String, Any>?)

    abstract fun reportJavaCrashForRn(context: Context, content: String, params: HashMap<String, Any>?)

    abstract fun reportRnCrash(context: Context, reason: String, jsStackTrace: List<String>, params: HashMap<String, Any>?)

    abstract fun reportMiniappCrash(context: Context, reason: String, stackTrace: List<String>, params: HashMap<String, Any>?)
}
