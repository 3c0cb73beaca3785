package com.calverex.smart.asynclib.rx.functions;

/**
 * A job that returns its result when it runs.
 */
public abstract class Call<T> {
    protected abstract T call();

    public T run() {
        return call();
    }
}
