package com.calverex.smart.asynclib.schedulers;

/**
 * Timings of a task that the thread pools report when it waits or runs too long.
 */
public interface ITaskTracker {
    String taskClassName();

    String statePrint();

    long waitTime();

    long costTime();
}
