package com.calverex.smart.messagepush.api.bean;

/**
 * The user's health profile values the workout needs: height (cm, as text) and weight (kg).
 */
public class HealthUserInfo {
    public String height;
    public double weight;
}
