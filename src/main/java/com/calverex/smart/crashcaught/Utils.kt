/*
 * Builds the text blocks that a crash log is put together from. These are a header of app and
 * device fields, Java runtime and process memory figures, the open file descriptors and the tail
 * ends of logcat. It also holds an MD5 helper and a poll for the system's ANR state. Apart from
 * the header, each block starts with a "name:" line and ends with a blank line, which
 * TombstoneParser reads as one section. The header's "Key: 'value'" lines are read as fields with
 * their quotes kept. Its Crash type line is ignored there, because the parser has already set that
 * key from the file name.
 */
package com.calverex.smart.crashcaught

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What a crash log adds about the app and the process: header, memory, open files, logcat.
 */
internal object Utils {

    /**
     * SEP has no ": " and does not end with a colon, so TombstoneParser skips it.
     */
    private const val SEP = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n"

    @JvmStatic
    fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
    }

    @JvmStatic
    fun getAbiList(): String = Build.SUPPORTED_ABIS.joinToString(",")

    @JvmStatic
    fun getLogHeader(startTime: Date, crashTime: Date, crashType: String, appId: String, appVersion: String): String {
        // A new SimpleDateFormat is made on each call, since its instances are not safe to share
        // between threads. Z writes the zone as an offset such as +0800.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        return SEP +
            "Tombstone maker: 'ThingCrash'\n" +
            "Crash type: '$crashType'\n" +
            "Start time: '${format.format(startTime)}'\n" +
            "Crash time: '${format.format(crashTime)}'\n" +
            "App ID: '$appId'\n" +
            "App version: '$appVersion'\n" +
            "Rooted: 'No'\n" +
            "API level: '${Build.VERSION.SDK_INT}'\n" +
            "OS version: '${Build.VERSION.RELEASE}'\n" +
            "ABI list: '${getAbiList()}'\n" +
            "Manufacturer: '${Build.MANUFACTURER}'\n" +
            "Brand: '${Build.BRAND}'\n" +
            "Model: '${Build.MODEL}'\n" +
            "Build fingerprint: '${Build.FINGERPRINT}'\n"
    }

    @JvmStatic
    fun getProcessMemoryInfo(): String {
        val info = Debug.MemoryInfo()
        Debug.getMemoryInfo(info)
        // The Debug PSS figures are already in kB, so they are printed without the division used
        // below.
        return " Java Heap: ${info.dalvikPss} kB\n Native Heap: ${info.nativePss} kB\n" +
            " Other: ${info.otherPss} kB\n TOTAL PSS: ${info.totalPss} kB\n"
    }

    @JvmStatic
    fun getMemoryInfo(): String {
        val runtime = Runtime.getRuntime()
        // Runtime reports bytes, so each value is divided by 1024 and rounded down. For example, a
        // maxMemory of 268435456 prints as 262144 kB.
        return "memory info:\n System Summary (From: java.lang.Runtime)\n" +
            "  max: ${runtime.maxMemory() / 1024} kB\n  total: ${runtime.totalMemory() / 1024} kB\n" +
            "  free: ${runtime.freeMemory() / 1024} kB\n" +
            " Process Summary (From: android.os.Debug.MemoryInfo)\n" + getProcessMemoryInfo() + "\n"
    }

    @JvmStatic
    fun getFds(): String {
        // listFiles gives null when the fd folder cannot be read. The block still ends with a
        // blank line, so a parser section closes.
        val fds = File("/proc/self/fd").listFiles() ?: return "open files:\n    (unavailable)\n\n"
        val sb = StringBuilder("open files:\n")
        var count = 0
        for (fd in fds) {
            // count is compared before it is incremented, so entries 0 to 1023 are written and the
            // 1025th stops the loop. The total below uses fds.size, so with 1500 open it lists
            // 1024 and reports 1500.
            if (count++ >= 1024) break
            val path = try {
                // The canonical path follows the descriptor's link to what it points at. Any
                // exception here shows that entry as ?.
                fd.canonicalPath
            } catch (e: Exception) {
                "?"
            }
            sb.append("    fd ").append(fd.name).append(": ").append(path).append('\n')
        }
        sb.append("    (number of FDs: ").append(fds.size).append(")\n\n")
        return sb.toString()
    }

    /** The last lines of logcat's main, system and events buffers for this process. */
    @JvmStatic
    fun getLogcat(logcatMainLines: Int, logcatSystemLines: Int, logcatEventsLines: Int): String {
        val pid = Process.myPid()
        val sb = StringBuilder("logcat:\n")
        appendLogcat(sb, "main", logcatMainLines, pid)
        appendLogcat(sb, "system", logcatSystemLines, pid)
        appendLogcat(sb, "events", logcatEventsLines, pid)
        return sb.append('\n').toString()
    }

    private fun appendLogcat(sb: StringBuilder, buffer: String, lines: Int, pid: Int) {
        // A count of zero or less leaves that buffer out entirely, including its header line.
        if (lines <= 0) return
        sb.append("--------- tail end of log ").append(buffer).append('\n')
        try {
            // -d dumps the log and exits instead of following it, -t keeps the last given number
            // of lines, and --pid keeps only this process. stderr is merged, so any error text
            // from logcat lands in the block too.
            val process = ProcessBuilder("/system/bin/logcat", "-b", buffer, "-d", "-v", "threadtime",
                "-t", lines.toString(), "--pid", pid.toString()).redirectErrorStream(true).start()
            process.inputStream.bufferedReader().useLines { seq -> seq.forEach { sb.append(it).append('\n') } }
        } catch (e: Exception) {
            // A failure to start or read logcat is only logged. The block keeps its header line
            // and whatever was read before the failure.
            L.w("Utils", "logcat failed", e)
        }
    }

    @JvmStatic
    fun getFileMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives a
        // 32-character string. A byte of -1 prints as ff.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Waits up to timeoutMs for the system to report this process as not responding. */
    @JvmStatic
    fun checkProcessAnrState(context: Context, timeoutMs: Long): Boolean {
        // Without an ActivityManager the answer is false at once.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        // The timeout is split into 500 ms polls, rounded down. 1800 ms gives 3 polls, about 1.5
        // s. Anything under 500 ms gives none, so the method returns false without asking the
        // system.
        val polls = timeoutMs / 500
        for (i in 0 until polls) {
            val states = am.processesInErrorState
            // Only this pid in the NOT_RESPONDING condition counts; any other error state of this
            // process does not.
            if (states != null && states.any { it.pid == pid && it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING }) {
                return true
            }
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                // An interrupt ends the wait early and is reported as no ANR.
                return false
            }
        }
        return false
    }
}
