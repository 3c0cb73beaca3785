package com.calverex.smart.asynclib.schedulers;

/**
 * Where a task runs: the main thread, the io workers, the computation pool or the global thread.
 */
public interface Scheduler {
    void execute(Runnable runnable);

    void executeDelay(Runnable runnable, long delayMillis);
}
