/*
 * Wraps one native player instance whose handle is this object's hashCode. Every control method
 * forwards to the matching static native method of ThingMediaPlayerSDK with that handle and
 * returns its int or long result unchanged. Registering adds this object to the SDK's player list.
 * Native callbacks tagged with the same hashCode then reach onReceiveVideoFrame and
 * onReceiveRunningInfo here, which relay them to the listener the caller supplied. Without
 * registration, control calls still work but no frames or running info arrive.
 */
package com.calverex.smart.mediaplayer;

import android.view.Surface;

import com.calverex.smart.mediaplayer.bean.ThingAudioFrameInfo;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;

import java.nio.ByteBuffer;

/**
 * 多媒体播放UI库
 */

public class ThingMediaPlayer implements MediaPlayerListener {
    /**
     * Callbacks copy this into a local before the null check, so an unregister on another thread
     * between check and call cannot cause a NullPointerException.
     */
    public MediaPlayerListener mediaPlayerListener = null;

    /**
     * 注册监听事件
     */
    public void regesiterMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        // The SDK stores this wrapper, not the argument; the wrapper relays to the argument.
        // Frames for this handle that arrive before registration find no receiver and are dropped.
        ThingMediaPlayerSDK.registerPlayer(this);
        this.mediaPlayerListener = mediaPlayerListener;
    }

    /**
     * 取消注册监听事件
     */
    public void unRegesiterMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        // The argument is ignored: this wrapper is removed from the SDK list and the stored
        // listener cleared, whichever listener is passed.
        ThingMediaPlayerSDK.unRegisterPlayer(this);
        this.mediaPlayerListener = null;
    }

    /**
     * 创建player 对象
     */
    public int createMediaPlayer() {
        // hashCode() is the handle shared with native code and with the SDK's callback lookup. It
        // must stay the same for this object's lifetime, or calls and callbacks address different
        // players.
        return ThingMediaPlayerSDK.createMediaPlayer(hashCode());
    }

    /**
     * 销毁player 对象
     */
    public int destroyMediaPlayer() {
        return ThingMediaPlayerSDK.destroyMediaPlayer(hashCode());
    }

    /**
     * 开始渲染图像
     */
    public int startPlay() {
        return ThingMediaPlayerSDK.startPlay(hashCode());
    }

    /**
     * 打开播放声音
     */
    public int openSound() {
        return ThingMediaPlayerSDK.openSound(hashCode());
    }

    /**
     *  关闭播放声音
     */
    public int closeSound() {
        return ThingMediaPlayerSDK.closeSound(hashCode());
    }

    /**
     * 开始录制
     */
    public int startRecord(String pAbsoluteVideoFileName,
                           String pMp4FileName,
                           String pThumbnailFileName,
                           int enRotaMode,
                           int nMute) {
        // Rotation mode and mute flag are passed through as raw ints; their values are interpreted
        // on the native side.
        return ThingMediaPlayerSDK.startRecord(hashCode(), pAbsoluteVideoFileName, pMp4FileName,
                pThumbnailFileName, enRotaMode, nMute);
    }

    /**
     * 停止录制
     */
    public int stopRecord() {
        return ThingMediaPlayerSDK.stopRecord(hashCode());
    }

    /**
     * 是否录制
     */
    public int isRecord() {
        return ThingMediaPlayerSDK.isRecord(hashCode());
    }

    /**
     * 视频截图
     */
    public int snatShot(String absoluteFileName) {
        return ThingMediaPlayerSDK.snatShot(hashCode(), absoluteFileName);
    }

    /**
     * 根据传入的url播放视频
     */
    public int setDataSource(String url) {
        return ThingMediaPlayerSDK.setDataSource(hashCode(), url);
    }

    /**
     * 异步播放视频
     */
    public int asyncPrepare() {
        return ThingMediaPlayerSDK.asyncPrepare(hashCode());
    }

    /**
     * 播放器暂停
     */
    public int pause() {
        return ThingMediaPlayerSDK.pause(hashCode());
    }

    /**
     * 播放器关闭
     */
    public int close() {
        return ThingMediaPlayerSDK.close(hashCode());
    }

    /**
     * 设置播放画面镜像
     */
    public int setMirrorStatus(boolean forceMirror) {
        return ThingMediaPlayerSDK.setMirrorStatus(hashCode(), forceMirror);
    }

    /**
     * 设置播放参数
     */
    public int setProperty(String key, String property) {
        return ThingMediaPlayerSDK.setProperty(hashCode(), key, property);
    }

    public int setSurfaceView(Surface surface) {
        return ThingMediaPlayerSDK.setSurfaceView(hashCode(), surface);
    }

    public long getDuration() {
        return ThingMediaPlayerSDK.getDuration(hashCode());
    }

    public long seekTo(long timestamp_in_ms) {
        // The native method returns int, widened here to long.
        return ThingMediaPlayerSDK.seekTo(hashCode(), timestamp_in_ms);
    }


    @Override
    public void onReceiveVideoFrame(ByteBuffer srcY, ByteBuffer srcU, ByteBuffer srcV, ThingVideoFrameInfo videoFrameInfo) {
        MediaPlayerListener mediaPlayerListener = this.mediaPlayerListener;
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onReceiveVideoFrame(srcY, srcU, srcV, videoFrameInfo);
        }
    }

    public void onReceiveAudioFrame(ByteBuffer bufPcm, ThingAudioFrameInfo audioFrameInfo) {

    }

    @Override
    public void onReceiveRunningInfo(ThingRunningInfo runningInfo) {
        MediaPlayerListener mediaPlayerListener = this.mediaPlayerListener;
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onReceiveRunningInfo(runningInfo);
        }
    }
}
