/*
 * Mutable holder for one gateway transfer status update, filled field by field from a pushed
 * message by DeviceMigrationBusiness. Its fields are public and also exposed through accessors.
 */
package com.calverex.smart.device.migration.bean;

public class MigrationInfo {

    public String status;
    public String sourceGwId;
    public String targetGwId;
    /**
     * A boxed Long, so it stays null when the push carried no timestamp.
     */
    public Long currentTimeMillis;
    public String targetGwName;
    public String failedCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSourceGwId() {
        return sourceGwId;
    }

    public void setSourceGwId(String sourceGwId) {
        this.sourceGwId = sourceGwId;
    }

    public String getTargetGwId() {
        return targetGwId;
    }

    public void setTargetGwId(String targetGwId) {
        this.targetGwId = targetGwId;
    }

    public String getTargetGwName() {
        return targetGwName;
    }

    public void setTargetGwName(String targetGwName) {
        this.targetGwName = targetGwName;
    }

    /**
     * Unboxes to a primitive long, so calling this while the field is null throws
     * NullPointerException.
     */
    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(Long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public String getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(String failedCode) {
        this.failedCode = failedCode;
    }

}
