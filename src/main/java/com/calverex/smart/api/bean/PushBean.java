/*
 * Plain data holder for one push. Every field is written and read only through its setter and
 * getter, with no parsing or checks, so anything unset stays null, or false for specialChannel.
 */
package com.calverex.smart.api.bean;

import java.util.Map;

/**
 * A push as it arrives (a "thingSmart://c?a=..&ct=..&cc=.." message or its JSON form): its kind
 * (c), action (a), title (ct), content (cc), link, message id, time stamp, extra parameters (p),
 * device, picture and marketing track.
 */
public class PushBean {
    private String a;
    private String c;
    private String cc;
    private String ct;
    private String type;
    private String link;
    private String msgId;
    /**
     * The time stamp stays text as received; nothing here parses or compares it.
     */
    private String ts;
    /**
     * The map passed in is kept by reference, so later changes the caller makes to it show through
     * getP.
     */
    private Map<String, Object> p;
    private String devId;
    /**
     * Null unless a picture was set.
     */
    private PushImageInfoBean pic;
    private PushMarketingTrackBean pushMarketingTrackBean;
    /**
     * A primitive, so unlike the other fields it is never null; false until set.
     */
    private boolean specialChannel;

    public String getA() { return a; }
    public void setA(String a) { this.a = a; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getCc() { return cc; }
    public void setCc(String cc) { this.cc = cc; }
    public String getCt() { return ct; }
    public void setCt(String ct) { this.ct = ct; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
    /**
     * Returns the very map that was set, not a copy, or null if none was.
     */
    public Map<String, Object> getP() { return p; }
    public void setP(Map<String, Object> p) { this.p = p; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public PushImageInfoBean getPic() { return pic; }
    public void setPic(PushImageInfoBean pic) { this.pic = pic; }
    public PushMarketingTrackBean getPushMarketingTrackBean() { return pushMarketingTrackBean; }
    public void setPushMarketingTrackBean(PushMarketingTrackBean pushMarketingTrackBean) { this.pushMarketingTrackBean = pushMarketingTrackBean; }
    public boolean isSpecialChannel() { return specialChannel; }
    public void setSpecialChannel(boolean specialChannel) { this.specialChannel = specialChannel; }
}
