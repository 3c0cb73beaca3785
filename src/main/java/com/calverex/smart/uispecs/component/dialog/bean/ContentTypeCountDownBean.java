package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * A countdown page: the time in seconds, its range, and whether it starts counting when shown.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int time;
    private int minTime;
    private int maxTime;
    private boolean needStartCounting;

    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getMinTime() { return minTime; }
    public void setMinTime(int minTime) { this.minTime = minTime; }
    public int getMaxTime() { return maxTime; }
    public void setMaxTime(int maxTime) { this.maxTime = maxTime; }
    public boolean isNeedStartCounting() { return needStartCounting; }
    public void setNeedStartCounting(boolean needStartCounting) { this.needStartCounting = needStartCounting; }
}
