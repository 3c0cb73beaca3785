/*
 * Declares the calls behind a camera's message list: setting up a media device, playing, pausing,
 * resuming and stopping message audio and video, muting, listing message days, schemes and
 * messages, deleting messages, and downloading or sharing video attachments. Most calls answer
 * through a success and a failure callback; the last six members instead take one ReadableMap
 * each, for play info, play finish and download progress and finish.
 */
package com.calverex.smart.rnplugin.trctcameramessagemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTCameraMessageManager (the React Native spec it implements). */
public interface ITRCTCameraMessageManagerSpec {
    void createMediaDevice(final Callback success, final Callback failure);
    void playMediaAudioWithPath(String url, String key, int position, final Callback success, final Callback failure);
    void pauseAudioPlay(final Callback success, final Callback failure);
    void resumeAudioPlay(final Callback success, final Callback failure);
    void stopAudioPlay(final Callback success, final Callback failure);
    void playMediaVideoWithPath(String url, String key, int position, final Callback success, final Callback failure);
    void pauseVideoPlay(final Callback success, final Callback failure);
    void resumeVideoPlay(final Callback success, final Callback failure);
    void stopVideoPlay(final Callback success, final Callback failure);
    void enableMute(boolean isMute, final Callback success, final Callback failure);
    void obtainMessageDaysFor(int year, int month, final Callback success, final Callback failure);
    void obtainMessageSchemes(final Callback success, final Callback failure);
    /**
     * The ReadableArray comes before the paging pair offset and limit and the time window from
     * startTime to endTime, all passed as ints.
     */
    void obtainMessageList(ReadableArray readableArray, int offset, int limit, int startTime, int endTime, final Callback success, final Callback failure);
    void deleteMessage(ReadableArray ids, final Callback success, final Callback failure);
    /**
     * savePath is declared as an int, not a path string; the V1 variant below takes all its
     * settings in one ReadableMap instead.
     */
    void startDownloadVideoMessageAttachmentWithUrl(String url, String encryptKey, int savePath, Callback success, Callback failure);
    void startDownloadVideoMessageAttachmentWithUrlV1(ReadableMap params, final Callback success, final Callback failure);
    void cancelDownloadVideoMessageAttachment(final Callback success, final Callback failure);
    void shareMedia(ReadableMap params);
    void playMediaVideoInfo(ReadableMap data);
    void playMediaAudioInfo(ReadableMap data);
    void playMediaVideoFinished(ReadableMap data);
    void playMediaAudioFinished(ReadableMap data);
    void downloadMediaVideoProgress(ReadableMap data);
    void downloadMediaVideoFinished(ReadableMap data);
}
