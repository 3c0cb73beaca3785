package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * Collects pipeline tasks, runs them, and waits for the asynchronous ones that ask to be waited for.
 */
public interface ITaskManager {
    ITaskManager addTask(AbsPipelineTask task);

    ITaskManager execute();

    void await();
}
