/*
 * Declares two kinds of members: calls JS makes to play, seek, pause, record and upload audio,
 * several of them answering through a success and a failure callback, and event methods, each
 * taking one ReadableMap, for download, playback, recording and upload progress and results.
 */
package com.calverex.smart.rnplugin.trctcameraaudiomanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods and events of the module TRCTCameraAudioManager (the React Native spec it implements). */
public interface ITRCTCameraAudioManagerSpec {
    void startPlaying(String url, String key, Callback success, Callback failure);
    void stopPlaying();
    void cancelDownload(String url);
    void getAudioFileInformation(String fileUrl, Callback success, Callback failure);
    void seekTo(float progress);
    void pausePlaying();
    void resumePlaying();
    void startRecording(float sampleRate, int bitWidth, int channelNum, Callback success, Callback failure);
    void stopRecording(Callback success, Callback failure);
    /**
     * Upload returns nothing and takes no callbacks, unlike the recording calls above it.
     */
    void upload(String url, String devId, String code, String name);
    void downloadingProgressUpdate(ReadableMap event);
    void downloadResult(ReadableMap event);
    void playingProgressUpdate(ReadableMap event);
    void recordingProgressUpdate(ReadableMap event);
    void uploadProgressUpdate(ReadableMap event);
    void uploadResult(ReadableMap event);
}
