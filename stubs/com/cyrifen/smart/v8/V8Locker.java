// Stand-in for the mini-app runtime's JS engine binding (a V8 library; no engine runs here).
package com.cyrifen.smart.v8;

/**
 * Which thread may use a runtime.
 */
public class V8Locker {
    private Thread owner = Thread.currentThread();

    public synchronized void acquire() {
        owner = Thread.currentThread();
    }

    public synchronized void release() {
        owner = null;
    }

    public synchronized boolean hasLock() {
        return owner == Thread.currentThread();
    }
}
