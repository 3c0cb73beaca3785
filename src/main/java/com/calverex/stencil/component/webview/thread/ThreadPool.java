/*
 * Lazily creates one shared cached thread pool for background tasks, which reuses idle threads and
 * starts new ones when all are busy.
 */
package com.calverex.stencil.component.webview.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web container's background threads.
 */
public class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * synchronized makes sure only one instance is created when several threads call first.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // A null task is dropped instead of reaching the executor, which would throw
        // NullPointerException.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
