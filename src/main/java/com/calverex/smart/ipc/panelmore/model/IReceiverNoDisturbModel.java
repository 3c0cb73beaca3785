package com.calverex.smart.ipc.panelmore.model;

import java.util.List;

/**
 * The indoor receiver's quiet hours: the switch (dp ipc_receiver_switch) and the periods.
 */
public interface IReceiverNoDisturbModel {

    boolean isNoDisturbSupport();

    boolean isNoDisturbOpen();

    void switchNoDisturb(boolean open);

    void getNoDisturbPeriod(String devId);

    void addNoDisturbPeriod(String startTime, String endTime, String loops);

    void editNoDisturbPeriod(String startId, String endId, String startTime, String endTime, String loops, String aliasName);

    void removeNoDisturbPeriod(List<String> ids);

    void onDestroy();
}
