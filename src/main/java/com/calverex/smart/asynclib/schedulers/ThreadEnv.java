/*
 * Gives static access to the app's schedulers. Each non-UI scheduler lives in its own holder
 * class, so its pool or thread is created only when first requested, relying on Java's lazy and
 * thread-safe class initialization. ui and global post through a Handler on their looper, io
 * delegates to IOScheduler, and computation delegates to a PriorityThreadPool sized to the core
 * count. getShareLooper keeps extra named looper threads in a synchronized map.
 */
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.calverex.smart.asynclib.schedulers.io.IOScheduler;
import com.calverex.smart.asynclib.threadpool.PriorityThreadPool;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's schedulers: ui (main thread), io (growing worker pool), computation (priority pool
 * sized to the cores) and global (one background looper thread).
 */
public class ThreadEnv {

    /**
     * This is built when ThreadEnv itself is initialized. Looper.getMainLooper works from any
     * thread, so the first caller need not be on the main thread.
     */
    private static final Scheduler UI = new HandlerScheduler(new Handler(Looper.getMainLooper()));

    private static final class IoHolder {
        static final Scheduler IO = new IOScheduler(0, "io");
        /** The io scheduler as an executor service (never shut down: it is the app's pool). */
        static final ExecutorService IO_EXECUTOR = new AbstractExecutorService() {
            @Override
            public void execute(Runnable command) {
                // submit, invokeAll and invokeAny of AbstractExecutorService all end here, so
                // their futures run on the io scheduler.
                IO.execute(command);
            }

            // Shutdown does nothing and shutdownNow returns an empty list, so code handed this
            // executor cannot stop the shared io workers.
            @Override
            public void shutdown() {
            }

            @Override
            public List<Runnable> shutdownNow() {
                return Collections.emptyList();
            }

            @Override
            public boolean isShutdown() {
                return false;
            }

            @Override
            public boolean isTerminated() {
                return false;
            }

            // This returns false at once without waiting, matching isTerminated, which is always
            // false.
            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return false;
            }
        };
    }

    private static final class ComputationHolder {
        /**
         * With at least two threads: a 1-core device gets 2, and an 8-core device gets 8.
         */
        static final PriorityThreadPool POOL =
                new PriorityThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), "computation");
        static final Scheduler COMPUTATION = new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                POOL.execute(runnable);
            }

            @Override
            public void executeDelay(Runnable runnable, long delayMillis) {
                // The delay runs on the main thread's handler, but only the hand-off happens
                // there; the task itself then runs in the pool.
                UI_DELAY.postDelayed(() -> POOL.execute(runnable), delayMillis);
            }
        };
        /**
         * Declared after COMPUTATION, but it is read only when executeDelay runs, after class
         * initialization has finished.
         */
        static final Handler UI_DELAY = new Handler(Looper.getMainLooper());
    }

    private static final class GlobalHolder {
        /**
         * start() runs during holder initialization, so the thread is alive before GLOBAL builds
         * its Handler. getLooper blocks until the thread has prepared its looper.
         */
        static final HandlerThread THREAD = start();
        static final Scheduler GLOBAL = new HandlerScheduler(new Handler(THREAD.getLooper()));

        private static HandlerThread start() {
            HandlerThread thread = new HandlerThread("ThreadEnv-global");
            thread.start();
            return thread;
        }
    }

    public static Scheduler ui() {
        return UI;
    }

    public static Scheduler io() {
        return IoHolder.IO;
    }

    public static ExecutorService ioExecutor() {
        return IoHolder.IO_EXECUTOR;
    }

    public static Scheduler computation() {
        return ComputationHolder.COMPUTATION;
    }

    public static Executor computationExecutor() {
        return ComputationHolder.POOL;
    }

    public static Scheduler global() {
        return GlobalHolder.GLOBAL;
    }

    /**
     * Calling this also creates the global thread if nothing has done so yet.
     */
    public static Looper getGlobalThreadLooper() {
        return GlobalHolder.THREAD.getLooper();
    }

    /**
     * Entries are never removed or quit, so each distinct name keeps one thread for the life of
     * the process.
     */
    private static final java.util.Map<String, android.os.HandlerThread> SHARED_THREADS = new java.util.HashMap<>();

    /** The looper of the background thread of that name, started on first use and then shared. */
    public static Looper getShareLooper(String name) {
        // The lock makes lookup and insert one step, so two callers with the same name get the
        // same thread. getLooper may block briefly while a new thread prepares its looper.
        synchronized (SHARED_THREADS) {
            android.os.HandlerThread thread = SHARED_THREADS.get(name);
            if (thread == null) {
                thread = new android.os.HandlerThread(name);
                thread.start();
                SHARED_THREADS.put(name, thread);
            }
            return thread.getLooper();
        }
    }

    private static final class HandlerScheduler implements Scheduler {
        private final Handler handler;

        HandlerScheduler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable runnable) {
            // Posting always queues, even when called on the handler's own thread, so the task
            // runs after the current message finishes.
            handler.post(runnable);
        }

        @Override
        public void executeDelay(Runnable runnable, long delayMillis) {
            // postDelayed counts the delay on the uptime clock, so time the device spends in deep
            // sleep does not count toward it.
            handler.postDelayed(runnable, TimeUnit.MILLISECONDS.toMillis(delayMillis));
        }
    }
}
