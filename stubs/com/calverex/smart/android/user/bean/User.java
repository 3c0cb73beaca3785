// Stand-in for the user SDK's account bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.bean;

public class User {
    private String uid;
    private String sid;
    private String username;
    private String nickName;
    private String email;
    private String mobile;
    private String phoneCode;
    private String ecode;
    private String timezoneId;
    private String headPic;
    private int tempUnit = 1;
    private int regFrom;
    private int userType;
    private Domain domain = new Domain();
    /** The account's extra settings (e.g. "setting" with its "mfa" options), as the cloud answers them. */
    private java.util.Map<String, Object> extras = new java.util.HashMap<>();

    public java.util.Map<String, Object> getExtras() { return extras; }
    public void setExtras(java.util.Map<String, Object> extras) { this.extras = extras; }

    private String partnerIdentity;

    public String getUid() { return uid; }
    public String getPartnerIdentity() { return partnerIdentity; }
    public void setPartnerIdentity(String partnerIdentity) { this.partnerIdentity = partnerIdentity; }
    public void setUid(String uid) { this.uid = uid; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public String getEcode() { return ecode; }
    public void setEcode(String ecode) { this.ecode = ecode; }
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public int getTempUnit() { return tempUnit; }
    public void setTempUnit(int tempUnit) { this.tempUnit = tempUnit; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getRegFrom() { return regFrom; }
    public void setRegFrom(int regFrom) { this.regFrom = regFrom; }
    public Domain getDomain() { return domain; }
    public void setDomain(Domain domain) { this.domain = domain; }
}
