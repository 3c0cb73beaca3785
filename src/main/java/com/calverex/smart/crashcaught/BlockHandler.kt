/*
 * Runs a watchdog thread that detects a stalled main thread and reports it to registered
 * callbacks. Each loop posts a runnable to the main looper and adds the interval to tick. The
 * runnable resets tick to zero, so a nonzero tick after the sleep means the main thread has not
 * run it. A stall is reported once per stall, until the reset. init starts monitoring in the main
 * process only, activity destruction pauses reporting, and notifyJavaCrashed ends the thread.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watchdog thread: posts a tick to the main thread and reports an ANR
 * when the tick has not been consumed within the interval.
 */
class BlockHandler private constructor(): Thread() {

    companion object {
        private const val TAG = "BlockHandler"
        private const val DEFAULT_ANR_TIMEOUT = 3000L;

        /**
         * The single shared watchdog, since the constructor is private.
         */
        internal val instance: BlockHandler = BlockHandler()
    }
    @Volatile
    private var isStarted = false
    /**
     * When null, the report uses AnrError.NewMainOnly; any other value, including the one set by
     * reportAllThreads, is passed to AnrError.New.
     */
    private var namePrefix: String? = null
    private var initialized = false
    private var logThreadsWithoutStackTrace = false
    @Volatile
    private var tick = 0L
    @Volatile
    private var reported = false
    private var interval = DEFAULT_ANR_TIMEOUT
    /**
     * Runs on the main thread and clears both flags, which re-arms reporting.
     */
    private val ticker = Runnable {
        tick = 0
        reported = false
    }
    private val uiHandler = Handler(Looper.getMainLooper())
    private val anrCallbacks = CopyOnWriteArrayList<ICrashCallback>()

    init {
        name = TAG
    }

    internal fun setInterval(timeoutInterval: Long = DEFAULT_ANR_TIMEOUT) {
        interval = timeoutInterval
    }

    internal fun reportThreadWith(prefix: String) {
        namePrefix = prefix
    }

    internal fun reportMainThreadOnly() {
        namePrefix = null
    }

    internal fun reportAllThreads() {
        namePrefix = ""
    }

    internal fun logThreadsWithoutStackTrace(log: Boolean) {
        this.logThreadsWithoutStackTrace = log
    }

    internal fun registerAnrCallback(callback: ICrashCallback) {
        // Callbacks are stored without duplicates, and the copy-on-write list lets run iterate
        // while other threads register.
        if (!anrCallbacks.contains(callback)) {
            anrCallbacks.add(callback)
        }
    }

    internal fun unRegisterAnrCallback(callback: ICrashCallback) {
        if (anrCallbacks.contains(callback)) {
            anrCallbacks.remove(callback)
        }
    }

    internal fun init(application: Application) {
        // initialized is set even outside the main process, so later calls return here.
        if (initialized)
            return
        if (isMainProcess(application)) {
            startMonitor()
            ApplicationAgent.instance.apply {
                onCreate(application)
                registerCrossActivityLifecycleCallback(
                    object : ApplicationAgent.CrossActivityLifecycleCallback {
                        override fun onCreated(activity: Activity) {
                            // After onDestroyed, start() throws IllegalThreadStateException, which
                            // is caught, so this only sets isStarted again and resumes reporting.
                            startMonitor()
                        }

                        override fun onDestroyed(activity: Activity) {
                            // Pauses reporting; an ended thread could not be started again.
                            isStarted = false
                        }

                        override fun onStarted(activity: Activity) {
                        }

                        override fun onResumed(activity: Activity) {
                        }

                        override fun onPaused(activity: Activity) {
                        }

                        override fun onStopped(activity: Activity) {
                        }
                    })
            }

        }
        initialized = true
    }

    internal fun notifyJavaCrashed() {
        stopMonitor()
    }

    override fun run() {
        while (!isInterrupted) {
            // With interval 3000, tick goes 0 to 3000 and one post is made. If ticker runs during
            // the sleep, tick is 0 and nothing is reported. Otherwise 3000 is reported, and later
            // loops only add to tick, without posting, until ticker runs.
            val needPost = 0L == tick;
            tick += interval
            if (needPost) {
                uiHandler.post(ticker)
            }

            try {
                sleep(interval)
            } catch (ex: InterruptedException) {
                // An interrupt from stopMonitor ends the thread here.
                return
            }

            if (isStarted && 0L != tick && !reported) {
                L.i(TAG,"ANR")
                val builder = when (namePrefix) {
                    null -> {
                        AnrError.NewMainOnly(tick)
                    }
                    else -> {
                        AnrError.New(tick, namePrefix, logThreadsWithoutStackTrace)
                    }
                }
                // A null cause gives an empty trace, so callbacks get an empty message.
                val elements = builder.cause?.stackTrace ?: arrayOf<StackTraceElement>()
                val buffer = StringBuilder()
                for (element in elements) {
                    buffer.append(element.toString()).append("\n")
                }
                val errorMessage = buffer.toString()
                L.e(TAG,"error message: $errorMessage")

                for(callback in anrCallbacks) {
                    L.i(TAG, "callback: $callback")
                    callback.onResult("", "", errorMessage)
                }
                // Blocks further reports until ticker resets the flag.
                reported = true
            }
        }
    }

    private fun startMonitor() {
        if (!isStarted) {
            try {
                start()
            } catch (e: java.lang.IllegalThreadStateException) {

            }
            isStarted = true
        }
    }

    private fun stopMonitor() {
        if (!isInterrupted) {
            // Once interrupted, the thread cannot be started again.
            interrupt()
            isStarted = false
        }
    }


}
