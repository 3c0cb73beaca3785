package com.calverex.smart.feedback.base.bean;

/**
 * One feedback the user filed: what it says, its type, the device it is about (if any) and when
 * it was filed (ms).
 */
public class FeedbackItemBean {
    private String content;
    private String contact;
    private int hdType;
    private String hdId;
    private long ctime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
