/*
 * The Runnable counterpart of IOWrapCallable. It registers with the pool when built, times the
 * run, and in finally removes itself and releases its worker.
 */
package com.calverex.smart.asynclib.schedulers.io;

public class IOWrapperTask extends TaskTracker implements Runnable {
    private final Runnable actual;
    private final CachedWorkerPool pool;

    private ThreadWorker worker;

    public IOWrapperTask(ThreadWorker worker, CachedWorkerPool pool, Runnable actual) {
        this.worker = worker;
        this.pool = pool;
        this.actual = actual;
        pool.recordTask(this);
    }

    /**
     * Rejects a second attachment, so release always targets the one worker the task was given to.
     */
    public void attachThreadWorker(ThreadWorker w) {
        if (worker != null) {
            throw new IllegalArgumentException("The task has attach to thread worker");
        }
        worker = w;
    }

    @Override
    public void run() {
        // Stamped when the worker thread starts it, so waitTime includes any queueing or scheduled
        // delay behind other tasks on that worker.
        startTime = System.currentTimeMillis();
        try {
            actual.run();
        } finally {
            finishTime = System.currentTimeMillis();
            pool.removeTask(this);
            pool.release(worker, this);
        }
    }

    @Override
    public String taskClassName() {
        return actual.getClass().getName();
    }
}
