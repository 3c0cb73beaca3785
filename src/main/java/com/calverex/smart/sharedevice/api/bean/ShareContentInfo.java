package com.calverex.smart.sharedevice.api.bean;

/**
 * A share link's text and the channel it goes out on.
 */
public class ShareContentInfo {
    private int channel;
    private String content;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
