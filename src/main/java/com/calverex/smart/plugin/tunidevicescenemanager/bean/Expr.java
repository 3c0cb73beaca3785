package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * A precondition's expression (e.g. a time period: its kind and values).
 */
public class Expr {
    public String cycle;
    public String start;
    public String end;
    public String timeZoneId;
    public String cityId;
    public String cityName;
}
