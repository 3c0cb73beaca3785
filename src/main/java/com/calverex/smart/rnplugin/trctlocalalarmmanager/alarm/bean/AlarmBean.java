/*
 * Holds one alarm as a plain bean, with a getter and a setter per field. AlarmDao stores it as
 * JSON and reads it back, and NotifyPanelReceiver hands it to the bus.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.bean;

/**
 * A local alarm a panel set for a device: "identify" is its key, "bizId" the device, "notifyTime"
 * when it rings (ms since the epoch); JS sends the numbers as doubles.
 */
public class AlarmBean {
    private String identify;
    private String name;
    private String content;
    /**
     * countdown, pauseTime and homeId stay doubles as sent; nothing here rounds them.
     */
    private double countdown;
    /**
     * Kept as a whole number of milliseconds, though the setter takes a double.
     */
    private long notifyTime;
    private String bizId;
    /**
     * isPause, isPush and type are plain ints; this bean sets no allowed values for them.
     */
    private int isPause;
    private double pauseTime;
    private int isPush;
    private double homeId;
    /**
     * A separate id beside identify; AlarmDao keys its rows by identify only.
     */
    private String id;
    private int type;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getCountdown() {
        return countdown;
    }

    public void setCountdown(double countdown) {
        this.countdown = countdown;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    /**
     * The cast truncates toward zero, so 1500.7 becomes 1500. Values past the long range clamp to
     * Long.MAX_VALUE or Long.MIN_VALUE, and NaN gives 0.
     */
    public void setNotifyTime(double notifyTime) {
        this.notifyTime = (long) notifyTime;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public double getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(double pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public double getHomeId() {
        return homeId;
    }

    public void setHomeId(double homeId) {
        this.homeId = homeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
