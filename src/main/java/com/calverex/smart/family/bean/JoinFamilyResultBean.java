package com.calverex.smart.family.bean;

/**
 * The outcome of joining a family by code: whether it worked, and the error text when not.
 */
public class JoinFamilyResultBean {
    private final String errorMsg;
    private final boolean success;

    public JoinFamilyResultBean(String errorMsg, boolean success) {
        this.errorMsg = errorMsg;
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
