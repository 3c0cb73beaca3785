/*
 * Supplies empty implementations of every abstract OnP2PCameraListener callback, so a subclass
 * overrides only the ones it handles, while the two interface default methods stay inherited. The
 * only logic adapts the frame-info form of onReceiveFrameYUVData to its expanded-parameter form,
 * so overriding either overload receives the decoded YUV frames.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public abstract class AbsP2pCameraListener implements OnP2PCameraListener {

    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] data, int length, int type, byte[] pFrmInfoBuf, boolean bIsIframe, int nFrameRate) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int i) {

    }

    @Override
    public void onReceiveAudioBufferData(int nSamples, int nBitPerSample, int nChannel, long nDatalength, long nTimeStamp, long timeSMP) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb, ThingVideoFrameInfo videoFrameInfo, Object camera) {
        // A null frame info drops the frame, and the expanded overload is not called at all.
        if (videoFrameInfo != null) {
            // The value named sessionId here fills the sessionStatus parameter of the other
            // overload.
            onReceiveFrameYUVData(sessionId, yb, ub, vb,
                    videoFrameInfo.getWidth(), videoFrameInfo.getHeight(),
                    videoFrameInfo.getFrameRate(), videoFrameInfo.getIsKeyFrame(),
                    videoFrameInfo.getTimeStamp(), videoFrameInfo.getProgress(), videoFrameInfo.getDuration(),
                    camera);
        }
    }

    @Override
    public void onReceiveFrameYUVData(int sessionStatus, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb,
                                      int width, int height, int frameRate, int isKeyFrame,
                                      long timestamp, long progress, long nDuration, Object camera) {

    }

    /**
     * Unlike the YUV callback, this one is not forwarded anywhere, so its frame info reaches only
     * an override.
     */
    @Override
    public void onReceiveVideoFrameData(int sessionStatus, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb, ThingVideoFrameInfo videoFrameInfo, Object camera) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sizes) {

    }
}
