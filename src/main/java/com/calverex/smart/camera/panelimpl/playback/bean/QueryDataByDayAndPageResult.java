/*
 * Holds one day's query outcome as final fields that are set only in the constructor. Each getter
 * returns the stored reference exactly as it was passed in.
 */
package com.calverex.smart.camera.panelimpl.playback.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * A day's playback query: whether it ran to the end, the recorded pieces and the event pieces.
 */
public class QueryDataByDayAndPageResult {
    private final boolean success;
    private final List<TimePieceBean> fragmentTimeList;
    private final List<TimePieceBean> eventTimeList;

    /**
     * Nothing here rejects a null list, so the getters return whatever was passed, null included.
     */
    public QueryDataByDayAndPageResult(boolean success, List<TimePieceBean> fragmentTimeList, List<TimePieceBean> eventTimeList) {
        this.success = success;
        this.fragmentTimeList = fragmentTimeList;
        this.eventTimeList = eventTimeList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<TimePieceBean> getFragmentTimeList() {
        return fragmentTimeList;
    }

    public List<TimePieceBean> getEventTimeList() {
        return eventTimeList;
    }
}
