package com.calverex.smart.asynclib.threadpool;

/**
 * A task's place in the priority pool's queue: lower runs first.
 */
public interface ITaskPriority {
    int priority();
}
