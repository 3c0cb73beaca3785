package com.calverex.smart.plugin.tunirecordingmanager.bean;

import java.util.List;

/**
 * The 16-bit samples read since the last event.
 */
public class AudioRecordBufferBean {
    public List<Integer> buffer;
}
