/*
 * Chart interval choices listed from hour_15_min to year_1_month; neighbour lookups step through
 * declaration order, so reordering constants changes their results.
 */
package com.calverex.sensor.charts;

public enum ThingIntervalType {
    hour_15_min,
    hour_30_min,
    hour_1_hour,
    hour_2_hour,
    hour_4_hour,
    day_8_hour,
    week_1_day,
    week_2_day,
    month_5_day,
    month_15_day,
    year_1_month;


    public static ThingIntervalType getNextType(ThingIntervalType e) {
        // Returns null past the last constant, so year_1_month gives null while hour_15_min gives
        // hour_30_min.
        return e.ordinal() == (values().length - 1) ? null : values()[e.ordinal() + 1];
    }

    public static ThingIntervalType getPreType(ThingIntervalType thingIntervalType) {
        return thingIntervalType.ordinal() == 0 ? null : values()[thingIntervalType.ordinal() - 1];
    }

    /**
     * Same lookup as getPreType: null for hour_15_min, otherwise the previous constant.
     */
    public static ThingIntervalType getThingPreType(ThingIntervalType e) {
        return e.ordinal() == 0 ? null : values()[e.ordinal() - 1];
    }
}
