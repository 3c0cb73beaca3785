/*
 * Holds the cloud storage banner's settings as plain mutable fields, each with a getter and a
 * setter. Nothing here checks the values, so whoever reads the bean decides whether the banner
 * shows and where it leads. Fields stay at Java defaults until set: the ints start at 0 and the
 * Strings at null. A reader has to allow for a null title, description, picture url or access url.
 */
package com.calverex.smart.ipc.panel.api.playback.banner;

/**
 * The cloud storage entrance of a device's message media pages: whether the banner shows (1), its
 * title, text and picture, and where it leads (access type 0 or 1, with the page's url).
 */
public class CameraCloudBannerBean {
    /**
     * An int flag, not a boolean, so it can carry values other than the one that shows the banner.
     */
    private int videoCloudStorageBanner;
    private String videoBannerTitle;
    private String videoBannerDesc;
    private String videoBannerImgUrl;
    /**
     * Pairs with videoAccessUrl, which it chooses how to open; the setter stores any int.
     */
    private int videoAccessType;
    private String videoAccessUrl;

    public int getVideoCloudStorageBanner() {
        return videoCloudStorageBanner;
    }

    public void setVideoCloudStorageBanner(int videoCloudStorageBanner) {
        this.videoCloudStorageBanner = videoCloudStorageBanner;
    }

    public String getVideoBannerTitle() {
        return videoBannerTitle;
    }

    public void setVideoBannerTitle(String videoBannerTitle) {
        this.videoBannerTitle = videoBannerTitle;
    }

    public String getVideoBannerDesc() {
        return videoBannerDesc;
    }

    public void setVideoBannerDesc(String videoBannerDesc) {
        this.videoBannerDesc = videoBannerDesc;
    }

    public String getVideoBannerImgUrl() {
        return videoBannerImgUrl;
    }

    public void setVideoBannerImgUrl(String videoBannerImgUrl) {
        this.videoBannerImgUrl = videoBannerImgUrl;
    }

    public int getVideoAccessType() {
        return videoAccessType;
    }

    public void setVideoAccessType(int videoAccessType) {
        this.videoAccessType = videoAccessType;
    }

    public String getVideoAccessUrl() {
        return videoAccessUrl;
    }

    public void setVideoAccessUrl(String videoAccessUrl) {
        this.videoAccessUrl = videoAccessUrl;
    }
}
