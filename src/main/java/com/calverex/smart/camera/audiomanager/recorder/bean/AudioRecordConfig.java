/*
 * Keeps the recording parameters as mutable fields holding the platform's constants, and reduces
 * the channel mask and encoding to the channel count and bit depth that WavHeader writes into its
 * header.
 */
package com.calverex.smart.camera.audiomanager.recorder.bean;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * How the microphone is recorded: source, sampling rate, channels and sample format (the
 * platform's constants). By default mono 16-bit PCM at 8 kHz from the microphone.
 */
public class AudioRecordConfig {
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int samplingRate = 8000;
    private int channel = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getChannelCount() {
        // Only CHANNEL_IN_STEREO counts as two channels; any other mask, recognised or not, is
        // reported as one.
        return channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getBitsPerSample() {
        // Only ENCODING_PCM_8BIT gives 8 bits; every other encoding value is reported as 16.
        return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    @Override
    public String toString() {
        // Prints the raw constant numbers, not their names.
        return "AudioRecordConfig{source=" + audioSource + ", rate=" + samplingRate + ", channel=" + channel
                + ", format=" + audioFormat + "}";
    }
}
