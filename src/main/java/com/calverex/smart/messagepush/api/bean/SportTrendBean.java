package com.calverex.smart.messagepush.api.bean;

/**
 * One reported value of a workout's trend: its kind (heart rate, blood oxygen, steps), the value and
 * when it was taken (ms).
 */
public class SportTrendBean {
    public String code;
    public float value;
    public long time;
}
