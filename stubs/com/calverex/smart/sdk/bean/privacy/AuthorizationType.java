// Stand-in for the user SDK's privacy authorization kinds (the cloud SDK layer is not part of this app); the value is the property code.
package com.calverex.smart.sdk.bean.privacy;

public enum AuthorizationType {
    MARKETING_PUSH("marketing_push");

    private final String value;

    AuthorizationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
