package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * The recording a call acts on.
 */
public class AudioRecordContext {
    public String contextId;
}
