package com.calverex.smart.health.bean.watch;

/**
 * One workout a watch or band reported. Room entity of table SportData (columns as fields; key uuid).
 */
public class SportData {
    public String uuid = "";
    public String devId;
    public int type;
    public String healthType;
    public String sportType;
    public long sportTime;
    public int distance;
    public int calories;
    public int stepCount;
    public int maxRate;
    public int minRate;
    public int avgRate;
    public long startTime;
    public long endTime;
}
