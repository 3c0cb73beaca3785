// Stand-in for the message SDK's message (the cloud SDK layer is not part of this app): one alarm, family or notice message;
// time is in seconds.
package com.calverex.smart.sdk.bean.message;

public class MessageBean {
    private String id;
    private int msgType;
    private String msgSrcId;
    private long homeId;
    private String homeName;
    private long time;
    private String icon;
    private String title;
    private String msgTypeContent;
    private String msgContent;
    private boolean hasNotRead;
    private String attachPics;
    private java.util.List<String> attachVideos;
    private java.util.List<String> attachAudios;
    private String extendParams;
    private String actionURL;
    private String msgCode;
    private int imageRotate;
    private boolean needPullEncKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public java.util.List<String> getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(java.util.List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public java.util.List<String> getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(java.util.List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public int getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(int imageRotate) {
        this.imageRotate = imageRotate;
    }

    public boolean isNeedPullEncKey() {
        return needPullEncKey;
    }

    public void setNeedPullEncKey(boolean needPullEncKey) {
        this.needPullEncKey = needPullEncKey;
    }
}
