package com.calverex.smart.plugin.tunirecordingmanager.proxy;

import java.io.IOException;

/**
 * One recording of a page context, whatever engine writes it.
 */
public interface IRecordProxy {
    String contextId();

    String destPath();

    void startRecord(String destPath) throws IOException;

    void stopRecord();

    void resumeRecord();

    void pauseRecord();
}
