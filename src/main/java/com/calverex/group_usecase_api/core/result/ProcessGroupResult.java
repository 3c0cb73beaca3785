package com.calverex.group_usecase_api.core.result;

/**
 * Progress of a device-by-device group save: process of size steps done (0 of 0: nothing to do).
 * Java, so that the models may set the progress as a property and by its setter.
 */
public class ProcessGroupResult implements IGroupResult {
    private final int size;
    private int process;

    public ProcessGroupResult(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
