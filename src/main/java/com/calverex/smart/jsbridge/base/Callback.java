package com.calverex.smart.jsbridge.base;

/**
 * A deferred call with any arguments.
 */
public interface Callback {
    void invoke(Object... args);
}
