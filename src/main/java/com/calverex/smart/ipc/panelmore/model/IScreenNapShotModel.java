package com.calverex.smart.ipc.panelmore.model;

/**
 * The camera's motion detection area (dp motion_area): read it, keep the rectangle drawn on the
 * page, and send it.
 */
public interface IScreenNapShotModel extends IPanelMoreModel {

    String getDevId();

    /** Reads the area the camera keeps; the answer comes as message 10002. */
    void getScreenNapShot();

    /** Keeps the rectangle drawn on the page (in its pixels) for the next publish. */
    void setScreenNapShot(int left, int top, int right, int bottom);

    /** Drops the rectangle not yet sent. */
    void cancelSnapshot();

    /** Sends the kept rectangle as the camera's area: 10001 once sent, 10003 on failure. */
    void publishScreenNapshot();
}
