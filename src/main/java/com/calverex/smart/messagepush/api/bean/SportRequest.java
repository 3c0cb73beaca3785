package com.calverex.smart.messagepush.api.bean;

/**
 * A workout to start for a device: its kind and titles, the user's height and weight, and the
 * optional mileage and time limits.
 */
public class SportRequest {
    public String devId;
    public String exerciseString;
    public String exerciseType;
    /** 1: started by startRunning(devId, exerciseType), which reports nothing to the cloud or the device. */
    public int sportInitiator;
    public String locationString;
    public int height;
    public int weight;
    public double mileageLimit;
    public int timeLimit;
    public boolean keepSportWhenBleDisconnect;
}
