/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced so crashes can be passed on to it. On a crash, uncaughtException builds a report from
 * the throwable's stack trace and, optionally, logcat text. It takes extra data from the first
 * interceptor that returns a non-empty map and hands the report to every registered callback. It
 * then decides, by process and thread, whether to forward the crash or close activities. init must
 * run first, because the context, identity fields and interceptors it sets are read on every
 * crash; any later init call is ignored.
 */
package com.calverex.smart.crashcaught

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import java.io.File
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

internal class JavaCrashHandler : Thread.UncaughtExceptionHandler {

    companion object {
        private val TAG = "JavaCrashHandler"
        /**
         * Shared singleton; the initialized flag keeps it from being installed twice.
         */
        internal val instance = JavaCrashHandler()
    }

    /**
     * Set only after the handler is actually installed, so a failed install leaves init able to
     * retry.
     */
    private var initialized = false
    private var rethrow = false
    private var context: Context? = null
    private var pid = 0
    private var processName = "unknown"
    private var appId = ""
    private var appVersion = ""
    private var logDir = ""
    /**
     * Copy-on-write so the crash path can iterate while other threads register or unregister
     * callbacks, without a ConcurrentModificationException.
     */
    private val crashCallbacks = CopyOnWriteArrayList<ICrashCallback>()
    /**
     * Taken when the singleton is constructed; it is the start time used in log headers and
     * tombstone file names.
     */
    private val startTime = Date()
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var interceptors: List<ICrashInterceptor> = listOf()

    internal fun init(
        context: Context,
        pid: Int,
        processName: String,
        appId: String,
        appVersion: String,
        logDir: String,
        rethrow: Boolean,
        interceptors: List<ICrashInterceptor>
    ) {
        // The first successful configuration wins; later arguments are discarded.
        if (initialized) {
            return
        }

        this.context = context
        this.pid = pid
        this.processName = if (TextUtils.isEmpty(processName)) "unknown" else processName
        this.appId = appId
        this.appVersion = appVersion
        this.logDir = logDir
        this.rethrow = rethrow
        this.interceptors = interceptors

        // Must be read before installing this handler, otherwise it would capture itself and
        // forwarding would recurse.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        try {
            Thread.setDefaultUncaughtExceptionHandler(this)
            initialized = true
        } catch (e: Exception) {
            L.e(TAG, "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e)
        }
    }

    internal fun registerCrashCallback(callback: ICrashCallback) {
        // Prevents duplicate registration, so a callback is never notified twice for one crash.
        if (!crashCallbacks.contains(callback)) {
            crashCallbacks.add(callback)
        }
    }

    internal fun unRegisterCrashCallback(callback: ICrashCallback) {
        if (crashCallbacks.contains(callback)) {
            crashCallbacks.remove(callback)
        }
    }


    override fun uncaughtException(t: Thread, e: Throwable) {
        L.i(TAG, "uncaughtException")
        e.printStackTrace()

        // Report failures are caught so the forwarding decision below still runs; only Exception
        // is caught, not Error.
        try {
            handleException(t, e)
        } catch (e2: Exception) {
            L.e(TAG, "JavaCrashHandler handleException failed", e2)
        }

        // Without init there is no context, so the crash is neither forwarded nor acted on beyond
        // the report.
        if (null == context) {
            return
        }

        val processName = getProcessName(context!!)
        val packageName = context!!.packageName
        L.i(TAG,"process: $processName, packageName: $packageName")

        // Only the process whose name equals the package name counts as main; in any other process
        // the previous handler is not called here.
        if (processName == packageName) {
            L.i(TAG,"main process")
            // With rethrow the previous handler always gets the crash; otherwise a main-thread
            // crash closes all activities before forwarding, while a background-thread crash only
            // closes the top activity and is not forwarded.
            if (rethrow) {
                defaultHandler?.uncaughtException(t, e)
            } else {
                if (t == Looper.getMainLooper().thread) {
                    ActivityMonitor.instance.finishAllActivities()
                    defaultHandler?.uncaughtException(t, e)
                } else {
                    ActivityMonitor.instance.finishTopActivity()
                }
            }
        } else {
            L.i(TAG,"work process")
        }

    }


