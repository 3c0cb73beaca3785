package com.calverex.smart.reactnative.event;

/**
 * A failure of a React Native panel (a native module's exception, a missing argument, a bundle that
 * did not load), posted on the event bus or handed to the panel's error view with its code.
 */
public class NativeException extends RuntimeException {
    private final Exception mException;
    private String mCode;

    public NativeException(Exception exception) {
        super(exception == null ? null : exception.getMessage(), exception);
        mException = exception;
    }

    public NativeException(String message) {
        this(message, null);
    }

    public NativeException(String message, String code) {
        super(message);
        mException = this;
        mCode = code;
    }

    /** A failed cloud request: the message, the panel-facing code and the API (name and version). */
    public NativeException(String message, String code, String api) {
        this(message + " [" + api + "]", code);
    }

    /** The exception that failed: the native module's, or this one. */
    public Exception getException() {
        return mException;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }
}
