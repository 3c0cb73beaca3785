// Stand-in for the message SDK's new-message flags (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.bean;

public class MessageHasNew {
    private boolean alarm;
    private boolean family;
    private boolean notification;

    public boolean isAlarm() { return alarm; }
    public void setAlarm(boolean alarm) { this.alarm = alarm; }
    public boolean isFamily() { return family; }
    public void setFamily(boolean family) { this.family = family; }
    public boolean isNotification() { return notification; }
    public void setNotification(boolean notification) { this.notification = notification; }
}
