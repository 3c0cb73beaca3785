/*
 * Each builder() and createManager() call makes a new object. The Builder holds no settings, so
 * every manager comes from the same no-argument constructor.
 */
package com.calverex.smart.pipelinemanager.core;

/**
 * Makes task managers: {@code ThingTaskManager.builder().createManager()}.
 */
public class ThingTaskManager {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ITaskManager createManager() {
            return new InnerTaskManager();
        }
    }
}
