/*
 * Holds one recording context: its id and output file path, plus either a platform MediaRecorder
 * or a ThingAudioFileRecorderInterface, depending on the constructor used.
 */
package com.calverex.smart.plugin.tunirecordingmanager.bean;

import android.media.MediaRecorder;

import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;

public class AudioContextRecord {

    public String contextId;

    public MediaRecorder recorder;

    public String filePath;

    private ThingAudioFileRecorderInterface mRecorderInterface;

    public AudioContextRecord(String contextId, MediaRecorder recorder, String filePath) {
        this.contextId = contextId;
        this.recorder = recorder;
        this.filePath = filePath;
    }

    /**
     * This constructor leaves recorder null, and the other one leaves the interface null, so
     * callers need to check which of the two is non-null.
     */
    public AudioContextRecord(String contextId, String filePath, ThingAudioFileRecorderInterface recorderInterface) {
        this.contextId = contextId;
        this.filePath = filePath;
        this.mRecorderInterface = recorderInterface;
    }

    public ThingAudioFileRecorderInterface getRecorderInterface() {
        return mRecorderInterface;
    }
}
