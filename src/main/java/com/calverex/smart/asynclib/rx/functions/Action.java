package com.calverex.smart.asynclib.rx.functions;

/**
 * A job with no result: its observers hear null once it has run.
 */
public abstract class Action<T> {
    protected abstract void action();

    public T run() {
        action();
        return null;
    }
}
