package com.calverex.smart.mediaplayer.bean;

/**
 * A player state report from the native player: the kind of report and its error/state value.
 */
public class ThingRunningInfo {
    public int ulRunInfoType;
    public int ulError;

    @Override
    public String toString() {
        return "ThingRunningInfo{ulRunInfoType=" + ulRunInfoType + ", ulError=" + ulError + '}';
    }
}
