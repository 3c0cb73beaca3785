/*
 * Adapts a ThingAudioFileRecorderInterface to IRecordProxy for one context id. startRecord stores
 * the path and hands it to the interface, and stopRecord ends the recording and tears the
 * interface down. pauseRecord and resumeRecord have empty bodies. A null interface makes
 * startRecord and stopRecord return at once.
 */
package com.calverex.smart.plugin.tunirecordingmanager.proxy;

import com.calverex.smart.audiofilerecorder.api.ThingAudioFileRecorderInterface;

public class ThingRecorderImpl implements IRecordProxy {
    private String contextId;

    private String destPath;

    ThingAudioFileRecorderInterface mRecorderInterface = null;

    public ThingRecorderImpl(String contextId, ThingAudioFileRecorderInterface recorderInterface) {
        mRecorderInterface = recorderInterface;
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
    public void startRecord(String destPath) {
        if (mRecorderInterface == null ) {
            return;
        }
        this.destPath = destPath;

        mRecorderInterface.startRecord(this.destPath);
    }

    @Override
    public void stopRecord() {
        if (mRecorderInterface == null) {
            return;
        }
        // The recording is stopped before deInitialize and destroy are called on the same
        // interface.
        mRecorderInterface.stopRecord();
        mRecorderInterface.deInitialize();
        mRecorderInterface.destroy();
    }

    @Override
    public void resumeRecord() {

    }

    @Override
    public void pauseRecord() {

    }
}
