package com.calverex.smart.device.detail.bean;

/** Who shared a device or group with the user: the sharer's name, e-mail and phone, and the shared name. */
public class ShareInfoBean {
    private String name;
    private String shareName;
    private String email;
    private String mobile;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShareName() { return shareName; }
    public void setShareName(String shareName) { this.shareName = shareName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
