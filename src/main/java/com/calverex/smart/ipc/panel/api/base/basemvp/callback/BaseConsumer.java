package com.calverex.smart.ipc.panel.api.base.basemvp.callback;

/**
 * Takes a value a presenter hands back to its page.
 */
public interface BaseConsumer<T> {
    void accept(T t);
}
