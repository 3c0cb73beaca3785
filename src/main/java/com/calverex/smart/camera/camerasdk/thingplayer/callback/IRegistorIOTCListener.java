/*
 * Callback contract for a device session that reports status changes plus decoded YUV video and
 * PCM audio frames, each tagged with the device object. Implementers must handle those three,
 * while local video frames are optional.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IRegistorIOTCListener {
    void onSessionStatusChanged(Object device, int sessionId, int sessionStatus);

    void receiveFrameYUVData(int sessionStatus, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb,
                             ThingVideoFrameInfo videoFrameInfo, Object device);

    void receivePCMData(int sessionStatus, ByteBuffer pcm, ThingAudioFrameInfo audioFrameInfo, Object device);

    /**
     * Default no-op, so implementers that ignore locally produced frames need not override it.
     */
    default void receiveLocalVideoFrame(int videoFrameNo, ByteBuffer yuvBufferYBuffer, ByteBuffer yuvBufferUBuffer, ByteBuffer yuvBufferVBuffer, int width, int height) {
    }
}
