/*
 * One page of the devices whose alarms can go out by phone call or SMS, with a flag for whether
 * another page follows.
 */
package com.calverex.smart.personal.message.core.bean;

import java.util.ArrayList;
import java.util.List;

/** A page of the devices whose alarms can be told by phone call or SMS. */
public class WarnDeviceBean {
    /**
     * Starts as an empty list, so a bean never given a list returns an empty one.
     */
    private List<WarnDevice> noticeSelect = new ArrayList<>();
    /**
     * True when the list continues on a further page.
     */
    private boolean hasMore;

    public List<WarnDevice> getNoticeSelect() {
        return noticeSelect;
    }

    public void setNoticeSelect(List<WarnDevice> noticeSelect) {
        this.noticeSelect = noticeSelect;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** One device: how many of its alarm kinds are told (noticeNum of allNoticeNum). */
    public static class WarnDevice implements Cloneable {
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

        /**
         * Overrides with a covariant return type so callers get a WarnDevice without casting.
         */
        @Override
        public WarnDevice clone() {
            try {
                // Shallow copy; the fields are Strings and ints, so the copy shares no state that
                // can change.
                return (WarnDevice) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen because the class implements Cloneable, so it is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }
}
