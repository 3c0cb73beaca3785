package com.calverex.smart.plugin.tunirecordingmanager.utils;

/**
 * A recorder that reads the microphone while resumed.
 */
public interface ITYRecorder {
    void resume();

    void pause();

    void release();
}
