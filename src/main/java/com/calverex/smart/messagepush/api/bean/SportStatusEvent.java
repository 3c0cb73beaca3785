package com.calverex.smart.messagepush.api.bean;

/**
 * Posted on the SDK event bus when a device's sport session pauses or continues; the session's
 * service follows it.
 */
public class SportStatusEvent {
    public String devId;
    public SportStatusEnum statusEnum;

    public SportStatusEvent(String devId, SportStatusEnum statusEnum) {
        this.devId = devId;
        this.statusEnum = statusEnum;
    }
}
