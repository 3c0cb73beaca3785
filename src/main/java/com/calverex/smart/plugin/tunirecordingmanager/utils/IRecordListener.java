package com.calverex.smart.plugin.tunirecordingmanager.utils;

/**
 * Gets the 16-bit samples a recorder read in each period.
 */
public interface IRecordListener {
    void onRecording(short[] buffer);
}
