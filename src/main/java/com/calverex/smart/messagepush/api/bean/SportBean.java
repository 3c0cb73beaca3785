package com.calverex.smart.messagepush.api.bean;

/** One point of a workout's track. */
public class SportBean {
    public double latitude;
    public double longitude;
    /** Metres from the previous point, and the milliseconds it took. */
    public double distance;
    public long timeInterval;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
