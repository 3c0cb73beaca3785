// Stand-in for the audio file recorder engine's recorder (native wav/mp3 encoder of the SDK).
package com.calverex.smart.audiofilerecorder.api;

public interface ThingAudioFileRecorderInterface {
    /** Takes the recording's settings as JSON: sample_rate, channels, bitrate, format. */
    int initialize(String config);

    int startRecord(String path);

    int stopRecord();

    int deInitialize();

    void destroy();
}
