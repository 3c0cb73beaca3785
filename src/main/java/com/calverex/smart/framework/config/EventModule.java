package com.calverex.smart.framework.config;

/**
 * An event listener row of the route table by class name: thread true runs it off the main thread.
 */
public class EventModule {
    public String name;
    public boolean thread;

    public EventModule(String name, boolean thread) {
        this.name = name;
        this.thread = thread;
    }
}
