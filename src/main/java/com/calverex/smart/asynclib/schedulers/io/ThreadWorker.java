/*
 * Each worker owns a single-threaded scheduled executor, so tasks given to one worker run one at a
 * time in submission order. execute and the delayed submit report refusal after shutdown by
 * returning false. The pool sets the expiry time when the worker turns idle, and destroy shuts the
 * executor down once.
 */
package com.calverex.smart.asynclib.schedulers.io;

import com.calverex.smart.asynclib.schedulers.CustomThreadFactory;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadWorker {
    final ScheduledThreadPoolExecutor exec;
    private final AtomicBoolean destroy = new AtomicBoolean(false);

    /**
     * Absolute wall-clock millis after which the sweep may destroy the worker; it is 0 until the
     * worker first turns idle.
     */
    private long expirationTime;

    public ThreadWorker() {
        expirationTime = 0L;
        exec = new ScheduledThreadPoolExecutor(1, new CustomThreadFactory("AsyncIOThread"));
    }

    public boolean execute(IOWrapperTask runnable) {
        // Returning false instead of throwing tells the caller the task was not queued.
        if (exec.isShutdown() || destroy.get()) {
            return false;
        }

        exec.execute(runnable);
        return true;
    }

    public boolean submit(IOWrapperTask runnable, long delay) {
        if (exec.isShutdown() || destroy.get()) {
            return false;
        }

        exec.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        return true;
    }

    /**
     * These submits skip the destroy check, so on a shut-down executor the executor's default
     * rejection policy throws RejectedExecutionException.
     */
    public <T> Future<T> submit(IOWrapCallable<T> task) {
        return exec.submit(task);
    }

    public <T> Future<T> submit(IOWrapperTask task, T result) {
        return exec.submit(task, result);
    }

    public Future<?> submit(IOWrapperTask task) {
        return exec.submit(task);
    }

    public void destroy() {
        if (exec.isShutdown() || destroy.get()) {
            return;
        }
        // The compareAndSet lets exactly one caller shut down; shutdown still lets already queued
        // tasks finish.
        if (destroy.compareAndSet(false, true)) {
            exec.shutdown();
        }
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * 尝试设置为空闲状态
     */
    public boolean tryIdleStatus() {
        // The queue holds only tasks waiting to start, not the one running. When release calls
        // this from inside a finishing task, an empty queue means the worker has no follow-up
        // work.
        return exec.getQueue().isEmpty();
    }
}
