/*
 * A failed bridge answer: its success flag is cleared from the start, and it carries an error code
 * and a message.
 */
package com.calverex.smart.jsbridge.data;

/**
 * A failed answer to the page, with an error code and message.
 */
public class ErrorResponseData extends ResponseData {
    /**
     * Values for errorCode sent to the page; an unset code stays 0, which matches none of them.
     */
    public static final int RESPONSE_ARGS_INVALID = 1;
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 2;
    public static final int REQUEST_SERVER_FAIL = 3;
    public static final int REQUEST_SERVER_USER_CANCEL = 4;

    private int errorCode;
    private String errorMsg;

    public ErrorResponseData() {
        setSuccess(false);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
