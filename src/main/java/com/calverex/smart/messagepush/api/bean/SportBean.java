package com.calverex.smart.messagepush.api.bean;

/** One point of a workout's track. */
public class SportBean {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
