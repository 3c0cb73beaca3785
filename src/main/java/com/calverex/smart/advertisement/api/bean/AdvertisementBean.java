/*
 * Models one advertisement activity: its ID, type, name and coupon, a template config that governs
 * how and how often it is shown, a list of sources with name, image and URL, and a start and end
 * time. The two nested types are non-static inner classes, so creating one needs an enclosing
 * AdvertisementBean instance. All state goes through plain getters and setters with no checks. The
 * outer toString calls toString on the template config and on the source list, so the text
 * includes their contents.
 */
package com.calverex.smart.advertisement.api.bean;

import java.util.List;

public class AdvertisementBean {
    private String couponId;

    private int id;

    /**
     * No default is given here, unlike ADBannerBean, so an unset activity type reads 0.
     */
    private int activityType;

    private String activityName;

    /**
     * Null until setTemplateConfig is called.
     */
    private AdTemplateConfigBean templateConfig;

    /**
     * Uses the same AdSourceListBean type that ADBannerBean's source list holds, so a list can be
     * passed from one bean to the other without conversion.
     */
    private List<AdSourceListBean> sourceList;

    private long startTime;

    private long endTime;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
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

    public AdTemplateConfigBean getTemplateConfig() {
        return templateConfig;
    }

    public void setTemplateConfig(AdTemplateConfigBean templateConfig) {
        this.templateConfig = templateConfig;
    }

    public List<AdSourceListBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<AdSourceListBean> sourceList) {
        this.sourceList = sourceList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Omits couponId. The nested objects are rendered through their own toString methods.
        return "AdvertisementBean{" +
                "id=" + id +
                ", activityType=" + activityType +
                ", activityName='" + activityName + '\'' +
                ", templateConfig=" + templateConfig.toString() +
                ", sourceList=" + sourceList.toString() +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Carries the display rules of an advertisement: the page it shows on, whether it can be
     * closed, skipped or carouseled, its timing values, and per-device showing caps. As a
     * non-static inner class, it holds an implicit reference to its enclosing AdvertisementBean.
     */
    public class AdTemplateConfigBean {
        private String showPage;

        private boolean isSupportClose;

        private boolean isCarousel;

        /**
         * awaitTime, delayTime and showTime are longs while intervalTime is an int. No unit is
         * fixed anywhere in this class.
         */
        private long awaitTime;

        private String jumpPage;
        private long delayTime;
        private int todayCount; //每台设备当日可展示广告次数
        private int totalCount; //每台设备展示广告次数
        private int intervalTime; //两次展示广告的最短间隔

        private boolean isUrl; //是否跳转到网页
        private int imageType;
        private boolean isSupportSkip; //是否支持跳过
        private long showTime; //显示时长

        public String getShowPage() {
            return showPage;
        }

        public void setShowPage(String showPage) {
            this.showPage = showPage;
        }

        public boolean isSupportClose() {
            return isSupportClose;
        }

        /**
         * The boolean setters drop the "is" prefix (setSupportClose, setCarousel, setUrl,
         * setSupportSkip) while the getters keep it, which is the usual JavaBeans form for boolean
         * fields named isX.
         */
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

        public String getJumpPage() {
            return jumpPage;
        }

        public void setJumpPage(String jumpPage) {
            this.jumpPage = jumpPage;
        }

        public long getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(long delayTime) {
            this.delayTime = delayTime;
        }

        public boolean isUrl() {
            return isUrl;
        }

        public void setUrl(boolean url) {
            isUrl = url;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public boolean isSupportSkip() {
            return isSupportSkip;
        }

        public void setSupportSkip(boolean supportSkip) {
            isSupportSkip = supportSkip;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        @Override
        public String toString() {
            // Lists every field of the config, in declaration order.
            return "AdTemplateConfigBean{" +
                    "showPage='" + showPage + '\'' +
                    ", isSupportClose=" + isSupportClose +
                    ", isCarousel=" + isCarousel +
                    ", awaitTime=" + awaitTime +
                    ", jumpPage='" + jumpPage + '\'' +
                    ", delayTime=" + delayTime +
                    ", todayCount=" + todayCount +
                    ", totalCount=" + totalCount +
                    ", intervalTime=" + intervalTime +
                    ", isUrl=" + isUrl +
                    ", imageType=" + imageType +
                    ", isSupportSkip=" + isSupportSkip +
                    ", showTime=" + showTime +
                    '}';
        }
    }

    /**
     * One displayable source: a name, an image reference and a URL, all strings with no
     * validation. It is also a non-static inner class, so each instance is tied to an enclosing
     * AdvertisementBean.
     */
    public class AdSourceListBean {
        private String name;
        private String image;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "AdSourceListBean{" +
                    "name='" + name + '\'' +
                    ", image='" + image + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
