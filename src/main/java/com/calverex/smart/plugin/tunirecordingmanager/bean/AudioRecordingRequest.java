package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * A live recording whose samples are sent to the page every period (ms).
 */
public class AudioRecordingRequest {
    public String contextId;
    public Long period = 35L;
}
