package com.calverex.smart.device.share.bean;

/** A share link made for a device or group: the text to send. */
public class ShareDeviceLinkResultBean {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
