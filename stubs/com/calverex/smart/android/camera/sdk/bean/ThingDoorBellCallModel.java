// Stand-in for the camera SDK's doorbell call bean (one call rung in by a device).
package com.calverex.smart.android.camera.sdk.bean;

public class ThingDoorBellCallModel {
    private final String devId;
    private final String type;
    private final String messageId;
    private final long startTime;
    private final String cid;
    private boolean refused;
    private boolean answeredBySelf;
    private boolean hungUp;
    private boolean answeredByOther;

    public ThingDoorBellCallModel(String devId, String type, String messageId, long startTime, String cid) {
        this.devId = devId;
        this.type = type;
        this.messageId = messageId;
        this.startTime = startTime;
        this.cid = cid;
    }

    public String getDevId() { return devId; }

    public String getType() { return type; }

    public String getMessageId() { return messageId; }

    public long getStartTime() { return startTime; }

    public String getCid() { return cid; }

    public boolean isRefused() { return refused; }

    public void setRefused(boolean refused) { this.refused = refused; }

    public boolean isAnsweredBySelf() { return answeredBySelf; }

    public void setAnsweredBySelf(boolean answeredBySelf) { this.answeredBySelf = answeredBySelf; }

    /** Another phone of the home took the call. */
    public boolean isAnsweredByOther() { return answeredByOther; }

    public void setAnsweredByOther(boolean answeredByOther) { this.answeredByOther = answeredByOther; }

    public boolean isHungUp() { return hungUp; }

    public void setHungUp(boolean hungUp) { this.hungUp = hungUp; }
}
