package com.calverex.smart.api.start;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

/**
 * A start-up step that a bundle lists in the pipeline table; runs on the scheduler of
 * {@link AbsPipelineTask#runOn()} unless the table lists it as asynchronous.
 */
public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {
}
