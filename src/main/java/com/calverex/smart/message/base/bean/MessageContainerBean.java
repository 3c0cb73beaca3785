/*
 * Plain data holder for one entry on the message page: a title, an int fragment tag, a red-dot
 * flag, a text description, an event name and an int image resource, each with a getter and
 * setter. It can be built empty and filled through setters, or filled at once by the six-argument
 * constructor.
 */
package com.calverex.smart.message.base.bean;

/**
 * Thing Message page data will describe the Beans class
 */
public class MessageContainerBean {

    /**
     * title
     */
    private String title;
    /**
     * The fragment of the tag
     */
    private int fragmentTag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(int fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    /**
     * The accessor pair drops the is prefix, so the property reads as showRedDot while the field
     * stays isShowRedDot.
     */
    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * Show a colored dot
     */
    private boolean isShowRedDot;
    /**
     * text description
     */
    private String contentDesc;
    /**
     * trace
     */
    private String eventName;
    /**
     * The resource ID of the image
     */
    private int imgRes;

    public MessageContainerBean(){

    }

    /**
     * Arguments follow the field order: title, fragment tag, red-dot flag, description, event
     * name, image resource.
     */
    public MessageContainerBean(String title, int fragmentTag, boolean isShowRedDot, String contentDesc, String eventName, int imgRes) {
        this.title = title;
        this.fragmentTag = fragmentTag;
        this.isShowRedDot = isShowRedDot;
        this.contentDesc = contentDesc;
        this.eventName = eventName;
        this.imgRes = imgRes;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
