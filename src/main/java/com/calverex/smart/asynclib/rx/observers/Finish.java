package com.calverex.smart.asynclib.rx.observers;

import com.calverex.smart.asynclib.rx.Observer;

/**
 * An observer that takes the job's result when it finished.
 */
public abstract class Finish<T> implements Observer<T> {
    public abstract void finish(T result);

    @Override
    public void push(T t) {
        finish(t);
    }
}
