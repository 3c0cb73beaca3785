package com.calverex.smart.asynclib.rx.data;

/**
 * Two values handed back together: whether it worked, and what came with it.
 */
public class Result<S, F> {
    public final S success;
    public final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }
}
