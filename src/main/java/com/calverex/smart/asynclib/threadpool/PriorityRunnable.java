/*
 * Adapts a plain Runnable so the pool's comparator can read a priority, either taken from the task
 * or given explicitly; running it just runs the wrapped task.
 */
package com.calverex.smart.asynclib.threadpool;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;

public class PriorityRunnable extends TaskTrackerRunnable implements ITaskPriority, ITaskTracker {
    private int priorityLevel;
    private final Runnable task;


    public PriorityRunnable(Runnable task) {
        // Without ITaskPriority the level stays at 0, which sorts ahead of a default
        // PriorityFutureTask at 50.
        if (task instanceof ITaskPriority) {
            this.priorityLevel = ((ITaskPriority) task).priority();
        }
        this.task = task;
    }

    public PriorityRunnable(Runnable task,  int priorityLevel) {
        this.task = task;
        this.priorityLevel = priorityLevel;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public int priority() {
        return priorityLevel;
    }

    @Override
    public String taskClassName() {
        return task.getClass().getName();
    }
}
