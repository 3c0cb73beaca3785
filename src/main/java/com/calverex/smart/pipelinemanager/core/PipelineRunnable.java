/*
 * Wraps one pipeline task so it can run on a scheduler or inline. It waits for the task's
 * dependencies, runs the task and logs the elapsed time. It then reports completion back to the
 * owning InnerTaskManager.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

public class PipelineRunnable implements Runnable {
    private AbsPipelineTask mTask;
    private InnerTaskManager mTaskManager;
    private String taskName;


    public PipelineRunnable(AbsPipelineTask task, InnerTaskManager manager) {
        this.mTask = task;
        this.mTaskManager = manager;
        taskName = mTask.getClass().getName();
    }


    @Override
    public void run() {
        LogUtils.d(String.format("%s task waiting for run", taskName));
        // the tasks this one depends on (the route table's pipeLineDeps) finish first
        mTask.waitForDepends();
        long current = System.currentTimeMillis();
        LogUtils.d(String.format("%s task starting...", taskName));
        // Exceptions from the task are only logged, so a failing task still counts as finished.
        try {
            mTask.run();
        } catch (Exception e) {
            LogUtils.d(String.format("!!!!!!!!!!!!!!!!!! pipeline  task %s  crashed !!!!!!!!!! %s", taskName, e.getMessage()));
        } finally {
            long timecost = System.currentTimeMillis() - current;
            LogUtils.d(String.format("%s task complete cost %s ms in thread %s...", taskName, timecost, Thread.currentThread().getName()));
            // The finally block runs even on an uncaught Error, so the latch is counted down and
            // dependents are notified whatever happens.
            mTaskManager.notifyComplete(mTask);
            mTaskManager.notifyChildren(mTask);
        }
    }

}
