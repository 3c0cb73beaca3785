package com.calverex.smart.asynclib.rx;

/**
 * Hears the result of an Async job.
 */
public interface Observer<T> {
    void push(T t);
}
