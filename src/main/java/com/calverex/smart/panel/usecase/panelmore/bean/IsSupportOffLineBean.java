package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * The linkage configuration of a device: whether it offers the offline reminder.
 */
public class IsSupportOffLineBean {

    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }
}
