package com.calverex.smart.rnplugin.trctpanelmanager;

/** A panel presenter that can open the alarm pages with the enableFilter flag. */
public interface IGotoAlarm {
    void gotoDpAlarmActivityWithFilter(String dpId, String dpName, int repeat, boolean filter, int bgColor);

    void gotoBleAlarmActivityWithFilter(String dpId, String dpName, int repeat, boolean filter, int bgColor);
}
