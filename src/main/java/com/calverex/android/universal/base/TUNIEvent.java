package com.calverex.android.universal.base;

/**
 * An event a plugin pushes to its container.
 */
public class TUNIEvent<T> {
    public String eventName;
    public String taskId;
    public T data;
}
