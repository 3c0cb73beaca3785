package com.calverex.smart.messagepush.api.bean;

/**
 * The pace of one kilometre of a run: which kilometre, its time (s) and whether it has been
 * reported to the cloud.
 */
public class SportTrendPaceBean {
    public int mileage;
    public int time;
    private boolean report;

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }
}
