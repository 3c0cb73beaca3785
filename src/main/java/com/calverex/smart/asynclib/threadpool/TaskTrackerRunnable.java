package com.calverex.smart.asynclib.threadpool;

import com.calverex.smart.asynclib.schedulers.io.TaskTracker;

/**
 * A runnable that records its wait and run times.
 */
public abstract class TaskTrackerRunnable extends TaskTracker implements Runnable {
}
