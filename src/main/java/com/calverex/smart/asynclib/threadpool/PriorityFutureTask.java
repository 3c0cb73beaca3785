/*
 * Wraps a Runnable or Callable as a FutureTask that carries a priority for the pool's priority
 * queue and a TaskTracker for timing. Both constructors copy the priority from the wrapped task
 * when it implements ITaskPriority. The tracking queries all delegate to the tracker, whose start
 * and finish times PriorityThreadPool sets around execution.
 */
package com.calverex.smart.asynclib.threadpool;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;
import com.calverex.smart.asynclib.schedulers.io.TaskTracker;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<T> extends FutureTask<T> implements ITaskPriority, ITaskTracker {

    /**
     * Kept when the wrapped task has no priority of its own; lower values run first.
     */
    int priority = 50;

    public final TaskTracker tracker;

    PriorityFutureTask(Runnable runnable, T result) {
        super(runnable, result);
        if (runnable instanceof ITaskPriority) {
            this.priority = ((ITaskPriority) runnable).priority();
        }
        tracker = new TaskTracker(runnable.getClass().getName());
    }

    PriorityFutureTask(Callable<T> callable) {
        super(callable);
        if (callable instanceof ITaskPriority) {
            this.priority = ((ITaskPriority) callable).priority();
        }
        tracker = new TaskTracker(callable.getClass().getName());
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public String taskClassName() {
        return tracker.taskClassName();
    }

    @Override
    public String statePrint() {
        return tracker.statePrint();
    }

    @Override
    public long waitTime() {
        return tracker.waitTime();
    }

    @Override
    public long costTime() {
        return tracker.costTime();
    }
}
