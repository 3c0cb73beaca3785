/*
 * A service with no binding that, on each start command, collects crash logs and sends them as one
 * "Crash" stat event, using the removed "crash_category" value as the event's category.
 */
package com.calverex.smart.crashcaught.report

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.calverex.smart.crashcaught.report.util.getCrashLogs
import com.calverex.smart.event.stat.ThingStatSdk

internal class ReportCrashLogService: Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        reportCrashLog()
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    private fun reportCrashLog() {
        val businessMap = applicationContext.getCrashLogs()
        // The key is removed so the category is not also sent among the business fields; it must
        // be present with a String value, or the cast throws.
        val crashCategory = businessMap.remove("crash_category") as String
        ThingStatSdk.getInstance()
            .reportEvent("", "Crash", crashCategory, businessMap, true)
    }

}
