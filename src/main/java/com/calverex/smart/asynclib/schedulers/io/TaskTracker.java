/*
 * A timing record: the creation time is taken at construction, subclasses stamp start and finish,
 * and the wait, cost and state text are derived from those three values.
 */
package com.calverex.smart.asynclib.schedulers.io;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;

public class TaskTracker implements ITaskTracker {
    public long createdTime = System.currentTimeMillis();
    public long startTime = 0;
    public long finishTime = 0;

    private int state = 0;

    private String className;

    public TaskTracker() {
    }

    public TaskTracker(String className) {
        this.className = className;
    }


    @Override
    public String taskClassName() {
        // Null unless the String constructor was used; the IO wrappers override this.
        return className;
    }

    @Override
    public String statePrint() {
        // The state is derived from which timestamps are nonzero and cached in the field. Because
        // the timestamps are only ever set forward, the state never goes back.
        if (startTime > 0 && finishTime > 0) {
            state = 2;
        } else if (startTime > 0) {
            state = 1;
        }
        String statePrint = "createTime: " + createdTime + " waitTime: " + waitTime() +
            " costTime: " + costTime();
        switch (state) {
            case 1:
                return "running " + statePrint;
            case 2:
                return "finish " + statePrint;
            default:
                return "waiting " + statePrint;
        }
    }

    @Override
    public long waitTime() {
        // Before start, startTime is 0, so this is negative; costTime is likewise negative while
        // running.
        return startTime - createdTime;
    }

    @Override
    public long costTime() {
        return finishTime - startTime;
    }
}
