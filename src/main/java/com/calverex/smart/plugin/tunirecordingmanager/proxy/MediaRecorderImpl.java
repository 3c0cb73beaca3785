/*
 * Adapts a platform MediaRecorder to IRecordProxy for one context id. startRecord sets the output
 * file, prepares the recorder and starts it, while stop, pause and resume are forwarded directly.
 * With a null recorder, every call returns without effect.
 */
package com.calverex.smart.plugin.tunirecordingmanager.proxy;

import android.media.MediaRecorder;

import java.io.IOException;

public class MediaRecorderImpl implements IRecordProxy {

    private String contextId;

    private MediaRecorder mediaRecorder;

    private String destPath;

    public MediaRecorderImpl(String contextId, MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
        this.contextId = contextId;
    }

    @Override
    public String contextId() {
        return contextId;
    }

    @Override
    public String destPath() {
        return destPath;
    }

    @Override
    public void startRecord(String destPath) throws IOException {
        if (mediaRecorder == null) {
            return;
        }
        // The path is stored only once a recorder exists, so destPath() stays null until
        // startRecord runs on a non-null recorder.
        this.destPath = destPath;
        mediaRecorder.setOutputFile(destPath);
        // prepare must follow setOutputFile and come before start; any IOException it throws goes
        // to the caller.
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    @Override
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.stop();
    }

    @Override
    public void resumeRecord() {
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.resume();
    }

    @Override
    public void pauseRecord() {
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.pause();
    }
}
