/*
 * Holds one push as private fields with plain getters and setters, and has no logic beyond them.
 * Setters store what they are given without checks, so any field may be null. fromMQTT records
 * which route the push came by. toString prints only the type, id, title and device id.
 */
package com.calverex.smart.pushcenter.bean;

import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.api.bean.PushMarketingTrackBean;

/** A push as the push centre handles it, whichever channel (MQTT or a push service) brought it. */
public class PushCenterBean {
    /**
     * The message type is kept as a string, not an enum, so any value a sender uses is accepted.
     */
    private String messageType;
    private String msgId;
    private String title;
    private String content;
    private String link;
    private String devId;
    /**
     * The time is kept as a string, exactly as it arrives, and is not parsed.
     */
    private String timestamp;
    /**
     * sound, shake and wakeScreen hold the same three choices that Media holds as sound, shake and
     * wakeup.
     */
    private String sound;
    private boolean shake;
    private boolean wakeScreen;
    private boolean fromMQTT;
    private PushImageInfoBean pic;
    /**
     * Extra values are kept as a map from name to any object, with no fixed keys.
     */
    private java.util.Map<String, Object> extra;
    private PushMarketingTrackBean pushMarketingTrackBean;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isWakeScreen() {
        return wakeScreen;
    }

    public void setWakeScreen(boolean wakeScreen) {
        this.wakeScreen = wakeScreen;
    }

    public boolean isFromMQTT() {
        return fromMQTT;
    }

    public void setFromMQTT(boolean fromMQTT) {
        this.fromMQTT = fromMQTT;
    }

    public PushImageInfoBean getPic() {
        return pic;
    }

    public void setPic(PushImageInfoBean pic) {
        this.pic = pic;
    }

    public java.util.Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(java.util.Map<String, Object> extra) {
        this.extra = extra;
    }

    public PushMarketingTrackBean getPushMarketingTrackBean() {
        return pushMarketingTrackBean;
    }

    public void setPushMarketingTrackBean(PushMarketingTrackBean pushMarketingTrackBean) {
        this.pushMarketingTrackBean = pushMarketingTrackBean;
    }

    /**
     * content, link, extra and the picture are left out, so logging a push does not print its text
     * or link.
     */
    @Override
    public String toString() {
        return "PushCenterBean{messageType=" + messageType + ", msgId=" + msgId + ", title=" + title + ", devId=" + devId + "}";
    }
}
