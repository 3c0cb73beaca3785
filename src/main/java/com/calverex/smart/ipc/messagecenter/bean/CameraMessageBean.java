/*
 * A plain holder that the message model fills from the cloud's "datas" array by its property
 * names. While the user marks messages, the model flips delete on each bean and keeps the marked
 * beans in a separate list.
 */
package com.calverex.smart.ipc.messagecenter.bean;

/**
 * One alarm message of a camera as the cloud lists it (time in seconds). A picture attachment may
 * end in "@key", the key of its encryption. {@code delete} marks it for deletion in the list.
 */
public class CameraMessageBean {
    /**
     * Joined with commas into the deletion request.
     */
    private String id;
    private String msgCode;
    /**
     * Seconds; it is narrowed to int to open the recordings at this moment.
     */
    private long time;
    private String msgTitle;
    private String msgTypeContent;
    private String msgContent;
    /**
     * A single string, unlike the video and audio attachments, which are arrays.
     */
    private String attachPics;
    private String[] attachVideos;
    private String[] attachAudios;
    private String[] sourceIds;
    /**
     * No equals is defined, so lists remove a bean by identity, and a reparsed copy of the same
     * message counts as a different entry.
     */
    private boolean delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String[] getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(String[] sourceIds) {
        this.sourceIds = sourceIds;
    }

    public boolean isDelete() {
        return delete;
    }

    /**
     * Setting this alone does not put the bean in the model's waiting list;
     * switchDeleteMessageToList does both.
     */
    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
