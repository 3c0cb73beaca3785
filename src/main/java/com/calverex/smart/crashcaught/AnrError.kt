/*
 * AnrError carries no stack of its own; its cause chain holds the threads. The head is the main
 * thread, then the other matching threads in reverse order of name and then id. Each ThreadStack
 * keeps the stack it was given instead of the creating thread's stack. New filters threads by the
 * name prefix and, unless asked, drops threads with empty stacks. NewMainOnly records the main
 * thread alone.
 */
package com.calverex.smart.crashcaught

import android.os.Looper

/**
 * The error that describes an ANR: its cause chain holds the stack of the main thread and, with
 * a thread-name prefix, of the other threads whose names start with it ("" for all).
 */
internal class AnrError private constructor(st: ThreadStack?, val duration: Long) :
    Error("Application Not Responding for at least $duration ms.", st) {

    internal class ThreadStack(name: String, stack: Array<StackTraceElement>, parent: ThreadStack?) :
        Throwable(name, parent) {
        init {
            stackTrace = stack
        }

        /**
         * No-op, so the constructor does not capture the current thread's stack before init sets
         * the target thread's.
         */
        override fun fillInStackTrace(): Throwable = this
    }

    override fun fillInStackTrace(): Throwable {
        // Empty, so the printed trace is just the message followed by the causes.
        stackTrace = arrayOf()
        return this
    }

    companion object {
        fun New(duration: Long, prefix: String?, logThreadsWithoutStackTrace: Boolean): AnrError {
            val mainThread = Looper.getMainLooper().thread
            // A null prefix acts as "", matching every thread.
            val others = Thread.getAllStackTraces().filter { (thread, stack) ->
                thread != mainThread && thread.name.startsWith(prefix ?: "") &&
                    (logThreadsWithoutStackTrace || stack.isNotEmpty())
            }.toSortedMap(compareBy<Thread> { it.name }.thenBy { it.id })
            var tst: ThreadStack? = null
            for ((thread, stack) in others) {
                // Each new node takes the previous one as its cause. With threads "a" then "b",
                // the loop ends at b (cause a), so the chain reads main, b, a.
                tst = ThreadStack(thread.name + " (state = " + thread.state + ")", stack, tst)
            }
            val main = ThreadStack(mainThread.name + " (state = " + mainThread.state + ")", mainThread.stackTrace, tst)
            return AnrError(main, duration)
        }

        fun NewMainOnly(duration: Long): AnrError {
            val mainThread = Looper.getMainLooper().thread
            return AnrError(ThreadStack(mainThread.name + " (state = " + mainThread.state + ")", mainThread.stackTrace, null), duration)
        }
    }
}
