/*
 * Thread factory for pools: each new thread is a daemon, named after the factory plus a running
 * counter, with a priority clamped once in the constructor.
 */
package com.calverex.smart.asynclib.schedulers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "name-N" and gives them the given priority (Thread priority, 1..10).
 */
public class CustomThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger(0);

    public CustomThreadFactory(String name) {
        this(name, Thread.NORM_PRIORITY);
    }

    public CustomThreadFactory(String name, int priority) {
        this.name = name;
        // For example, priority 15 becomes 10, 0 becomes 1, and 5 stays 5.
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet is atomic and starts at 1, so concurrent calls get distinct names such
        // as io-1 and io-2.
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setPriority(priority);
        thread.setDaemon(true);
        return thread;
    }
}
