/*
 * Declares the sink a player hands its decoded video frames and running-state reports to.
 */
package com.calverex.smart.mediaplayer.callback;

import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Receives a player's decoded frames and state reports.
 */
public interface MediaPlayerListener {
    /**
     * A frame comes as three separate Y, U and V plane buffers; its width, height, timestamp,
     * rotation angle and mirror flag are in videoFrameInfo.
     */
    void onReceiveVideoFrame(ByteBuffer srcY, ByteBuffer srcU, ByteBuffer srcV, ThingVideoFrameInfo videoFrameInfo);

    void onReceiveRunningInfo(ThingRunningInfo runningInfo);
}
