/*
 * Holds three values, a start count, a last start time and a last guide score, as a Serializable
 * bean with getters, setters and a toString that prints all three.
 */
package com.calverex.smart.personal.bean;

import java.io.Serializable;

public class GuideScoreBean implements Serializable {
    /**
     * Stays zero when the no-argument constructor is used; the three-argument constructor sets
     * every field directly.
     */
    private int startCount = 0;

    private long lastStartTime;

    private long lastGuideScore;

    public GuideScoreBean() {
    }

    public GuideScoreBean(int startCount, long lastStartTime, long lastGuideScore) {
        this.startCount = startCount;
        this.lastStartTime = lastStartTime;
        this.lastGuideScore = lastGuideScore;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }

    @Override
    public String toString() {
        return "GuideScoreBean{" +
                "startCount=" + startCount +
                ", lastStartTime=" + lastStartTime +
                ", lastGuideScore=" + lastGuideScore +
                '}';
    }
}
