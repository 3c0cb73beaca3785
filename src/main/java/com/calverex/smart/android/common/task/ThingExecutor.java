package com.calverex.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background threads: one single thread that runs its tasks in order, and a pool.
 */
public class ThingExecutor {
    private static final ThingExecutor INSTANCE = new ThingExecutor();

    private final ExecutorService single = Executors.newSingleThreadExecutor(r -> new Thread(r, "ThingExecutor-single"));
    private final ExecutorService pool = Executors.newCachedThreadPool();
    // A bounded pool whose overflow runs on the caller's thread.
    private final ExecutorService callerRuns = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    public void executeSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /** The pool, for callers that submit tasks themselves. */
    public ExecutorService getThingExecutorService() {
        return pool;
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        callerRuns.execute(runnable);
    }

    /** Runs the task on the caller-runs pool; its future. */
    public Future<?> submitCallerRunsPolicy(Runnable runnable) {
        return callerRuns.submit(runnable);
    }
}
