package com.calverex.smart.messagepush.impl;

/**
 * The trends a sport session reports (heart rate, blood oxygen, steps), by their codes, the dp
 * codes of the watch's readings.
 */
public enum SportTrendCode {
    HEART_RATE("heart_rate"),
    BLOOD_OXYGEN("blood_oxygen"),
    STEPS("step");

    private final String code;

    SportTrendCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
