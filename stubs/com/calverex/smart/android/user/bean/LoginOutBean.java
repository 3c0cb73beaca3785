// Stand-in for the user SDK's bean of why the cloud session ended (the cloud session layer is not
// part of this app).
package com.calverex.smart.android.user.bean;

public class LoginOutBean {
    /** Why: "accountChange", "applyLogout", "denyLoginWithMultipleDevice", "modifyPwd", or null. */
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
