/*
 * Runs JS work on one dedicated background looper thread, and keeps a main-thread handler for UI
 * callbacks. The constructor starts the thread and binds workerHandler to its looper. execute and
 * executeFront run a task inline when the caller is already on that thread, and otherwise queue
 * it. executeDelay always queues, cancel drops pending posts of a task, and release empties the
 * queue and stops the thread. After release, workerHandler is null, so calls from other threads
 * are silently dropped, while executeUiThread keeps working.
 */
package com.zenlanex.smart.gzlminiapp.core.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class JSWorkerThread {
    private Handler mainHandler;
    private Handler workerHandler;
    private HandlerThread handlerThread;

    public JSWorkerThread() {
        handlerThread = new HandlerThread("JS-RunningEnv", -1);
        handlerThread.start();
        // getLooper waits until the started thread has created its looper, so start() must come
        // before this line.
        workerHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void execute(JSWorkerTask runnable) {
        if (runnable == null) {
            return;
        }

        try {
            // Running inline on the worker thread means the task runs before anything already
            // queued. Exceptions thrown inline are caught here but not in executeFront.
            if (Thread.currentThread().getId() != handlerThread.getId()) {
                if (workerHandler != null) {
                    workerHandler.post(runnable);
                }
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executeFront(JSWorkerTask runnable) {
        if (runnable == null) {
            return;
        }
        if (Thread.currentThread().getId() != handlerThread.getId()) {
            if (workerHandler != null) {
                // Puts the task ahead of every pending message, so it runs next on the worker.
                workerHandler.postAtFrontOfQueue(runnable);
            }
        } else {
            runnable.run();
        }
    }

    public void executeDelay(JSWorkerTask runnable, int delayMs) {
        if (runnable == null) {
            return;
        }
        if (workerHandler != null) {
            // Posts even when called on the worker thread, so the delay is always honoured.
            workerHandler.postDelayed(runnable, delayMs);
        }
    }

    public void cancel(JSWorkerTask runnable) {
        if (runnable != null) {
            if (workerHandler != null) {
                workerHandler.removeCallbacks(runnable);
            }
        }
    }

    public void release() {
        if (workerHandler != null) {
            // A null token removes every pending callback and message. Nulling the handler
            // afterwards turns later posts and cancels into no-ops.
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    public void executeUiThread(Runnable runnable) {
        // mainHandler is never cleared by release.
        mainHandler.post(runnable);
    }
}
