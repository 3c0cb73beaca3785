package com.calverex.smart.framework.config;

/**
 * An event listener row of the route table with its loaded ModuleApp class.
 */
public class EventModuleModel {
    public Class<?> name;
    public boolean thread;

    public EventModuleModel(Class<?> name, boolean thread) {
        this.name = name;
        this.thread = thread;
    }
}
