/*
 * Holds four feature flags of the playback page, set once in the constructor and only read after
 * that. Every field is final, so a change of features needs a new bean.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/** What a camera's playback page offers: download, delete a day, the zoom button, the event list. */
public class PlayBackConfigBean {
    private final boolean supportDownload;
    private final boolean supportDeleteByDay;
    private final boolean supportScaleButton;
    private final boolean supportEventList;

    /**
     * All four arguments are booleans in the order download, delete by day, zoom button, event
     * list. Swapping two of them still compiles and silently swaps the features.
     */
    public PlayBackConfigBean(boolean supportDownload, boolean supportDeleteByDay, boolean supportScaleButton,
                              boolean supportEventList) {
        this.supportDownload = supportDownload;
        this.supportDeleteByDay = supportDeleteByDay;
        this.supportScaleButton = supportScaleButton;
        this.supportEventList = supportEventList;
    }

    public boolean isSupportDownload() {
        return supportDownload;
    }

    public boolean isSupportDeleteByDay() {
        return supportDeleteByDay;
    }

    public boolean isSupportScaleButton() {
        return supportScaleButton;
    }

    public boolean isSupportEventList() {
        return supportEventList;
    }
}
