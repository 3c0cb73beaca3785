package com.calverex.smart.messagepush.api.bean;

/** Told each new location or status of the running workout. */
public interface SportLocationCallback {
    void run(SportLocationEvent locationEvent);
}
