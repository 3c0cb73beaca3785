/*
 * Runs tasks on threads from a CachedWorkerPool. Each call takes a worker from the pool and wraps
 * the task together with that worker and the pool, then runs it at once or after a delay.
 */
package com.calverex.smart.asynclib.schedulers.io;

import com.calverex.smart.asynclib.schedulers.Scheduler;

/**
 * Runs each task on a worker of a {@link CachedWorkerPool}.
 */
public class IOScheduler implements Scheduler {
    private final CachedWorkerPool pool;

    /**
     * The pool gets restrict and name as they are passed in.
     */
    public IOScheduler(int restrict, String name) {
        pool = new CachedWorkerPool(restrict, name);
    }

    @Override
    public void execute(Runnable runnable) {
        ThreadWorker worker = pool.get();
        worker.execute(new IOWrapperTask(worker, pool, runnable));
    }

    @Override
    public void executeDelay(Runnable runnable, long delayMillis) {
        ThreadWorker worker = pool.get();
        worker.submit(new IOWrapperTask(worker, pool, runnable), delayMillis);
    }
}