    private fun handleException(t: Thread, e: Throwable) {
        // Calls NativeHandler.instance first, before any report text is built.
        NativeHandler.instance.notifyJavaCrashed()

        val stackTrace = generateStackTrace(e)
        // Logcat is added after a blank line only when ThingCrash.appendLogcat is set and the text
        // is non-empty.
        val logcat = if (ThingCrash.appendLogcat) {
            Utils.getLogcat(200, 50, 50)
        } else {
            ""
        }

        val result = StringBuilder()
        result.append("java stacktrace:\n").append(stackTrace)
        if (!TextUtils.isEmpty(logcat)) {
            result.append("\n\n").append(logcat)
        }

        // Interceptors run in list order; the first to return a non-null, non-empty map supplies
        // extra and the rest are skipped; otherwise extra stays empty.
        var extra: Map<String, Any> = emptyMap()
        for (interceptor: ICrashInterceptor in interceptors) {
            val extra2 = interceptor.intercept(stackTrace)
            if (null != extra2 && !extra2.isEmpty()) {
                extra = extra2
                break
            }
        }
        // Upload callbacks get onUpload with the extra map before onResult; file path and
        // emergency arguments are empty strings. A throwing callback ends the loop, so later
        // callbacks are skipped.
        for (callback: ICrashCallback in crashCallbacks) {
            L.i(TAG,"callback: $callback")
            if (callback is ICrashUploadCallback) {
                callback.onUpload(
                    "",
                    "",
                    result.toString(),
                    extra
                )
            }

            callback.onResult(
                "",
                "",
                result.toString()
            )
        }

    }


