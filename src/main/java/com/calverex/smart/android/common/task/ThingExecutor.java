package com.calverex.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads: one single thread that runs its tasks in order, and a pool.
 */
public class ThingExecutor {
    private static final ThingExecutor INSTANCE = new ThingExecutor();

    private final ExecutorService single = Executors.newSingleThreadExecutor(r -> new Thread(r, "ThingExecutor-single"));
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    public void executeSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
