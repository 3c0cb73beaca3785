/*
 * Holds the data for one banner advertisement: its identity, display settings, an active time
 * window and the sources to show, each typed as AdvertisementBean.AdSourceListBean. The
 * constructor fills only the display settings. Coupon ID, activity type, start and end times and
 * the source list are set afterwards through setters, and until then they keep their defaults.
 * toString renders every field except the coupon ID.
 */
package com.calverex.smart.advertisement.api.bean;

import java.util.List;

public class ADBannerBean {


    private String couponId;

    int id;

    /**
     * Starts at 1 rather than 0, so a banner whose setActivityType is never called still reports
     * type 1.
     */
    int activityType = 1;

    String activityName;

    String showPage;

    boolean isSupportClose;

    boolean isCarousel;

    /**
     * The constructor fills awaitTime, while startTime and endTime stay 0 until their setters run.
     */
    long awaitTime;
    long startTime;
    long endTime;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Stays null until setSourceListBeanList is called. The getter returns this same list
     * reference, so changes made through the returned list show up here.
     */
    List<AdvertisementBean.AdSourceListBean> sourceListBeanList;

    /**
     * Leaves couponId and sourceListBeanList null, activityType at 1, and both time bounds at 0.
     */
    public ADBannerBean(
            int id,
            String activityName,
            String showPage,
            boolean isSupportClose,
            boolean isCarousel,
            long awaitTime
    ) {
        this.id = id;
        this.activityName = activityName;
        this.showPage = showPage;
        this.isSupportClose = isSupportClose;
        this.isCarousel = isCarousel;
        this.awaitTime = awaitTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getShowPage() {
        return showPage;
    }

    public void setShowPage(String showPage) {
        this.showPage = showPage;
    }

    public boolean isSupportClose() {
        return isSupportClose;
    }

    public void setSupportClose(boolean supportClose) {
        isSupportClose = supportClose;
    }

    public boolean isCarousel() {
        return isCarousel;
    }

    public void setCarousel(boolean carousel) {
        isCarousel = carousel;
    }

    public long getAwaitTime() {
        return awaitTime;
    }

    public void setAwaitTime(long awaitTime) {
        this.awaitTime = awaitTime;
    }

    public List<AdvertisementBean.AdSourceListBean> getSourceListBeanList() {
        return sourceListBeanList;
    }

    public void setSourceListBeanList(List<AdvertisementBean.AdSourceListBean> sourceListBeanList) {
        this.sourceListBeanList = sourceListBeanList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "ADBannerBean{" +
                "id=" + id +
                ", activityType=" + activityType +
                ", activityName='" + activityName + '\'' +
                ", showPage='" + showPage + '\'' +
                ", isSupportClose=" + isSupportClose +
                ", isCarousel=" + isCarousel +
                ", awaitTime=" + awaitTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", sourceListBeanList=" + sourceListBeanList +
                '}';
    }
}
