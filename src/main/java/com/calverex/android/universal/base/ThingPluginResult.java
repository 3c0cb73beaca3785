package com.calverex.android.universal.base;

/**
 * A plugin method's result: errorCode 0 and the data, or an error code and message.
 */
public class ThingPluginResult<T> {

    public int errorCode;
    public String errorMsg;
    public T data;
    public ExtBean innerError;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }

    public ExtBean getInnerError() {
        return innerError;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    /**
     * The error of the service behind the plugin.
     */
    public static class ExtBean {
        public String errorCode;
        public String errorMsg;
    }
}
