/*
 * Data holder for a package status, an expiry value, a remaining count and a description, read and
 * written only through plain accessors. Nothing here checks that remainingTimes stays non-negative
 * or compares expireDate with any clock.
 */
package com.calverex.smart.personal.message.core.bean;

public class AlarmTimesCount {

    private String packageStatus;
    private long expireDate;
    private int remainingTimes;
    private String packageDesc;

    public String getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    /**
     * A raw long whose unit is not fixed by this class; it is 0 when never set.
     */
    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }
}
