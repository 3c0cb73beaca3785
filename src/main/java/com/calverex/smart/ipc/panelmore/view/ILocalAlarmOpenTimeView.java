package com.calverex.smart.ipc.panelmore.view;

/**
 * The page of when a camera's own alarms are on: all day, or between a start and an end time.
 */
public interface ILocalAlarmOpenTimeView {

    void isShowAllOpenTime(boolean show);

    void isShowSelectedOpenTime(boolean show);

    void setMitionTimePiece(String[] data);

    void showErrorDialog();

    void showAllPanelView(boolean opentime);
}
