/*
 * Groups cloud events under one hour, keeping the hour's label, its start time as an int, and the
 * list the events are added to.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/**
 * The cloud events of one hour of the day, as the event list groups them.
 */
public class CloudTimeRangeGroupBean {
    private final String hour;
    private final int startTime;
    private final List<TimeRangeBean> timeRangeList;

    /**
     * The list is kept as given, not copied, so putTimeRange grows the caller's list too; a null
     * list makes putTimeRange throw NullPointerException, and an unmodifiable one makes it throw
     * UnsupportedOperationException.
     */
    public CloudTimeRangeGroupBean(String hour, int startTime, List<TimeRangeBean> timeRangeList) {
        this.hour = hour;
        this.startTime = startTime;
        this.timeRangeList = timeRangeList;
    }

    /**
     * Appends without sorting or checking for duplicates, so the list keeps insertion order.
     */
    public void putTimeRange(TimeRangeBean bean) {
        timeRangeList.add(bean);
    }

    public String getHour() {
        return hour;
    }

    public int getStartTime() {
        return startTime;
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return timeRangeList;
    }
}
