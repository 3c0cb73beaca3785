/*
 * Implements the crash-report service by passing each call, with its arguments, straight to the
 * ReportService function of the same name. It returns whatever that function returns. It keeps no
 * state of its own, so how reports are built, sent and failed lies entirely with ReportService.
 */
package com.calverex.smart.crashcaught.report

import android.content.Context
import com.calverex.smart.crashcaught.report.api.ThingCrashService

/**
 * The crash service of the app: hands each report to ReportService.
 */
class ThingCrashServiceImpl : ThingCrashService() {

    override fun reportGlobalParams(params: String) = ReportService.reportGlobalParams(params)

    override fun reportJavaCrash(context: Context, params: HashMap<String, Any>?) =
        ReportService.reportJavaCrash(context, params)

    override fun reportJavaCrashForRn(context: Context, content: String, params: HashMap<String, Any>?) =
        ReportService.reportJavaCrashForRn(context, content, params)

    override fun reportRnCrash(context: Context, reason: String, jsStackTrace: List<String>, params: HashMap<String, Any>?) =
        ReportService.reportRnCrash(context, reason, jsStackTrace, params)

    override fun reportMiniappCrash(context: Context, reason: String, stackTrace: List<String>, params: HashMap<String, Any>?) =
        ReportService.reportMiniappCrash(context, reason, stackTrace, params)
}
