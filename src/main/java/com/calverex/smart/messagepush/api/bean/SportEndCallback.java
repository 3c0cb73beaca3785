package com.calverex.smart.messagepush.api.bean;

/** Called once a workout has ended, with its last data. */
public interface SportEndCallback {
    void run(SportLocationEvent locationEvent);
}
