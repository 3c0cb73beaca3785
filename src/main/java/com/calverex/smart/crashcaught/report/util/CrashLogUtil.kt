/*
 * Persists one pending crash record as filesDir/crashLog/crashLog.txt and starts
 * ReportCrashLogService to handle it. saveCrashLog writes a ready-made string,
 * reportCrashInSubProcess writes a map as Gson JSON, and getCrashLogs reads that JSON back into a
 * map. Both writers use the same file name, so each new record replaces the previous one.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calverex.smart.crashcaught.report.ReportCrashLogService
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.HashMap

const val CRASH_LOG_DIR = "crashLog"
const val CRASH_FILE = "crashLog.txt"

const val NATIVE_CRASH_FILE = "nativeCrashLog_"

fun saveCrashLog(context: Context, crash: String, logName: String) {
    try {
        try {
            val crashDir = File(context.filesDir, CRASH_LOG_DIR)
            if (!crashDir.exists()) {
                crashDir.mkdir()
            }
            val crashFile = File(crashDir, CRASH_FILE)
            // FileOutputStream without append truncates any earlier crashLog.txt, and use closes
            // the writer even if write throws.
            val fos = FileOutputStream(crashFile)
            val writer = OutputStreamWriter(fos)

            writer.use { it.write(crash) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } finally {
        // In finally, so the service starts on every call, even when writing failed and the file
        // is old or absent.
        context.startService(Intent(context, ReportCrashLogService::class.java))
    }
}

fun reportCrashInSubProcess(context: Context, crashMap: HashMap<String, Any>?, logName: String) {
    try {
        try {
            val crashDir = File(context.filesDir, CRASH_LOG_DIR)
            if (!crashDir.exists()) {
                crashDir.mkdir()
            }
            val crash: String? = Gson().toJson(crashMap)
            val crashFile = File(crashDir, CRASH_FILE)
            if (crashFile.exists()) {
                crashFile.delete()
            }
            crashFile.createNewFile()
            if (crash != null) {
                crashFile.writeText(crash)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } finally {
        context.startService(Intent(context, ReportCrashLogService::class.java))
    }
}

fun getCrashLogs(context: Context): HashMap<String, Any> {
    val crashDir = File(context.filesDir, CRASH_LOG_DIR)
    val crashFile = File(crashDir, CRASH_FILE)
    // Expects the file to hold a JSON object; with no file the caller gets an empty map.
    val businessMap: HashMap<String, Any> = if (crashFile.exists()) {
        val gson = Gson()
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        gson.fromJson(crashFile.readText(), type)
    } else {
        HashMap()
    }
    return businessMap
}
