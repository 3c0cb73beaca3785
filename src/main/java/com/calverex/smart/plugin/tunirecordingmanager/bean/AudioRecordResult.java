package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * Where the recording is written.
 */
public class AudioRecordResult {
    public String tempFilePath;
}
