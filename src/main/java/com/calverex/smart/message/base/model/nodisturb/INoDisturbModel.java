package com.calverex.smart.message.base.model.nodisturb;

/** The do-not-disturb schedules, their devices and the do-not-disturb switch; results go to the handler. */
public interface INoDisturbModel {

    void getNodisturbList();

    void removeNodisturb(long id);

    void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops);

    void nodisturbSetting(boolean open);

    void getNoDisturbStatus();

    void getNoDisturbDeviceList();

    void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops);

    void onDestroy();
}
