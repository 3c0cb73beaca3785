package com.calverex.smart.messagepush.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout's data as it stands: the last position, mileage, speed, calories, steps, status
 * (0 not started, 1 running, 2 ended, 3 paused), its type, start and paused time, duration (ms), heart rates, paces, the trend codes
 * it has data for, and its track.
 */
public class SportLocationEvent {
    public String devId;
    public double latitude;
    public double longitude;
    public double mileage;
    public double rate;
    public double pace;
    public String exerciseType;
    /** 1: started by startRunning(devId, exerciseType), which reports nothing to the cloud or the device. */
    public int sportInitiator;
    public long startTime;
    public long pauseTime;
    public int calorie;
    public int step;
    public int statusType;
    public long locationTime;
    public int heart_rate;
    public int heart_rate_avg;
    public int heart_rate_min;
    public int heart_rate_max;
    public Integer[] pace_list;
    public List<String> sport_trend_code = new ArrayList<>();
    public List<SportBean> locations;

    public List<SportBean> getLocations() {
        return locations;
    }
}
