package com.calverex.smart.jsbridge.business.bean;

/**
 * A plain answer to a page: success flag and data.
 */
public class Response {
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