    private fun generateStackTrace(throwable: Throwable?): String {

        // A null throwable yields an empty trace.
        if (null == throwable) {
            return ""
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.flush()
        val stacktrace = sw.toString()
        L.e(TAG,"error message: $stacktrace")
        return stacktrace
    }

    /**
     * Writes a tombstone file and then notifies callbacks. Example: logDir "/d", startTime 1000
     * ms, version "1.0", process "main" gives
     * "/d/tombstone_00000000000001000000_1.0__main.java.xcrash", because the millis are multiplied
     * by 1000 and zero-padded to 20 digits.
     */
    private fun callback(t: Thread, e: Throwable, stackTrace: String) {
        /* create .java log file */
        val crashTime = Date()
        var logFile: File? = null
        try {
            val logPath = java.lang.String.format(
                Locale.US,
                "%s/%s_%020d_%s__%s%s",
                logDir,
                "tombstone",
                startTime.time * 1000,
                appVersion,
                processName,
                ".java.xcrash"
            )
            logFile = FileManager.instance.createLogFile(logPath)
        } catch (e2: java.lang.Exception) {
            L.e(TAG, "JavaCrashHandler createLogFile failed", e2)
        }

        /* write emergency information to the log file immediately */
        var emergency: String = ""
        try {
            emergency = getEmergency(crashTime, t, e)
        } catch (e2: Exception) {
            L.e(TAG, "JavaCrashHandler getEmergency failed", e2)
        }
        if (null != logFile) {
            var raf: RandomAccessFile? = null
            try {
                // "rws" makes every write reach storage synchronously, content and metadata, so
                // what is written survives if the process dies mid-dump.
                raf = RandomAccessFile(logFile, "rws")
                if (!TextUtils.isEmpty(emergency)) {
                    raf.write(emergency.toByteArray(charset("UTF-8")))
                }
                // Cleared once written, so callbacks get an empty emergency string when it is in
                // the file, and the full text when the file could not be created or opened.
                emergency = ""

                /* append system information to the log file */
                if (ThingCrash.appendLogcat) {
                    val logcat = Utils.getLogcat(200, 50, 50)
                    raf.write(logcat.toByteArray(charset("UTF-8")))
                }
                raf.write(Utils.getFds().toByteArray(charset("UTF-8")))
                raf.write(Utils.getMemoryInfo().toByteArray(charset("UTF-8")))
                raf.write(
                    StringBuilder().append("foreground:\n")
                        .append(
                            if (ActivityMonitor.instance.isApplicationForeground()) {
                                "yes"
                            } else {
                                "no"
                            }
                        )
                        .append("\n\n").toString().toByteArray(
                            charset(
                                "UTF-8"
                            )
                        )
                )
            } catch (e2: Exception) {
                L.e(TAG, "JavaCrashHandler write log file failed", e2)
            } finally {
                try {
                    // Close errors are ignored so callbacks are still notified.
                    raf?.close()
                } catch (ignored: Exception) {
                }
            }
        }

        /* notify the crash callbacks */
        for (callback: ICrashCallback in crashCallbacks) {
            L.i(TAG, "callback: $callback")
            // Each callback is isolated, so one throwing does not stop the others.
            try {
                callback.onResult(
                    logFile?.absolutePath ?: "",
                    emergency,
                    stackTrace
                )
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Returns text only for an UnsatisfiedLinkError. Quoted segments ending in ".so" are split on
     * "/" to get the file name, which is then looked up in the app's native library dir. Example:
     * "/x/lib/libfoo.so" in quotes yields libfoo.so. Each existing file overwrites libInfo, so
     * only the last one is reported. If none exists the section says "No lib info".
     */
    private fun getBuildId(stacktrace: String): String {
        var buildId: String = ""

        if (stacktrace.contains("UnsatisfiedLinkError")) {
            var libInfo = "    No lib info\n"
            val tempLibPathStr =
                stacktrace.split("\"").toTypedArray()
            for (libPathStr in tempLibPathStr) {
                if (libPathStr.isEmpty() || !libPathStr.endsWith(".so")) {
                    continue
                }
                val libNameStr =
                    libPathStr.split("/").toTypedArray()
                for (libName: String in libNameStr) {
                    if (libName.isEmpty() || !libName.endsWith(".so")) {
                        continue
                    }
                    val libPath = "${context!!.applicationInfo.nativeLibraryDir}/${libName}"
                    val libFile = File(libPath)
                    if (libFile.exists() && libFile.isFile) {
                        val md5: String = Utils.getFileMD5(libFile)
                        val timeFormatter = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            Locale.US
                        )
                        val lastTime = Date(libFile.lastModified())

                        libInfo =
                            "    ${libPathStr}(BuildId: unknown. FileSize: ${libFile.length()}. LastModified: ${
                                timeFormatter.format(
                                    lastTime
                                )
                            }. MD5: $md5)\n"
                    }
                }
            }
            buildId = "build id:\n${libInfo}\n"
        }

        return buildId
    }

    /**
     * Builds the header, then process and thread identity, then the stack trace, then the build id
     * section; the tid is that of the thread running the handler.
     */
    private fun getEmergency(crashTime: Date, thread: Thread, throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        val stacktrace = sw.toString()

        return Utils.getLogHeader(startTime, crashTime, "java", appId, appVersion) +
                "pid: " + pid + ", tid: " + android.os.Process.myTid() + ", name: " +
                thread.name + "  >>> " + processName + " <<<\n\n" +
                "java stacktrace:\n" + stacktrace + "\n" + getBuildId(stacktrace)
    }

    /**
     * Dumps other threads whose names fully match a whitelist pattern from Constant, skipping
     * patterns that fail to compile. With an empty whitelist nothing matches, so nothing is
     * dumped. At most 10 are dumped; for example, 15 matches give 10 dumped and 5 ignored by the
     * limit.
     */
    private fun getOtherThreadsInfo(crashedThread: Thread): String {
        var threadsRegexMatched = 0
        var threadsIgnoredByLimit = 0
        var threadsDumped = 0

        val whiteList = ArrayList<Pattern>()
        for (s: String in Constant.javaDumpAllThreadsWhiteList) {
            try {
                whiteList.add(Pattern.compile(s))
            } catch (e: Exception) {
                L.w(TAG, "JavaCrashHandler pattern compile failed", e)
            }
        }
        val sb = java.lang.StringBuilder()
        val map: Map<Thread, Array<StackTraceElement>> = Thread.getAllStackTraces()

        for (entry: Map.Entry<Thread, Array<StackTraceElement>> in map.entries) {
            val thd: Thread = entry.key
            val stacktrace: Array<StackTraceElement> = entry.value

            // Compares by name, so any other thread sharing the crashed thread's name is skipped
            // too.
            if (thd.name == crashedThread.name) {
                // crashed thread
                continue
            }
            if (!matchThreadName(whiteList, thd.name)) {
                // not match
                continue
            }
            threadsRegexMatched += 1
            if (10 <= threadsDumped) {
                // ignored by max count limit
                threadsIgnoredByLimit += 1
                continue
            }
            sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
            sb.append("pid: " + pid + ", tid: " + thd.id + ", name: " + thd.name + "  >>> " + processName + " <<<\n")
            sb.append("\n")
            sb.append("java stacktrace:\n")
            for (element: StackTraceElement in stacktrace) {
                sb.append("    at ").append(element.toString()).append("\n")
            }
            sb.append("\n")
            threadsDumped += 1
        }

        // The summary appears only when another thread exists; the total subtracts one for the
        // crashed thread.
        if (map.size > 1) { // other JVM threads except the crashed thread
            if (threadsDumped == 0) {
                sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
            }
            sb.append("total JVM threads (exclude the crashed thread): ")
                .append(map.size - 1).append("\n")

            if (!whiteList.isEmpty()) {
                sb.append("JVM threads matched whitelist: ").append(threadsRegexMatched).append("\n")
            }
            sb.append("JVM threads ignored by max count limit: ")
                .append(threadsIgnoredByLimit).append("\n")

            sb.append("dumped JVM threads:").append(threadsDumped).append("\n")
            sb.append("+++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++\n")
        }

        return sb.toString()
    }

    private fun matchThreadName(whiteList: ArrayList<Pattern>, threadName: String): Boolean {
        for (pat: Pattern in whiteList) {
            // matches() needs the pattern to cover the whole name, not just a substring.
            if (pat.matcher(threadName).matches()) return true
        }
        return false
    }

}
