/*
 * Declares two recording flows, each keyed by a contextId string. In the first, a file recording
 * is driven by start, pause, resume and stop, and each step answers with the file path. In the
 * second, a live recording is started and stopped on its own, and its samples come back as events
 * through onRecordingEvent.
 */
package com.calverex.smart.plugin.tunirecordingmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordBufferBean;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordContext;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordResult;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioRecordingRequest;
import com.calverex.smart.plugin.tunirecordingmanager.bean.AudioStart;

/**
 * The calls the TUNIRecordingManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIRecordingManagerSpec {
    /**
     * Takes no context and answers with an untyped result.
     */
    void getRecorderManager(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * AudioStart's field initializers give aac, 8000 Hz, one channel, 48000 bps and 60000 ms.
     */
    void start(AudioStart audioStart, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * resume, pause and stop name the recording only by contextId, and each success wraps an
     * AudioRecordResult.
     */
    void resume(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void pause(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void stop(AudioRecordContext audioRecordContext, ITUNIChannelCallback<ThingPluginResult<AudioRecordResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Success is untyped. Samples arrive later, once per period, which starts at 35 ms in
     * AudioRecordingRequest.
     */
    void startRecording(AudioRecordingRequest request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void stopRecording(AudioRecordContext context, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The event carries samples as a list of Integer and no contextId, so it does not say which
     * recording they came from.
     */
    void onRecordingEvent(AudioRecordBufferBean data);
}
