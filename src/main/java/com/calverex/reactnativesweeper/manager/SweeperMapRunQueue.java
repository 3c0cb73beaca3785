package com.calverex.reactnativesweeper.manager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The laser map's parse queue: one task at a time, on its own thread, in the order asked. A task
 * holds the queue until it calls deQueue() (after its drawing is done on the main thread). A task
 * not started yet is replaced by a newer one of the same key, so only the latest map, path, ...
 * is parsed.
 */
public class SweeperMapRunQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LinkedHashMap<String, Runnable> pending = new LinkedHashMap<>();
    private boolean running;

    public synchronized void enqueue(String key, Runnable task) {
        pending.remove(key);
        pending.put(key, task);
        runNext();
    }

    /** The running task is done: the next one starts. */
    public synchronized void deQueue() {
        running = false;
        runNext();
    }

    private void runNext() {
        if (running || pending.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, Runnable>> iterator = pending.entrySet().iterator();
        Runnable task = iterator.next().getValue();
        iterator.remove();
        running = true;
        executor.execute(task);
    }
}
