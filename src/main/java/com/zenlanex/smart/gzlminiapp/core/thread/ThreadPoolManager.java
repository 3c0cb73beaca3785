/*
 * Holds a shared static thread pool and helpers for posting to the Android main thread. The static
 * block sizes a ThreadPoolExecutor from the processor count, and execute feeds it.
 * executeIOByThing sends work to the IO scheduler of ThreadEnv instead. runOnMainThread runs
 * inline when already on the main thread and otherwise posts through a main-looper Handler. The
 * pool is created once and never rebuilt, so after shutdown the executor's default policy rejects
 * later execute calls with RejectedExecutionException.
 */
package com.zenlanex.smart.gzlminiapp.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private  static final ThreadPoolExecutor threadPoolExecutor;
    static {
        // Uses at least 3 cores. With 8 cores the pool gets 16 core and 32 max threads; with 2
        // cores it is lifted to 3, giving 6 and 12.
        int numOfCores = Math.max(3, Runtime.getRuntime().availableProcessors());
        int MAX_CORE_POOL_SIZE = numOfCores * 2;
        int MAX_POOL_SIZE = MAX_CORE_POOL_SIZE * 2;
        int KEEP_ALIVE_TIME = 1;
        GZLLog.i("launch step", "numOfCores=" + numOfCores + ",MAX_CORE_POOL_SIZE=" + MAX_CORE_POOL_SIZE + ",MAX_POOL_SIZE=" + MAX_POOL_SIZE);
        // The deque is unbounded, so the pool only grows to its core size and extra tasks wait in
        // the queue. The maximum size and the one-second keep-alive therefore never take effect.
        threadPoolExecutor = new ThreadPoolExecutor(
                MAX_CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>());
    }

    private ThreadPoolManager() {}

    public static void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    public static void executeIOByThing(Runnable runnable) {
        ThreadEnv.io().execute(runnable);
    }

    public static void shutdown() {
        threadPoolExecutor.shutdown();
    }

    public static void shutdownNow() {
        threadPoolExecutor.shutdownNow();
    }

    public static boolean isShutdown() {
        return threadPoolExecutor.isShutdown();
    }

    public static void runOnMainThread(Runnable run) {
        if (isMainThread()) {
            // On the main thread the task finishes before this method returns; from other threads
            // it runs later, asynchronously.
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    public static void runOnMainThreadDelayed(Runnable run, long delayMillis) {
        // Always posts, even from the main thread, so the delay applies.
        mainHandler.postDelayed(run, delayMillis);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == mainHandler.getLooper().getThread();
    }

    public static String getThreadPoolInfo() {
        if (null != threadPoolExecutor) {
            // Thread.activeCount counts every thread in the caller's thread group, not just pool
            // workers. The executor's toString adds pool size, active, queued and completed task
            // counts.
            return "threadCount=" + Thread.activeCount() + "," + threadPoolExecutor;
        }
        return null;
    }
}
