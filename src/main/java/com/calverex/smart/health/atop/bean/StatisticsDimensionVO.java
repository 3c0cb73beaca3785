package com.calverex.smart.health.atop.bean;

/**
 * A health code whose values are counted by hour and day.
 */
public class StatisticsDimensionVO {
    public String healthCode;
}
