package com.calverex.smart.message.base.activity.remind.usecase.base;

/**
 * A failed cloud call: the error code and message the cloud answered (either may be null).
 */
public class ErrorException extends Exception {

    private final String errorCode;
    private final String errorMsg;

    public ErrorException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
