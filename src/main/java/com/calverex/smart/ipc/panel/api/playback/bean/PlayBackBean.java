/*
 * Pairs a day's TimePieceBean list with the piece that plays, both fixed at construction. The list
 * reference is kept as given, not copied, so later changes made by its holder show through
 * getTimePieceBeanList.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * The day's recorded pieces and the piece that plays.
 */
public class PlayBackBean {
    private final List<TimePieceBean> timePieceBeanList;
    private final TimePieceBean currentTimePieceBean;

    public PlayBackBean(List<TimePieceBean> timePieceBeanList, TimePieceBean currentTimePieceBean) {
        this.timePieceBeanList = timePieceBeanList;
        this.currentTimePieceBean = currentTimePieceBean;
    }

    public List<TimePieceBean> getTimePieceBeanList() {
        return timePieceBeanList;
    }

    public TimePieceBean getCurrentTimePieceBean() {
        return currentTimePieceBean;
    }

    @Override
    public String toString() {
        // Prints the piece count instead of the pieces, and counts a null list as 0, so logging
        // never throws on it.
        return "PlayBackBean{pieces=" + (timePieceBeanList == null ? 0 : timePieceBeanList.size()) + ", current=" + currentTimePieceBean + "}";
    }
}
