package com.calverex.smart.plugin.tuniasrmanager.bean;

/**
 * A recognition result sent to the page: the instance, the text, the state (1 partial, 2 final,
 * 3 failed) and the error code of a failure.
 */
public class Received {
    public int managerId;
    public String text;
    public int state;
    public Integer errorCode;
}
