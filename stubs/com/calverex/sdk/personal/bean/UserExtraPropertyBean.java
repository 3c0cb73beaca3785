// Stand-in for the user SDK's extra account property (the cloud SDK layer is not part of this app).
package com.calverex.sdk.personal.bean;

public class UserExtraPropertyBean {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
