/*
 * Creates an IRecordProxy for a context id, picking the MediaRecorder adapter or the
 * ThingAudioFileRecorderInterface adapter by which overload is called.
 */
package com.calverex.smart.plugin.tunirecordingmanager.proxy;

import android.media.MediaRecorder;

import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;

public class RecordProxyFactory {

    public IRecordProxy newInstance(String contextId, MediaRecorder mediaRecorder) {
        return new MediaRecorderImpl(contextId, mediaRecorder);
    }

    public IRecordProxy newInstance(String contextId,ThingAudioFileRecorderInterface recorderInterface) {
        return new ThingRecorderImpl(contextId, recorderInterface);
    }
}
