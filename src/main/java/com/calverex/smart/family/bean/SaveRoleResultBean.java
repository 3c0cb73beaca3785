package com.calverex.smart.family.bean;

/**
 * The reply to saving a custom role; a negative resultCode means it was not saved.
 */
public class SaveRoleResultBean {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
