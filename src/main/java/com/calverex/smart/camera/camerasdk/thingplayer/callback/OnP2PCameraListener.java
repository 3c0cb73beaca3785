package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * Only onLocalVideoFrameRecved and onEventInfoReceived have default bodies here, so every other
 * method must be implemented. AbsP2pCameraListener supplies empty bodies for them. In
 * AbsP2pCameraListener, the bean form of onReceiveFrameYUVData forwards to the flattened form with
 * the bean's width, height, frame rate, key-frame flag, timestamp, progress and duration.
 * Overriding the bean form there stops that forwarding unless super is called. The first int
 * parameter is named differently across overloads and implementations, but it is passed through
 * unchanged.
 */
public interface OnP2PCameraListener {
    /**
     * onSessionStatusChanged
     *
     * @param devId
     * @param avChannel
     * @param result
     */
    void onSessionStatusChanged(Object devId, int avChannel, int result);

    /**
     * receiveFrameDataForMediaCodec
     *
     * @param avChannel  avChannel
     * @param recvBuf    buffer
     * @param length     length
     * @param frmNo      frmNo
     * @param pFrmInfoBuf FrameInfo Buffer
     * @param codecId    codecId
     */
    void receiveFrameDataForMediaCodec(final int avChannel,
                                       final byte[] recvBuf, final int length, int frmNo, byte[] pFrmInfoBuf,
                                       boolean bIsIframe, int codecId
    );

    /**
     * @param yuvBufferYBuffer yuvBufferYBuffer
     * @param yuvBufferUBuffer yuvBufferUBuffer
     * @param yuvBufferVBuffer yuvBufferVBuffer
     * @param videoWidth       videoWidth
     * @param videoHeight      videoHeight
     * @param firstFrame       firstFrame
     */
    default void onLocalVideoFrameRecved(int i, ByteBuffer yuvBufferYBuffer,
                                         ByteBuffer yuvBufferUBuffer, ByteBuffer yuvBufferVBuffer, int videoWidth, int videoHeight, boolean firstFrame) {

    }

    /**
     * onReceiveAudioBufferData
     *
     * @param nSamples      nSamples
     * @param nBitPerSample nBitPerSample
     * @param nChannel      nChannel
     * @param nDatalength   nDatalength
     * @param nTimeStamp    nTimeStamp
     * @param timeSMP       timeSMP
     */
    void onReceiveAudioBufferData(int nSamples, int nBitPerSample, int nChannel,
                                  long nDatalength, long nTimeStamp, long timeSMP);

    /**
     * onReceiveFrameYUVData
     *
     * @param sessionCtx     sessionCtx
     * @param y              y
     * @param u              u
     * @param v              v
     * @param videoFrameInfo
     * @param camera         camera
     */
    void onReceiveFrameYUVData(int sessionCtx,
                               ByteBuffer y, ByteBuffer u, ByteBuffer v,
                               ThingVideoFrameInfo videoFrameInfo, Object camera);

    /**
     * onReceiveFrameYUVData
     *
     * @param sessionCtx sessionCtx
     * @param y          y
     * @param u          u
     * @param v          v
     * @param width      width
     * @param height     height
     * @param frameRate  frameRate
     * @param isKeyFrame isKeyFrame
     * @param timestamp  timestamp
     * @param progress   progress
     * @param duration   duration
     * @param camera     camera
     */
    void onReceiveFrameYUVData(int sessionCtx,
                               ByteBuffer y, ByteBuffer u, ByteBuffer v,
                               int width, int height, int frameRate, int isKeyFrame,
                               long timestamp, long progress, long duration, Object camera);

    /**
     * onReceiveVideoFrameData
     *
     * @param sessionCtx     sessionCtx
     * @param y              y
     * @param u              u
     * @param v              v
     * @param videoFrameInfo videoFrameInfo
     * @param camera         camera
     */
    void onReceiveVideoFrameData(int sessionCtx,
                                 ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                 ThingVideoFrameInfo videoFrameInfo, Object camera);

    /**
     * onReceiveSpeakerEchoData
     *
     * @param pcm   pcm
     * @param sizes sizes
     */
    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sizes);

    /**
     * No-op by default, so existing implementations need not handle event messages.
     */
    default void onEventInfoReceived(int nMsgType, int nMsgParam1, long nMsgParam2, String nMsgData){

    }
}
