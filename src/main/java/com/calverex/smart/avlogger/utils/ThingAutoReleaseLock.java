package com.calverex.smart.avlogger.utils;

import java.util.concurrent.locks.Lock;

/**
 * Holds a lock for a try-with-resources block: locks on creation, unlocks on close.
 */
public class ThingAutoReleaseLock implements AutoCloseable {
    private final Lock lock;

    public ThingAutoReleaseLock(Lock lock) {
        this.lock = lock;
        lock.lock();
    }

    @Override
    public void close() {
        lock.unlock();
    }
}
