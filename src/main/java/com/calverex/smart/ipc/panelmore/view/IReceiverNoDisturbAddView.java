package com.calverex.smart.ipc.panelmore.view;

/**
 * The page that adds or edits a quiet period, as its presenter sees it.
 */
public interface IReceiverNoDisturbAddView {

    void setRepeatTime(String time);

    void saveAlarmSuccess();

    void showLoading();

    void hideLoading();
}
