package com.calverex.smart.personal.message.core.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of the devices whose alarms can be told by phone call or SMS. */
public class WarnDeviceBean {
    private List<WarnDevice> datas = new ArrayList<>();
    private int totalCount;

    public List<WarnDevice> getDatas() {
        return datas;
    }

    public void setDatas(List<WarnDevice> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** One device: how many of its alarm kinds are told (noticeNum of allNoticeNum). */
    public static class WarnDevice {
        private String deviceId;
        private String name;
        private String iconUrl;
        private int noticeNum;
        private int allNoticeNum;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getNoticeNum() {
            return noticeNum;
        }

        public void setNoticeNum(int noticeNum) {
            this.noticeNum = noticeNum;
        }

        public int getAllNoticeNum() {
            return allNoticeNum;
        }

        public void setAllNoticeNum(int allNoticeNum) {
            this.allNoticeNum = allNoticeNum;
        }
    }
}
