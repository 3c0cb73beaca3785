package com.calverex.smart.plugin.tunirecordingmanager.bean;

/**
 * How a recording starts: its context, format (aac, mp3, wav, PCM), sample rate, channels, bit rate and longest duration (ms).
 */
public class AudioStart {
    public String contextId;
    public String format = "aac";
    public int sampleRate = 8000;
    public int numberOfChannels = 1;
    public int encodeBitRate = 48000;
    public int duration = 60000;
}
