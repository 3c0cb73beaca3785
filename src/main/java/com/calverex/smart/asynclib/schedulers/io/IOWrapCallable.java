/*
 * Wraps a Callable so its pool tracks it from construction until it finishes. call stamps start
 * and finish times, then removes the task and releases the worker, even when the callable throws.
 * The worker can be given at construction or attached once later.
 */
package com.calverex.smart.asynclib.schedulers.io;

import java.util.concurrent.Callable;

public class IOWrapCallable<V> extends TaskTracker implements Callable<V> {
    private final Callable<V> callable;
    private final CachedWorkerPool pool;

    private ThreadWorker worker;

    public IOWrapCallable(Callable<V> callable, CachedWorkerPool pool, ThreadWorker worker) {
        this.callable = callable;
        this.pool = pool;
        this.worker = worker;
        pool.recordTask(this);
    }

    /**
     * Only a null worker can be set; a second attach throws, so the task cannot be released to a
     * different worker.
     */
    public void attachThreadWorker(ThreadWorker w) {
        if (worker != null) {
            throw new IllegalArgumentException("The task has attach to thread worker");
        }
        worker = w;
    }

    @Override
    public V call() throws Exception {
        startTime = System.currentTimeMillis();
        try {
            return callable.call();
        } finally {
            // finishTime is set before release so that measureTask inside release sees the final
            // cost time.
            finishTime = System.currentTimeMillis();
            pool.removeTask(this);
            pool.release(worker, this);
        }
    }

    @Override
    public String taskClassName() {
        return callable.getClass().getName();
    }
}
